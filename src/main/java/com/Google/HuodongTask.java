/*
 * Loads a user's club activities off the UI thread and shows them on the huodongactivity screen.
 * doInBackground fetches the response for url, percent-decodes it twice and hands it to the shared
 * parser, whose parseActivities returns a status string. onPostExecute hides the loading bar and,
 * on "true", reads the parsed list back from that same parser.
 */
package com.Google;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.autonavi.trip.ResponseParser;
import com.dortatia.ClubActivitiesByUserLoader;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class HuodongTask extends AsyncTask {
	
	

	
	/**
	 * One parser instance spans both phases: parseActivities fills it on the worker thread, and
	 * showResult later reads getActivities from it.
	 */
	ResponseParser parser =new ResponseParser();
	private huodongactivity activity;
	public String url;
	
	
	
	/**
	 * 加载活动数据
	 */
	public HuodongTask(huodongactivity activity,String url) {
		super();
		this.url = url;
		this.activity = activity;
		 
	}

	protected String fetchData(Integer... params) {
		ClubActivitiesByUserLoader  login=new ClubActivitiesByUserLoader();
		String responseString = login.loadActivitiesByUser(url);
		try {
			// Each pass removes one layer of percent-encoding: "%2541" becomes "%41" after the
			// first pass and "A" after the second.
			responseString = java.net.URLDecoder.decode(responseString, "utf-8");
			
			responseString = java.net.URLDecoder.decode(responseString, "utf-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return parser.parseActivities(responseString);
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
	activity.loadingBar.setVisibility(View.GONE);
		
		if (result.equals("true")) {
			List data = parser.getActivities();
			if (data != null && data.size() != 0) {
				activity.showActivities(data);
			}else{
				Toast.makeText(activity, "没有活动,请创建", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchData(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);

	}

	

}
