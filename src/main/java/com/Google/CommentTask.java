/*
 * Posts a trip comment through AddTripCommentClient on a background thread, then reports the
 * outcome to the faxian activity on the main thread. A reply equal to "true" adds the comment to
 * the activity and shows a success toast. Any other reply shows a failure toast. The activity's
 * success dialog is dismissed in both cases.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.AddTripCommentClient;

public class CommentTask extends AsyncTask
{
	private faxian activity;
	private String userName;
	private String content;
	private String tripId;
	private String author;
	private String prefix;
	
	public CommentTask(faxian activity, String author, String userName, String content, String tripId, String prefix)
	{
		this.activity = activity;
		this.author = author;
		this.userName = userName;
		this.content = content;
		this.tripId = tripId;
		this.prefix = prefix;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		AddTripCommentClient client = new AddTripCommentClient();
		return client.addComment(userName, author, content, prefix);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		if (result.equals("true"))
		{
			// The prefix goes to the client as a separate argument and is joined to the content
			// only for the local copy passed to addComment.
			content = prefix + content;
			activity.addComment(tripId, userName,content );
			Toast.makeText(activity, "评论成功", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(activity, "评论失败,请检查网络", Toast.LENGTH_LONG).show();
		}
		activity.dismissSuccessDialog();
	}
}
