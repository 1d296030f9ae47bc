/*
 * Runs the home screen. onCreate starts an update check when online, makes sure the local trip
 * database exists and holds its mobile-information row, starts a BackgroundThread, and detects an
 * abnormal exit: a trip state of 1 with Mapservice not running sets serviceStarted. newtrip hands
 * that flag and a reusable Mapservice intent to MainActivity when GPS is on, or shows a prompt
 * whose buttons kaiqi and nokaiqi close it. The back key needs two presses before the app exits.
 */
package com.Google;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.dortatia.BackgroundThread;
import com.solvefen.UpdateChecker;
import com.Google.util.AppManager;

import java.util.List;

public class StartActivity extends Activity {
	// 用于存放上一次程序崩溃时的行程状态，1为存在崩溃未保存的行程
	private int serviceStarted; 
	// gps是否开启提示框
	Dialog gpsDialog; 
	/**
	 * Starts at 1, so the first back press only shows a toast; it is never reset by time, so two
	 * presses far apart still exit.
	 */
	private int exitPressCount=1;//用来判断用户是否双击退出程序
	/**
	 * Created lazily and reused, so every trip started from this instance receives the same
	 * service Intent object.
	 */
	private Intent mapIntent;

	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 200 running services are examined.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// Compared against the full class name, so callers must pass "com.Google.Mapservice"
			// rather than the simple name.
			if (serviceList.get(i).service.getClassName().equals(serviceName)) {
				System.out.println(serviceList.get(i).service.getClassName());
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public boolean isNetworkAvailable() {
		Context context = getWindow().getContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
	
	// 有网络时启动后台更新任务
	public void startDataSync() {
		if (isNetworkAvailable()) {
			UpdateChecker uc = new UpdateChecker(this);
			uc.execute(100000);
		}
	}
	// 读取上一次行程的保存状态
	public int getTripState() {
		TripDatabase myDatabase = new TripDatabase(StartActivity.this, "trip");
		SQLiteDatabase myDb = myDatabase.getReadableDatabase();
		int state = myDatabase.getSaveFlag(myDb, 1);
		return state;
	}
	// 判断GPS是否打开
	public boolean isGpsEnabled() {
		LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (enabled) {
			// The toast is a side effect of the check, so newtrip shows it each time it starts a
			// trip.
			Toast.makeText(this, "GPS 已经开启", Toast.LENGTH_SHORT).show();
			return true;
		} else {
			return false;
		}
	}

	public void faxian(View v) {
		Intent i = new Intent();
		i.setClass(this, selectactivityinternet.class);
		startActivity(i);
	}

	public void huodianactivity(View v) {
		Intent i = new Intent();
		i.setClass(this, LastlistActivity.class);
		startActivity(i);
	}
	// 关闭提示框，打开系统设置
	public void kaiqi(View v)
	{
		// Dismisses the field newtrip assigns, so this handler relies on newtrip having created
		// the dialog first.
		gpsDialog.dismiss();
		// ACTION_SETTINGS opens the general system settings page, not the location page directly.
		startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
		
	}
	//用户点击转到登录页面
	public void login(View v) {
		Intent intent = new Intent();
		intent.setClass(this, Login.class);
		startActivity(intent);
	}
	// 用户点击开始新行程按钮
	public void newtrip(View v) {
		if (isGpsEnabled()) {
			Intent intent = new Intent(StartActivity.this, MainActivity.class);
			if (mapIntent == null) {
				mapIntent = new Intent(StartActivity.this, Mapservice.class);
			}
			// 这里把服务的intent传给行程页面
			intent.putExtra("intent", mapIntent);
			// 传递参数判断是否设置为可覆盖
			intent.putExtra("SetServiceTrue", serviceStarted);
			startActivity(intent);
			serviceStarted = 0;
		} else {
			gpsDialog = new Dialog(StartActivity.this, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.startgps, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gpsDialog.addContentView(view, params);
			gpsDialog.show();
		}
	}
	//关闭提示框
	public void nokaiqi(View v)
	{
		gpsDialog.dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_tab_setting);
		// 检测网络然后决定是否要重新获取数据
		startDataSync();
		
		TripDatabase myDatabase = new TripDatabase(this, "trip");
		SQLiteDatabase myDb = myDatabase.getReadableDatabase();
		int i = myDatabase.getMobileInformationId(myDb);
		
		// This runs only when the lookup returns 0, and the insert goes through a second helper on
		// the same "trip" database.
		if (i == 0) {
			TripDatabase myDatabase1 = new TripDatabase(this, "trip");
			SQLiteDatabase myDb1 = myDatabase1.getReadableDatabase();
			myDatabase1.insertMobileInformation(myDb1, 0);
		}
		
		BackgroundThread t = new BackgroundThread(StartActivity.this);
		t.start();
		// 将activity推入AppManager的activity堆栈以便对activity进行管理
		AppManager.getInstance().addActivity(this);

		// 创建数据库
		TripDatabase myDatabase2 = new TripDatabase(this, "trip");
		// Opening a writable handle and closing it at once forces the database to be created or
		// upgraded now rather than on first use.
		myDatabase2.getWritableDatabase();
		myDatabase2.close();
		serviceStarted = 0;
		// Because of short-circuiting, the trip state is read only when the service is not
		// running.
		if (!isServiceRunning(StartActivity.this, "com.Google.Mapservice") && getTripState() == 1) {
			serviceStarted = 1;
			Toast.makeText(this, "说明这是非正常退出", Toast.LENGTH_LONG).show();
		}

	}
	//监听用户按了back键时的反应，如果是连续按两次那么就退出程序，否者就只是提示一句话。
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
                  {
                          // Trace: count 1, press shows the toast and becomes 2; the next press
                          // exits and resets it to 0, so if the screen survives, three more
                          // presses are needed.
                          if(exitPressCount==2)
                          {
                        	  AppManager.getInstance().finishAllAndExit();
                        	  exitPressCount=0;
                          }else 
                          {
                                  Toast.makeText(this, "再点击一次退出程序",Toast.LENGTH_SHORT).show();
                                  exitPressCount++;
                                 
                                  return true;                          }
                  }                      
            }
 
            // Other keys, and the exiting back press, fall through to the default handling.
            return super.onKeyDown(keyCode, event);
 
    }
	//用户点击转到设置页面
	public void set(View v) {
		Intent intent = new Intent();
		intent.setClass(this, SetActivity.class);
		startActivity(intent);
	}
	//用户点击转到个人中心页面
	public void setperson(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, PersonActivity.class);
		startActivity(intent);
	}
	//用户点击转到活动专属页面
	public void zhuzhiactivity(View v)
	{
		Intent i = new Intent();
		i.setClass(this, huodongactivity.class);
		startActivity(i);
	}
}
