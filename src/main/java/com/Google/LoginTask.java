/*
 * Checks a username and password with UserLoginChecker on a background thread and updates the
 * Login screen on the main thread. The reply is split into a four-character status and a trailing
 * user id. A "true" status dismisses the shared login dialog and swaps the exit and login buttons.
 * Unless passwordVisible is set, it also stores the username with the id appended, plus the
 * password, in the local trip database. Any other status dismisses the dialog and shows a failure
 * toast.
 */
package com.Google;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.dortatia.UserLoginChecker;

public class LoginTask extends AsyncTask {

	Login loginActivity;

	UserLoginChecker client;
	
	private String username;
	
	private String password;
	
	public LoginTask(Login act,String username, String password) {
		loginActivity = act;
		this.username = username;
		this.password = password;
	}
	
    protected String requestLogin(Integer... params) {
    	client = new UserLoginChecker();
    	String result = client.login(username, password);
    	return result;
    }
    
    protected void onLoginFinished(String result) {
        super.onPostExecute(result);
        login(result);
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The Object varargs are copied into an Integer[], so execute must be given only Integer
		// arguments or none.
		return requestLogin(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}
	
	public void login(String result) {
		
		// the first four characters carry the status, the rest the user id
		String loginResult=result.substring(0,4);
		
		// Example: a reply of "true42" gives the status "true" and the id "42".
		String realId=result.substring(4,result.length());
		
		if (loginResult.equals("true")) {
			
			Login.loginDialog.dismiss();
			Toast.makeText(this.loginActivity, "登录成功", Toast.LENGTH_LONG).show();
			if(!loginActivity.passwordVisible)
			{
				// With user "bob" and id "42", the stored name becomes "bob42".
				username+=realId;
				TripDatabase	database=new  TripDatabase(loginActivity, "trip"); 
				SQLiteDatabase   db=database.getWritableDatabase();
				database.insertUser(db, username, password);
			}
			loginActivity.exitButton.setVisibility(View.VISIBLE);
			loginActivity.loginButton.setVisibility(View.GONE);
			
		} else {
			Login.loginDialog.dismiss();
			Toast.makeText(this.loginActivity, "登录失败,请你检查用户名和密码或者网络连接,或者请你注册", Toast.LENGTH_LONG).show();
		}
	}
	@Override
    protected void onPostExecute(Object param) {
        // The reply is handed to onLoginFinished, which calls the base onPostExecute before login.
        onLoginFinished((String) param);
    }

 
}
