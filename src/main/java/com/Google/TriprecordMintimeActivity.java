/*
 * Lets the user pick one of six time intervals for a track, saves the choice in the "trip" SQLite
 * database and starts Mapservice with the interval in seconds. onCreate makes sure a settings row
 * exists, reads the stored choice (1 to 6) to pre-check a radio button, and lists the six labels.
 * Each rb handler sets selectedTime and calls applyTime, which writes the index and the seconds
 * value, starts the service and closes the screen. The static fields are shared by every instance
 * of this screen.
 */
package com.Google;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.Google.db.TripDatabase;
import com.dortatia.ui.DateTime;
import com.Google.util.AppManager;

public class TriprecordMintimeActivity extends ListActivity{

	private int trackId;
	private int launchMode;
	Intent serviceIntent;
	Intent pauseIntent;
	private int serviceStarted;
	/**
	 * Holds a 1-based index into the seconds table in applyTime. The default of 2 is replaced in
	 * onCreate by the value read from the database.
	 */
	private static int selectedTime = 2;
	private static int settingsSaved = 0;
    private static Dialog settingsDialog;
	RadioButton radioButton1;
	RadioButton radioButton2;
	RadioButton radioButton3;
	RadioButton radioButton4;
	RadioButton radioButton5;
	RadioButton radioButton6;
	String[] timeLabels;
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.mintime);
		
		Intent intent = getIntent();
		trackId = intent.getIntExtra("track_id", 0);
		serviceIntent = (Intent) intent.getParcelableExtra("intent1");	
		launchMode = intent.getIntExtra("m", 0);

		
		// The row is treated as present only when getTripSetFirstTrackId returns 1. Otherwise a
		// DateTime with year 1, month 1 and hour 3 is inserted before the read below.
		TripDatabase hd3 = new TripDatabase(this, "trip");
		SQLiteDatabase cd3 = hd3.getReadableDatabase();
		int s = hd3.getTripSetFirstTrackId(cd3);
		if (s != 1){
			TripDatabase h3 = new TripDatabase(this, "trip");
			SQLiteDatabase c3 = h3.getWritableDatabase();
			DateTime setTime = new DateTime();		
			setTime.setYear(1);
			setTime.setMonth(1);
			setTime.setHour(3);
			h3.insertTripSet(c3, setTime);
			settingsSaved = 1;
		}
		
		TripDatabase hd4 = new TripDatabase(this, "trip");
		SQLiteDatabase cd4 = hd4.getReadableDatabase();
		// Only the values 1 to 6 check a button; a stored 0 or any other value leaves all six
		// unchecked.
		selectedTime = hd4.getTripSetA(cd4, 1);;
		
		radioButton1 = (RadioButton) findViewById(R.id.rb1);
		radioButton2 = (RadioButton) findViewById(R.id.rb2);
		radioButton3 = (RadioButton) findViewById(R.id.rb3);
		radioButton4 = (RadioButton) findViewById(R.id.rb4);
		radioButton5 = (RadioButton) findViewById(R.id.rb5);
		radioButton6 = (RadioButton) findViewById(R.id.rb6);
		if (selectedTime == 3){
			radioButton3.setChecked(true);
		}
		else if (selectedTime == 1){
			radioButton1.setChecked(true);
		}
		else if (selectedTime == 2){
			radioButton2.setChecked(true);
		}
		else if (selectedTime == 4){
			radioButton4.setChecked(true);
		}
		else if (selectedTime == 5){
			radioButton5.setChecked(true);
		}
		else if (selectedTime == 6){
			radioButton6.setChecked(true);
		}
		
		AppManager.getInstance().addActivity(TriprecordMintimeActivity.this);
	    
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	     
		// The label order matches the seconds table in applyTime; the last label pairs with the
		// value 60.
		timeLabels = new String[] {"1秒", "3秒", "5秒", "10秒", "20秒", "1分钟"};
		for(int i=0; i<timeLabels.length; i++){
			Map<String, String> fruit = new HashMap<String, String>();
			fruit.put("resettrip", timeLabels[i]);
			list.add(fruit);
		}
		setListAdapter(new SimpleAdapter(this, list, R.layout.mintimetab,
				new String[]{"resettrip"},
				new int[]{R.id.id}));	
	}
	/**
	 * pauseIntent is assigned only in the same branch of applyTime that sets serviceStarted, so
	 * stopService runs only with an Intent this screen built.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (serviceStarted == 1){
			stopService(pauseIntent);
		}
	}
	/**
	 * Row taps fall through to the default; the selection is driven by the rb handlers, whose
	 * (View) signature fits the android:onClick layout attribute.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);				
	}

	public void cancel(View v){
		this.finish();
	}
	/**
	 * Works only after set has created settingsDialog; the field is static and assigned nowhere
	 * else.
	 */
	public void quxiao(View view){
    	settingsDialog.dismiss();
    }
	public void rb1(View view){
		selectedTime = 1;
		applyTime();
	}
	public void rb2(View view){
		selectedTime = 2;
		applyTime();
	}
	public void rb3(View view){
		selectedTime = 3;
		applyTime();
	}
	public void rb4(View view){
		selectedTime = 4;
		applyTime();
	}
	
	public void rb5(View view){		
		selectedTime = 5;
		applyTime();
	}
	public void rb6(View view){
		selectedTime = 6;
		applyTime();
	}
	/**
	 * Maps the 1-based index to seconds: selectedTime 6 gives times[5] = 60, and selectedTime 1
	 * gives 1. The index is stored with updateTripSetA and the seconds with updateTripSetTime.
	 */
	public void applyTime(){
		int[] times = {1, 3, 5, 10, 20, 60};	
		//save in SQLite db
		TripDatabase h4 = new TripDatabase(TriprecordMintimeActivity.this, "trip");
		SQLiteDatabase c4 = h4.getWritableDatabase();
		h4.updateTripSetA(c4, selectedTime);
		
		TripDatabase h6 = new TripDatabase(TriprecordMintimeActivity.this, "trip");
		SQLiteDatabase c6 = h6.getWritableDatabase();
		h4.updateTripSetTime(c6, times[selectedTime - 1]);		
		// In mode 1 the forwarded Intent is retargeted and reused, so it must be present.
		// Otherwise a new Intent carrying "pause" 2 is built, and serviceStarted is set so that
		// onDestroy stops that service.
		if (launchMode == 1){
			serviceIntent.setClass(TriprecordMintimeActivity.this, Mapservice.class);
			serviceIntent.putExtra("track_id", trackId);
			// The interval goes under "time" together with the "setmintime" flag. The distance
			// picker sends "space" and "set" instead.
			serviceIntent.putExtra("time", times[selectedTime - 1]);
			serviceIntent.putExtra("setmintime", 1);
			serviceIntent.putExtra("setid", 1);
			serviceIntent.putExtra("pauseid", 0);
			serviceIntent.putExtra("settimeid", 0);
			startService(serviceIntent);
		}
		else{
			serviceStarted = 1;
			pauseIntent=new Intent();
			pauseIntent.setClass(TriprecordMintimeActivity.this, Mapservice.class);
			pauseIntent.putExtra("track_id", trackId);
			pauseIntent.putExtra("time", times[selectedTime - 1]);
			pauseIntent.putExtra("setmintime", 1);
			pauseIntent.putExtra("setid", 1);
			pauseIntent.putExtra("pause", 2);
			pauseIntent.putExtra("settimeid", 0);
			startService(pauseIntent);
		}
		// Called before finish, so the push-up animations apply to this screen closing.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		this.finish();	
	}
	
	/**
	 * Shows the layout "time" in a dialog stored in the static field that quxiao dismisses.
	 */
	public void set(View view){
		settingsDialog =new Dialog(TriprecordMintimeActivity.this,R.style.dialog1);            
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		View textEntryView = inflater.inflate(R.layout.time, null);
		LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		settingsDialog.addContentView(textEntryView, params);
		settingsDialog.show();
	}
}
