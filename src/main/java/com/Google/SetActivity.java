/*
 * Handles the settings screen's buttons: most start another screen, dismiss closes this one, and
 * checkbutton runs an UpdateChecker only when a network connection is active.
 */
package com.Google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solvefen.UpdateChecker;
import com.Google.util.AppManager;

public class SetActivity extends Activity {
	public boolean isNetworkAvailable() {
		Context context = getWindow().getContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// comes before isConnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
	//用户点击关于,跳转到关于介绍页面
	public void aboutbutton(View v)
	{
		Intent i=new Intent(this,Women.class);
		startActivity(i);
	}
	//用户点击设置项：检查最新版本的按钮，若有网络说明可检查最新版本，若没有网络提醒用户检查
	public void checkbutton(View v)
	{
		 
		 if(this.isNetworkAvailable())
		 {
			 UpdateChecker uc=new UpdateChecker(this,this);
			 // The loading dialog is shown before the task starts, so it is visible while the
			 // check runs.
			 uc.showLoadingDialog();
			 uc.execute(100000);
		 }
		 else
		 {
			 Toast.makeText(this, "请检查网络开启", Toast.LENGTH_LONG).show();
		 }
		 
    }
	public void dismiss(View v)  //关闭当前页面
	{
		finish();
	}
	//转到首页页面
	public void home(View v)
	{
		
		Intent intent=new Intent();
		intent.setClass(this,StartActivity.class);
		startActivity(intent);
	}
	 //用户点击设置项：登录
	public void loginbutton(View v)
	{
		Intent i=new Intent(this, Login.class);
		startActivity(i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_setting1);
		AppManager.getInstance().addActivity(this);
		
	}
	//用户点击设置项：新手指引
	public void xinshoubutton(View v)
	{
		Intent i=new Intent();
		i.setClass(getApplicationContext(), PersonActivity.class);
		startActivity(i);
		
	}

}
