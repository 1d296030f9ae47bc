/*
 * Loads the selected trip's XML file from external storage into a new TripParser on a background
 * thread, then on the UI thread either attaches the track overlay and starts OverlayThread or
 * shows a no-route message. doInBackground and onPostExecute only cast and forward to
 * buildRouteFile and onRouteBuilt, which communicate through the strings "success" and "false".
 */
package com.Google;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.maps.MapView;
import com.dortatia.map.TrackOverlay;
import com.autonavi.util.TripParser;
import com.dortatia.ui.UserInfo;

import java.io.File;

public class RouteBuildTask extends AsyncTask {
	MainActivity activity;
	private int mode;
	private int pageIndex;
	private TrackOverlay overlay;
	private MapView mapView;

	public RouteBuildTask(MainActivity activity, int mode, int pageIndex,
			boolean isTag, boolean isArea, MapView mapView, TrackOverlay overlay) {
		this.activity = activity;
		this.mode = mode;
		this.pageIndex = pageIndex;
		this.mapView = mapView;
		this.overlay = overlay;
	}
	protected String buildRouteFile(Integer... arg0) {
		String target = "false";

		// The same selectedIndex picks the file name from fileNames and the folder from dirNames,
		// so both lists must be non-empty and long enough for that index.
		if (activity.fileNames != null && activity.fileNames.size() != 0
				&& activity.dirNames != null && activity.dirNames.size() != 0) {
			UserInfo mUser = (UserInfo) activity.fileNames.get(activity.selectedIndex);
			UserInfo mUser2 = (UserInfo) activity.dirNames.get(activity.selectedIndex);
			String folderName = mUser2.getAddress();
			String fileName = mUser.getName();
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(Environment.getExternalStorageDirectory())
					.append("/");
			String folder = stringBuffer.toString();
			activity.routeData = new TripParser();
			// For folder "a" and file "b.xml" the path ends in /99lc/a/xml/b.xml under the
			// external storage directory.
			activity.routeData.load(folder + File.separator + "99lc"
					+ File.separator + folderName + "/xml/" + fileName);

			// Success is reported once load returns, whatever it read.
			target = "success";			
			
		}
		return target;
	}

	protected void onRouteBuilt(String result) {
		super.onPostExecute(result);
		if (result.equals("success")) {

			// Mode 0 attaches the TrackOverlay given to the constructor and clears needReset
			// before the photo overlay is built.
			if (mode == 0) {
				activity.needReset = false;
				activity.overlays = activity.mapView.getOverlays();
				activity.overlays.add(overlay);
			}
			// A fileCount of exactly 1 shows a toast and starts no thread; any other count
			// disables canImport and hands the work to OverlayThread.
			if (activity.fileCount != 1) {
				activity.canImport = false;
				new OverlayThread(RouteBuildTask.this).start();
			} else {
				Toast.makeText(activity, "没有找到生成的文件", Toast.LENGTH_LONG).show();
			}
		} else if (result.equals("false")) {
			activity.dialog.dismiss();
			Toast.makeText(activity, "没有线路", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected Object doInBackground(Object... arg0) {
		// AsyncTask delivers Object varargs; copying them into an Integer[] fits buildRouteFile's
		// signature and throws ArrayStoreException if any argument is not an Integer.
		return buildRouteFile(java.util.Arrays.copyOf(arg0, arg0.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		onRouteBuilt((String)result);
	}
	
}
