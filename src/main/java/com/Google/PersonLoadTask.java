/*
 * Loads one user's profile and trip list for the person screen. In the background it fetches the
 * trip-list URL and the user info, decodes the info twice and parses it into the shared
 * ResponseParser, then downloads and decodes the trip file. On the main thread it reads the parsed
 * user info back from that same parser, parses the trips, and passes both to personView.set when
 * trips exist. The progress bar is hidden on every path.
 */
package com.Google;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.autonavi.trip.ResponseParser;
import com.autonavi.trip.Contact;
import com.dortatia.TripListByUserLoader;
import com.dortatia.UserInfoLoader;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class PersonLoadTask extends AsyncTask{
	private person personView;
	/**
	 * This parser carries state across threads: parseUserInfo fills it in doInBackground, and
	 * getUserInfos reads it in onPostExecute.
	 */
	ResponseParser dataFormat = new ResponseParser();
	
	private String userId;

	
	public PersonLoadTask(person activity, String userId)
	{
		this.personView = activity;
		this.userId = userId;
	}
	
	protected String loadPersons(Integer... params) {
		TripListByUserLoader client = new TripListByUserLoader();
		String url = client.loadTripListByUser(userId);
		
		UserInfoLoader userClient = new UserInfoLoader();
		String userInfo = userClient.loadUserInfo(userId);
		
		try
		{
			userInfo = URLDecoder.decode(userInfo, "utf-8");
			userInfo = URLDecoder.decode(userInfo, "utf-8");
			dataFormat.parseUserInfo(userInfo);
		}
		catch(Exception ex){}
		
		String dataStore;
		try
		{
		com.dortatia.SwfFileLoader go1 = new com.dortatia.SwfFileLoader();
		dataStore = go1.loadSwfFile(url);
		
		dataStore = URLDecoder.decode(dataStore, "utf-8");
		dataStore = URLDecoder.decode(dataStore, "utf-8");
		}
		catch(Exception ex )
		{
			ex.printStackTrace();
			// "false" marks a failed download; applyPersons checks for this literal to show the
			// network error toast.
			dataStore = "false";
		}
		return dataStore;
	}
	
	protected void applyPersons(String result) {
		super.onPostExecute(result);
		if (result.equals("false")) {
			Toast.makeText(personView, "网络错误", Toast.LENGTH_SHORT).show();
		} else {
			
			List<HashMap<String,String>> userLists = dataFormat.getUserInfos();
			List<Contact> tripList = dataFormat.parseTrips(result);
			

			// Showing the screen needs at least one trip; user info alone is not displayed, and an
			// empty or null list shows the parse-failure toast.
			if (tripList != null && tripList.size() != 0) {
				personView.set(userLists, tripList);
			} else {
				Toast.makeText(personView, "解析文件失败", Toast.LENGTH_SHORT).show();
			}
		}

		personView.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadPersons(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		applyPersons((String)result);
	}
}
