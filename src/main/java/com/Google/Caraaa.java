/*
 * Takes a trip photo with the camera app and records it in the trip database. onCreate reads the
 * track id, waypoint and coordinates from the intent, looks up the trip name, prepares a folder
 * and file name on external storage, and starts the camera with that file as output. On RESULT_OK
 * for request 1, onActivityResult stores these values as a Marker through insertPhoto and
 * finishes. On cancel the activity stays open.
 */
package com.Google;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.Google.db.TripDatabase;
import com.dortatia.ui.Marker;

import java.io.File;
import java.sql.Timestamp;

public class Caraaa extends Activity {
	private int trackId;
	private String imageFileName;
	private String imageDir;
	private int waypoint;
	private double latitude;
	private double longitude;
	private String tripName;
	private String timestampPrefix;


	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/* Sanitize the name for use as a file name */
	public String sanitizeName(String name) {
		// Timestamp.toString() gives the date, a space and a time with a fractional part. Cutting
		// at the first dot drops the fraction, and removing the colons leaves hhmmss. A string
		// without a dot makes substring throw.
		return name.substring(0, name.indexOf(".")).replace(":", "");
	}

	/* Obtain the current timestamp */
	public Timestamp currentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				/* If we have a positive result, set up a new Placemark object */
				Marker m = new Marker();

				/* Fill in the relevant fields */
				m.setId(imageDir);
				// The marker's id holds the image folder, its address the file name and its
				// description the timestamp prefix, matching the file the camera was asked to
				// write.
				m.setAddress(imageFileName);
				m.setCategory(trackId);
				m.setDescription(timestampPrefix);
				m.setType(waypoint);
				m.setLatitude(latitude);
				m.setLongitude(longitude);

				/* Create the database connection and insert the new Placemark */
				TripDatabase tripDb = new TripDatabase(this, "trip");
				SQLiteDatabase db = tripDb.getWritableDatabase();
				tripDb.insertPhoto(db, m);

				finish();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();   
		trackId = intent.getIntExtra("track_id", 0); 
		waypoint=intent.getIntExtra("ludian", 0);
		latitude=intent.getDoubleExtra("lat",0.0);
		longitude=intent.getDoubleExtra("lng", 0.0);



		try {
			TripDatabase tripDb =  new TripDatabase(getApplicationContext(),"trip");  
			SQLiteDatabase db = tripDb.getReadableDatabase();
			tripDb.onOpen(db);
			// If this lookup throws, tripName stays null and the trip folder below is named "null"
			// followed by "kml".
			tripName = tripDb.getFilename(db, trackId);
		} catch(Exception e) {
			e.printStackTrace();
		}  
		if(isExternalStorageMounted()){
			String aaa = Environment.getExternalStorageDirectory()+"/99lc/";
			File bbb = new File(aaa);
			if(!bbb.exists()){
				// mkdir creates one level only, so the three folders are made in order, each after
				// its parent.
				bbb.mkdir();
			}
			String imageFile = Environment.getExternalStorageDirectory()+"/99lc/"+tripName+"kml";
			bbb = new File(imageFile);
			if(!bbb.exists()){
				bbb.mkdir();
			}
			imageDir = imageFile+"/img/";
			bbb = new File(imageDir);
			if(!bbb.exists()){
				bbb.mkdir();
			}
			int left = 0;
			int right = 100;
			// Math.random() is in [0, 1), so randomNum is 0 to 99; it is appended after the
			// seconds-precision prefix to lower the chance of two photos sharing a name.
			int randomNum =  left + (int)(Math.random() * (right - left));
			timestampPrefix = sanitizeName(currentTimestamp()+"");
			/* Create the image file name */
			imageFileName = timestampPrefix + randomNum + ".jpg";
			/*
			 * Launch the default camera application to get an image, with an
			 * "output" intent extra that specifies the output file and location
			 */
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outputFile = new File(imageDir + File.separator + imageFileName);
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(outputFile));

			startActivityForResult(imageCaptureIntent, 1);
		}
	}
}
