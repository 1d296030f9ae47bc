/*
 * Posts a comment in the background through AddTripCommentClient, then on the UI thread reports
 * the outcome on the ZhongJianYemian page and dismisses its activityDialog either way. Only a
 * response equal to "true" counts as success.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.AddTripCommentClient;

public class CommentTask2 extends AsyncTask
{
	private String activityId;
	private String token;
	private String user;
	private String comment;
	private String prefix;
	private ZhongJianYemian page;

	public CommentTask2(ZhongJianYemian page,String user,String token,String comment,String activityId,String prefix   )
	 {
		this.page = page;
		this.token = token;
		this.user = user;
		this.comment = comment;
		this.activityId = activityId;
		this.prefix = prefix;
	}
	
	
	@Override
	protected Object doInBackground(Object... arg0) {
		AddTripCommentClient client = new AddTripCommentClient();
		// activityId is not sent; it is used only in onPostExecute.
		String response = client.addComment(token, user, comment, prefix);
		return response;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		if(result.equals("true"))
		{
			// The stored comment gains the prefix, e.g. "Re:" and "hi" give "Re:hi".
			comment = prefix+comment;
			page.addComment(activityId,token,comment);
			Toast.makeText(this.page, "评论成功", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(this.page, "评论失败,请检查网络", Toast.LENGTH_LONG).show();
		}
		page.activityDialog.dismiss();
	}

}
