/*
 * Lets the user pick one of six distance steps for a track, saves the choice in the "trip" SQLite
 * database and starts Mapservice with the new value. onCreate makes sure a settings row exists,
 * reads the stored choice (1 to 6) to pre-check the matching radio button, and fills a list with
 * the six labels. Each rb handler sets selectedSpace and calls applySpace, which stores both the
 * index and the distance, starts the service and finishes the screen. The static fields are shared
 * by every instance of this screen.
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

public class TriprecordMinspaceActivity extends ListActivity{	
	private int trackId;
	private int launchMode;
	Intent serviceIntent;
	Intent pauseIntent;
	private int serviceStarted;
	private static Dialog settingsDialog;
	/**
	 * Holds a 1-based index into the distance table in applySpace. It is static, so the last value
	 * persists across instances, but onCreate always overwrites it from the database.
	 */
	private static int selectedSpace = 3;
	private static int settingsSaved = 0;
	RadioButton radioButton1;
	RadioButton radioButton2;
	RadioButton radioButton3;
	RadioButton radioButton4;
	RadioButton radioButton5;
	RadioButton radioButton6;
	String[] spaceLabels;
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.mintime);

		Intent intent = getIntent();
		trackId = intent.getIntExtra("track_id", 0);
		serviceIntent = (Intent) intent.getParcelableExtra("intent1");
		launchMode = intent.getIntExtra("m", 0);


		// getTripSetTrackId must return 2 for the settings row to count as present. Otherwise a
		// DateTime with year 2, day 3 and minute 10 is inserted through insertTripSet. This
		// happens before the stored choice is read below.
		TripDatabase hd1 = new TripDatabase(this, "trip");
		SQLiteDatabase cd1 = hd1.getReadableDatabase();
		int s = hd1.getTripSetTrackId(cd1);
		if (s != 2){			
			TripDatabase h1 = new TripDatabase(this, "trip");
			SQLiteDatabase c1 = h1.getWritableDatabase();
			DateTime setTime = new DateTime();
			setTime.setYear(2);
			setTime.setDay(3);
			setTime.setMinute(10);
			h1.insertTripSet(c1, setTime);
			settingsSaved = 1;
		}

		TripDatabase hd5 = new TripDatabase(this, "trip");
		SQLiteDatabase cd5 = hd5.getReadableDatabase();
		// Only the values 1 to 6 check a button; any other stored value leaves all six unchecked.
		selectedSpace = hd5.getTripSetB(cd5, 2);

		radioButton1 = (RadioButton) findViewById(R.id.rb1);
		radioButton2 = (RadioButton) findViewById(R.id.rb2);
		radioButton3 = (RadioButton) findViewById(R.id.rb3);
		radioButton4 = (RadioButton) findViewById(R.id.rb4);
		radioButton5 = (RadioButton) findViewById(R.id.rb5);
		radioButton6 = (RadioButton) findViewById(R.id.rb6);
		if (selectedSpace == 3){
			radioButton3.setChecked(true);
		}
		else if (selectedSpace == 1){
			radioButton1.setChecked(true);
		}
		else if (selectedSpace == 2){
			radioButton2.setChecked(true);
		}
		else if (selectedSpace == 4){
			radioButton4.setChecked(true);
		}
		else if (selectedSpace == 5){
			radioButton5.setChecked(true);
		}
		else if (selectedSpace == 6){
			radioButton6.setChecked(true);
		}

		AppManager.getInstance().addActivity(TriprecordMinspaceActivity.this);

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// The order matches the distance table in applySpace, so label i pairs with selectedSpace
		// i + 1.
		spaceLabels = new String[] {"4米", "5米", "10米", "20米", "50米", "100米"};
		for(int i=0; i<spaceLabels.length; i++){
			Map<String, String> fruit = new HashMap<String, String>();
			fruit.put("resettrip", spaceLabels[i]);
			list.add(fruit);
		}
		setListAdapter(new SimpleAdapter(this, list, R.layout.mintimetab,
				new String[]{"resettrip"},
				new int[]{R.id.id}));	

	}

	/**
	 * serviceStarted is set only in applySpace's non-mode-1 branch, which also assigns
	 * pauseIntent, so stopService never receives a null Intent here.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (serviceStarted == 1){
			stopService(pauseIntent);
		}
	}
	/**
	 * Tapping a row does nothing beyond the default; the choice is made through the rb handlers,
	 * whose (View) signature suits the android:onClick layout attribute.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);				
	}

	public void cancel(View v){
		this.finish();
	}
	/**
	 * Requires set to have run first, because settingsDialog is assigned only there.
	 */
	public void quxiao(View view){
		settingsDialog.dismiss();
	}

	public void rb1(View view){
		selectedSpace = 1;
		applySpace();
	}
	public void rb2(View view){
		selectedSpace = 2;
		applySpace();
	}
	public void rb3(View view){
		selectedSpace = 3;
		applySpace();
	}
	public void rb4(View view){
		selectedSpace = 4;
		applySpace();
	}

	public void rb5(View view){
		selectedSpace = 5;
		applySpace();
	}
	public void rb6(View view){
		selectedSpace = 6;
		applySpace();
	}
	/**
	 * Converts the 1-based index to metres by table lookup: selectedSpace 4 gives spaces[3] = 20.
	 * Both the index and the metre value are written to the database before the service is
	 * started.
	 */
	public void applySpace(){
		int[] spaces = {4, 5, 10, 20, 50, 100};					
		TripDatabase h2 = new TripDatabase(TriprecordMinspaceActivity.this, "trip");
		SQLiteDatabase c2 = h2.getWritableDatabase();
		h2.updateTripSetB(c2, selectedSpace);
		
		TripDatabase h5 = new TripDatabase(TriprecordMinspaceActivity.this, "trip");
		SQLiteDatabase c5 = h5.getWritableDatabase();
		h2.updateTripSetSpace(c5, spaces[selectedSpace - 1]);

		// Mode 1 reuses the Intent forwarded from the menu, so it must not be null. Any other mode
		// builds a fresh Intent with "pause" 2 and sets serviceStarted, which makes onDestroy stop
		// the service with that same Intent.
		if (launchMode == 1){
			serviceIntent.setClass(TriprecordMinspaceActivity.this, Mapservice.class);
			serviceIntent.putExtra("track_id", trackId);
			serviceIntent.putExtra("set", 1);
			serviceIntent.putExtra("setid", 1);
			serviceIntent.putExtra("space", spaces[selectedSpace - 1]);
			serviceIntent.putExtra("pauseid", 0);
			serviceIntent.putExtra("settimeid", 0);
			startService(serviceIntent);
		}
		else{
			serviceStarted = 1;
			pauseIntent=new Intent();
			pauseIntent.setClass(TriprecordMinspaceActivity.this, Mapservice.class);
			pauseIntent.putExtra("track_id", trackId);
			pauseIntent.putExtra("set", 1);
			pauseIntent.putExtra("setid", 1);
			pauseIntent.putExtra("space", spaces[selectedSpace - 1]);
			pauseIntent.putExtra("pause", 2);
			pauseIntent.putExtra("settimeid", 0);
			startService(pauseIntent);
		}
		// The transition is overridden just before finish, so the closing screen uses the push-up
		// animations.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		this.finish();	
	}

	/**
	 * Shows the layout "distan" in a dialog. The dialog is kept in a static field so that quxiao
	 * can dismiss it.
	 */
	public void set(View view){
		settingsDialog =new Dialog(TriprecordMinspaceActivity.this,R.style.dialog1);            
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

		View textEntryView = inflater.inflate(R.layout.distan, null);
		LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		settingsDialog.addContentView(textEntryView, params);
		settingsDialog.show();
	}



}
