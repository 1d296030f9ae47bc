/*
 * Loads one page of activity listings off the UI thread and hands them to the huodongactivity
 * screen. doInBackground fetches the raw response through ActivityListLoader, URL-decodes it and
 * lets a new ResponseParser parse it, returning the parser's status string. onPostExecute then
 * reads the list back from that same parser field, so it depends on doInBackground having run
 * first.
 */
package com.Google;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dortatia.ActivityListLoader;
import com.autonavi.trip.ResponseParser;

import java.util.List;

public class ActivityListTask extends AsyncTask{
	ResponseParser parser;
	private String categoryId;
	private String keyword;
	private String cityName;
	private String sortOrder;
	ActivityListLoader client = new ActivityListLoader();
	private huodongactivity activity;
	private String pageNo;
	
	public ActivityListTask (huodongactivity activity,String categoryId,String cityName,String keyword,String sortOrder,String pageNo){
		this.activity=activity;
		this.categoryId=categoryId;
		this.cityName=cityName;
		this.keyword=keyword;
		this.sortOrder=sortOrder;
		this.pageNo=pageNo;
	}
   
	@Override
	protected  Object  doInBackground(Object... params){
		String response=client.loadActivities(categoryId, cityName, keyword,sortOrder,pageNo);
		parser=new ResponseParser();
		
		//字符串需解码两次
		try{
			// If either decode throws, the trace is printed and the string as it stands at that
			// point is still handed to the parser.
			response=java.net.URLDecoder.decode(response,"utf-8");
			response=java.net.URLDecoder.decode(response,"utf-8");
		}catch (Exception e) {
			e.printStackTrace();
			}
		return parser.parseActivities(response);
	}
    
	@Override
	protected void onPostExecute(Object result) {
		super .onPostExecute(result);
		// Only the status "true" counts as success; any other value shows the network-unavailable
		// toast.
		if(result.equals("true")){
			List activities=parser.getActivities();
			if(activities==null||activities.size()==0){
				Toast.makeText(activity, "没有找到", Toast.LENGTH_SHORT).show();
			}
			// Runs even after the empty-result toast, so a null or empty list still reaches the
			// screen.
			activity.set(activities);
			activity.searchKeyword="";
		}else{
			Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	
		// Hidden on both branches so the spinner never stays up.
		activity.progressBar.setVisibility(View.GONE);
	}
    
	
	
}
