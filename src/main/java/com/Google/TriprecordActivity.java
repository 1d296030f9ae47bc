/*
 * Shows a settings menu for one track and forwards to either the distance picker
 * (TriprecordMinspaceActivity) or the time picker (TriprecordMintimeActivity). onCreate reads a
 * track id, a nested Intent and a mode flag from its launch Intent. setdis and settime copy all
 * three into the picker's Intent, moving the nested Intent from key "intent" to key "intent1".
 */
package com.Google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Google.util.AppManager;

public class TriprecordActivity extends Activity{
	private int trackId;
	private int mode;
	Intent nextIntent;

	public void dismiss(View view){
		this.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triprecord1);
		Intent intent = getIntent();
		trackId = intent.getIntExtra("track_id", 0);
		// The nested Intent is carried through unchanged; when mode is 1, the picker later
		// retargets this same object at Mapservice, so it must be present in that case.
		nextIntent = (Intent) intent.getParcelableExtra("intent");
		mode = intent.getIntExtra("m", 0);
		AppManager.getInstance().addActivity(TriprecordActivity.this);
	}

	public void setdis(View view){
		Intent i=new Intent(this, TriprecordMinspaceActivity.class);
		i.putExtra("track_id", trackId);
		i.putExtra("intent1", nextIntent);
		i.putExtra("m", mode);
		startActivity(i);
	}
	public void settime(View view){
		Intent i=new Intent(this, TriprecordMintimeActivity.class);
		i.putExtra("track_id", trackId);
		i.putExtra("intent1", nextIntent);
		i.putExtra("m", mode);
		startActivity(i);
	}

}
