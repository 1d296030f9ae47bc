/*
 * Posts a comment on an activity in the background through ActivityCommentClient, then, on the UI
 * thread, shows a result toast, adds the comment to the activity's list only on success, and
 * closes the popup either way.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.ActivityCommentClient;

public class ActivityCommentTask extends AsyncTask
{
	private HXiangqingActivity activity;
	private String activityId;
	private String comment;
	private String userName;
	private String avatar;
	
	public ActivityCommentTask(HXiangqingActivity activity, String comment, String activityId, String userName, String avatar)
	{
		this.activity = activity;
		this.activityId = activityId;
		this.comment = comment;
		this.userName = userName;
		this.avatar = avatar;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		ActivityCommentClient client = new ActivityCommentClient();
		return client.addComment(userName, activityId, comment);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// Only the exact string "true" counts as success; any other returned value takes the
		// failure branch.
		if(result.equals("true"))
		{
			Toast.makeText(activity, "成功", Toast.LENGTH_LONG).show();
			// avatar is not sent to the server; it is carried only so the activity can show the
			// new comment locally with its picture.
			activity.addComment(comment,userName,avatar);
		}
		else
		{
			Toast.makeText(activity, "失敗", Toast.LENGTH_LONG).show();
		}
		activity.dismissPopup();
	}

}
