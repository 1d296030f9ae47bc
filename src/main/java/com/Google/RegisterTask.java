/*
 * Registers an account through RegisterClient on a background thread and reports the reply on the
 * Register screen. A "true" reply shows success and, when getMaxUserTrackId returns 0, saves the
 * user name and e-mail as a local user. The replies "false" and "special" each get their own
 * failure message. Any other reply, including an empty one, shows the network failure message.
 * Every branch dismisses the progress dialog first.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.dortatia.RegisterClient;

public class RegisterTask extends AsyncTask
{
	private Register activity;
	private String userName;
	private String password;
	private String result;
	private RegisterClient registerClient;
	private String email;
	private String nickname;
	private String phone;
	/**
	 * mode is forwarded unchanged to RegisterClient.register.
	 */
	private int mode;

	public RegisterTask(Register register, String userName, String nickname, String email,
						String password, int mode)
	{
		this.activity = register;
		this.userName = userName;
		this.email = email;
		this.password = password;
		this.nickname = nickname;
		this.phone = phone;
		this.mode = mode;
	}
	
 	protected String registerInBackground(Integer... params)
	{
		// result is a field, so the latest reply also stays on the task after the background step.
		result = "";
		registerClient = new RegisterClient();
		result = registerClient.register(userName, nickname, email, password, mode);
		return result;
	}

	protected void handleResult(String result)
	{
		super.onPostExecute(result);
		showResultToast(result);
		
	}
	
	public void showResultToast(String result)
	{
		if (result.equals("true"))
		{
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "注册成功", Toast.LENGTH_LONG).show();
			TripDatabase db = new TripDatabase(activity, "trip");
			// insertUser runs only when this returns 0, so a database that already returns a
			// non-zero value keeps its stored user.
			int count = db.getMaxUserTrackId(db.getReadableDatabase());
			if (count == 0)
			{
				// The e-mail is stored in the second slot of insertUser, the slot where LoginTask
				// stores the password.
				db.insertUser(new TripDatabase(activity, "trip").getWritableDatabase(), userName, email);
			}
		}
		else if (result.equals("false"))
		{
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "注册失败,用户名存在或者邮箱存在，请重新输入", Toast.LENGTH_LONG).show();
		}
		else if(result.equals("special"))
		{
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "用户名存在非法的字符,请输入数字和字母", Toast.LENGTH_LONG).show();
		}
		else
		{
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "注册失败,请检查网络", Toast.LENGTH_LONG).show();
		}
	}

	protected Object doInBackground(Object... params) {
		return registerInBackground(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
