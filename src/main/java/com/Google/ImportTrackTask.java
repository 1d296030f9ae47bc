/*
 * Imports a saved track from external storage into MainActivity and starts building its map
 * overlay. doInBackground lists the files in the 99lc/daoru folder and loads the one at
 * activity.selectedIndex into a new TripParser kept in activity.routeData. It returns "success",
 * or "false" when the folder is empty or missing. On "success", onPostExecute runs on the UI
 * thread: it adds the track overlay to the map's overlay list when startIndex is 0. When mode is 0
 * it clears activity.canImport and starts OverlayBuildThread, which reads routeData.
 */
package com.Google;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.maps.MapView;
import com.dortatia.map.TrackOverlay;
import com.autonavi.util.TripParser;

import java.io.File;
import java.util.List;

public class ImportTrackTask extends AsyncTask {

	private int startIndex;

	private int mode;

	 MainActivity activity;

	private MapView mapView;

	private TrackOverlay overlay;

	public ImportTrackTask(MainActivity context, int startIndex, int mode, boolean boolean2, boolean boolean3, MapView mapView,	TrackOverlay overlay) {

		this.activity = context;

		this.startIndex = startIndex;

		this.mode = mode;

		this.mapView = mapView;

		this.overlay = overlay;

	}

	/**
	 * 从存储卡的导入目录读取选中的轨迹文件，没有文件时返回 "false"
	 */
	protected String importTrack(Integer[] arrayOfInteger) {

		String str1 = "success";

		String str2 = Environment.getExternalStorageDirectory() + "/";

		// java.io.File collapses the repeated separators this concatenation produces, so the
		// folder resolves as the storage root followed by 99lc/daoru.
		String str3 = str2 + File.separator + "99lc/" + File.separator
				+ "/daoru/";

		File file = new File(str3);

		File[] arrayOfFile = file.listFiles();

		String str4;
		if ((arrayOfFile == null) || (arrayOfFile.length == 0)) {
			str4 = "false";

		} else {

			activity.routeData = new TripParser();

			// listFiles guarantees no ordering, so selectedIndex has to refer to this same listing
			// and be below its length.
			String str5 = arrayOfFile[activity.selectedIndex].getAbsolutePath();

			activity.routeData.load(str5);
			str4 = str1;
		}

		return str4;
	}

	protected void onImportResult(String result) {
		super.onPostExecute(result);
		if (result.equals("success")) {

			if (this.startIndex == 0) {
				activity.needReset = false;

				activity.overlays = this.activity.mapView.getOverlays();

				List list = this.activity.overlays;

				TrackOverlay trackOverlay = this.overlay;

				boolean bool = list.add(trackOverlay);

			}

			if (this.mode == 0) {

				this.activity.canImport = false;

				new OverlayBuildThread(this).start();

			}

		} else {
			boolean str = result.equals("false");

			if (str) {
				this.activity.dialog.dismiss();
				Toast.makeText(this.activity, "没有线路", 0).show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return importTrack(java.util.Arrays.copyOf(params, params.length, Integer[].class));

	}

	@Override
	protected void onPostExecute(Object result) {

		onImportResult((String) result);
	}

}
