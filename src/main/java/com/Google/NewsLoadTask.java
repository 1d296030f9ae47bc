/*
 * Loads the newest trips for a NewsActivty. The background step gets the URL from TripListLoader,
 * downloads the file and URL-decodes it twice. The main-thread step parses the text with
 * ResponseParser into Contact objects and passes a non-empty list to activity.set. A download
 * error shows a network error toast, and an empty or null parse shows its own toast. The progress
 * bar is hidden in every case.
 */
package com.Google;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.autonavi.trip.ResponseParser;
import com.autonavi.trip.Contact;

import java.net.URLDecoder;
import java.util.List;

public class NewsLoadTask extends AsyncTask{
	private NewsActivty activity;
	public NewsLoadTask(NewsActivty act)
	{
	  activity = act;
	}

	protected String fetchNews(Integer... params) {
		com.dortatia.TripListLoader client = new com.dortatia.TripListLoader();
		String url = client.loadNewestTrips();
		// "cuola" is returned unchanged when any step after fetching the URL throws; handleNews
		// compares against the same literal to detect failure.
		String dataStore = "cuola";
		try
		{
		  com.dortatia.SwfFileLoader client2 = new com.dortatia.SwfFileLoader();
		  String realData = client2.loadSwfFile(url);
		  realData = URLDecoder.decode(realData, "utf-8");
		  dataStore = URLDecoder.decode(realData, "utf-8");
		}
		catch(Exception ex )
		{
			ex.printStackTrace();
		}
		return dataStore;
	}
	
	protected void handleNews(String result) {
		super.onPostExecute(result);
		if (result.equals("cuola")) {
			Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
		} else {
			ResponseParser parser = new ResponseParser();
			List<Contact> contactList = parser.parseTrips(result);

			// A null or empty parse result is reported to the user instead of clearing the list.
			if (contactList != null && contactList.size() != 0) {
				activity.set(contactList);
			}
			else {
				Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
		activity.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchNews(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleNews((String)result);
	}
}
