/*
 * Shows summary figures for one recorded trip, chosen by the "posi" extra, by reading each figure
 * from the "trip" SQLite database. onCreate binds the text views, shows the trip name, and then
 * runs separate queries for distance, duration, top and average speed, top and lowest altitude,
 * photo count, the "ludian" count and the last track point. Each figure is formatted into its own
 * TextView; zero, null or empty results either leave the layout's text or show a fixed fallback.
 */
package com.Google;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import com.Google.db.TripDatabase;
import com.dortatia.ui.MapPoint;

public class XiangqingActivity extends Activity {
	TextView timeText;
    TextView distanceText;
    TextView speedText;
    TextView avgSpeedText;
    TextView precisionText;
    TextView latText;
    TextView lngText;
    TextView photoText;
    TextView maxHeightText;
    TextView minHeightText;
    TextView heightDiffText;
    TextView hotelText;
    /**
     * Delegates to countTripPhotos for the given trip id; onCreate calls it with posi.
     */
    public int queryPhotoCount(int id) {	
		TripDatabase h13 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c13 = h13.getWritableDatabase();
		return h13.countTripPhotos(c13, id);
		
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.xingqing_tab_setting);
        Intent intent = getIntent();
        // posi defaults to 0 when the extra is missing, and every query below uses it as the trip
        // key.
        int posi = intent.getIntExtra("posi", 0);
        String trip_name = intent.getStringExtra("trip_name");
        
        precisionText = (TextView)findViewById(R.id.tvprecision1);
        
        timeText = (TextView) findViewById(R.id.timetv);
        distanceText = (TextView) findViewById(R.id.disjl);
        speedText = (TextView) findViewById(R.id.speedtv);
        avgSpeedText = (TextView) findViewById(R.id.avgspeedtv);
        maxHeightText = (TextView)findViewById(R.id.maxheight);
        minHeightText = (TextView)findViewById(R.id.minheight);
        heightDiffText = (TextView)findViewById(R.id.chuizhiheight);
        photoText = (TextView)findViewById(R.id.photoid);
        hotelText = (TextView)findViewById(R.id.ludianid);
        lngText = (TextView)findViewById(R.id.lngid);
        latText = (TextView)findViewById(R.id.latid);
        // The trip name is shown in the view bound to precisionText, not in a separate name field.
        precisionText.setText(trip_name);
        
        TripDatabase h14 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c14 = h14.getReadableDatabase();
        // The stored distance is an int; dividing its float value by 1000 turns 2500 into "2.5". A
        // value of 0 leaves the layout's text in place.
        int s = h14.getSpace(c14, posi);		
        if (s != 0){
        	distanceText.setText(String.valueOf(Float.valueOf(s) / 1000));
        }
        
        String time;
		TripDatabase h17 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c17 = h17.getReadableDatabase();
		time = h17.getContinueTime(c17, posi);
		// A null duration is shown as "0:00".
		if (time == null){
			timeText.setText("0:00");
		}
		else{
			timeText.setText(time);
		}
        
        
        float maxSpeed;
        TripDatabase h18 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c18 = h18.getReadableDatabase();
		maxSpeed = h18.getMaxSpeed(c18, posi);
		// The speed is cut to at most four characters with no rounding: 12.3456 becomes "12.3",
		// while 3.0 stays "3.0".
		String v = Float.toString(maxSpeed);
		if (v.length() > 4){
			v = v.substring(0, 4);
		}
        
        speedText.setText(v);
        float avgSpeed;
        TripDatabase h19 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c19 = h19.getReadableDatabase();
		avgSpeed = h19.getAverageSpeed(c19, posi);
        String v1 = Float.toString(avgSpeed);
		if (v1.length() > 4){
			v1 = v1.substring(0, 4);
		}
        avgSpeedText.setText(v1);
        
        int maxAltitude;
        TripDatabase h20 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c20 = h20.getReadableDatabase();
        maxAltitude = h20.getMaxHeight(c20, posi);
       
        maxHeightText.setText(String.valueOf(maxAltitude));

        int minAltitude;
        TripDatabase h21 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c21 = h21.getReadableDatabase();
        minAltitude = h21.getMinHeight(c21, posi);
        minHeightText.setText(String.valueOf(minAltitude));
        // The difference is computed case by case. Max 120 and min -30 give 120 + 30 = 150, and
        // max -5 and min -20 give 20 - 5 = 15. When the top value is negative and the lowest is
        // not, no branch matches and the text stays unchanged.
        if (maxAltitude >= 0 && minAltitude >= 0){
        	heightDiffText.setText(String.valueOf(maxAltitude - minAltitude));
        }
        else if (maxAltitude >= 0 && minAltitude < 0){
        	int amin = Math.abs(minAltitude);
        	heightDiffText.setText(String.valueOf(maxAltitude + amin));
        }
        else if (maxAltitude < 0 && minAltitude < 0){
        	int amax = Math.abs(maxAltitude);
        	int amin = Math.abs(minAltitude);
        	heightDiffText.setText(String.valueOf(amin - amax));
        }

        photoText.setText(String.valueOf(queryPhotoCount(posi)));
   
        int ludian;
        TripDatabase h16 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c16 = h16.getReadableDatabase();
        ludian = h16.getPlacemarkLudian(c16, posi);
        hotelText.setText(String.valueOf(ludian));
        
        ArrayList<MapPoint> list = null;
        TripDatabase h15 = new TripDatabase(XiangqingActivity.this, "trip");
		SQLiteDatabase c15 = h15.getReadableDatabase();
		// Only the first point of the returned list is used for longitude and latitude; a null or
		// empty list leaves both views unchanged.
		list = h15.loadLastTrackPoint(c15, posi);
		if (list != null && list.size() != 0){
			MapPoint mapPoint = (MapPoint)list.get(0);
			String longitude = String.valueOf(mapPoint.getLongitude());
			String latitude = String.valueOf(mapPoint.getLatitude());
			lngText.setText(longitude);
			latText.setText(latitude);			
		}	    
	}
}
