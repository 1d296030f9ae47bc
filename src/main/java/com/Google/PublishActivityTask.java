/*
 * Publishes a new activity through AddActivityClient in the background, then on the UI thread
 * closes the huodongactivity's info dialog; a response equal to "true" resets its pageIndex to 1
 * and reloads the list, anything else shows a failure toast.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.AddActivityClient;

/**发布活动的后台任务*/
public class PublishActivityTask extends AsyncTask {
	private String content;
	private int type;
	private String userId;
	private String address;
	private double latitude;
	private double longitude;
	private String title;
	private huodongactivity activity;

	public PublishActivityTask(huodongactivity activity,String content,int type,String userId,String address,double latitude,
			double longitude,String title){
		this.content = content;
		this.type = type;
		this.userId = userId;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.activity = activity;
	}
	@Override
	protected Object doInBackground(Object... arg0) {
		AddActivityClient cl = new AddActivityClient();
		// The client takes the title second, unlike the constructor, which takes it last.
		String response = cl.addActivity(this.content, this.title, this.type, this.userId, this.address, this.latitude, this.longitude);
		return response;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// Relies on fabuButton having shown infoDialog before starting this task.
		activity.dismissInfoDialog();
    	if(result.equals("true"))
    	{
    		activity.pageIndex = 1;
    		Toast.makeText(activity, "发布成功", Toast.LENGTH_LONG).show();
    		activity.reloadActivities();
    	}
    	else
    	{
    		Toast.makeText(activity, "发布失败", Toast.LENGTH_LONG).show();
    	}
	}

}
