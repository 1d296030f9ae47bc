package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.ActivityCommentClient;

public class LoginTask extends AsyncTask
{
	private HXiangqingActivity activity;
	private String password;
	private String userName;
	private String email;
	private String phone;
	
	public LoginTask(HXiangqingActivity login, String name, String pass, String edit, String edit2)
	{
		this.activity = login;
		this.password = pass;
		this.userName = name;
		this.email = edit;
		this.phone = edit2;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		ActivityCommentClient client = new ActivityCommentClient();
		return client.addComment(email, password, userName);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		if(result.equals("true"))
		{
			Toast.makeText(activity, "成功", Toast.LENGTH_LONG).show();
			activity.addComment(userName,email,phone);
		}
		else
		{
			Toast.makeText(activity, "失敗", Toast.LENGTH_LONG).show();
		}
		activity.dismissPopup();
	}

}
