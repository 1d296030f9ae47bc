/*
 * Runs as a foreground service that records a trip from GPS fixes into the trip database and
 * broadcasts location, distance and elapsed time to the rest of the app. onCreate calls
 * startTracking, which restores an interrupted trip's id and clock, loads the update intervals,
 * starts GPS updates, registers the two receivers and schedules a one-second tick. Each command in
 * onStartCommand sets the mode fields (trackId, pauseId, paused and the settings flags), and
 * handleLocation reads them for every fix. A fix becomes either a stored track point with an
 * updated running distance or, when pauseId is 1, a placemark at the current position. onDestroy
 * undoes the registrations, updates, timer and wake lock.
 */
package com.Google;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.Google.db.TripDatabase;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.Route;
import com.dortatia.ui.Stats;
import com.dortatia.ui.TripInfo;
import com.dortatia.ui.TripRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * This service class:
 * 1) Finds the current location of the user using the location manager located in the android namespace
 * 2) Inputs the positions into the database for the purposes of displaying positions and returning 
 * distance, time, speed, etc., when activities resume
 *  
 */

public class Mapservice extends Service {

	/**
	 * Obtained lazily in startLocating and null until then, which stopUpdates checks for.
	 */
	LocationManager locationManager;
	/**
	 * Receives fixes from the GPS provider once requestUpdates registers it; stopUpdates removes
	 * it.
	 */
	LocationListener locationListener = new TrackLocationListener(this);
	/**
	 * Current position in degrees; stopUpdates zeroes both, and handleLocation treats 0,0 as no
	 * position when saving a placemark.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Trip that points, times and distance are written to; startTracking sets it when resuming and
	 * every start command overwrites it.
	 */
	int trackId;
	private String provider;
	private MapserviceTickTask timerTask;
	private Timer timer;
	/**
	 * Elapsed trip clock, restored from the database on resume, sent by sendTimeBroadcast and
	 * settime, and reset to zero in onDestroy.
	 */
	int seconds = 0;	
	int minutes = 0;
	int hours = 0;
	/**
	 * Last known fix of the best enabled provider; placemark commands use it as their fix and
	 * stopUpdates clears it.
	 */
	Location lastLocation;
	boolean gpsEnabled = false;
	public static String address;
	private int trackPointId;
	private int trackPointCount;
	/**
	 * Value of the ludian extra, saved into the placemark's price field.
	 */
	private int stopPoint;
	/**
	 * Mode set per command: 0 records track points, and 1 turns the next usable fix into a
	 * placemark and then resets to 0.
	 */
	private int pauseId;
	private int setFlag;
	/**
	 * Any non-zero value makes handleLocation ignore fixes.
	 */
	private int paused;
	/**
	 * Speed in km/h, converted from the m/s that a Location reports.
	 */
	private float speed;
	private int accuracy;
	private int height;
	private int locationFound;
	private int setId;
	private int setMinTime;
	/**
	 * When 1, a start command restarts locating, and each recorded point also calls updatePauseId.
	 */
	private int updateFlag;
	/**
	 * Minimum time between GPS updates in seconds and minimum distance in meters; both are static,
	 * so they keep their values across service instances in one process.
	 */
	private static int timeInterval = 3;
	private static int distanceInterval = 10;
	private static int source;
	private static int placemarkPosition;
	private String placemarkNotes;
	/**
	 * Set when a command changes an interval; the next recorded fix re-registers updates with the
	 * new values.
	 */
	private boolean	settingsChanged = false;
	private PendingIntent pendingIntent;
	private Notification notification;
	/**
	 * Partial wake lock acquired in onCreate so the CPU keeps running with the screen off;
	 * onDestroy releases it.
	 */
	private PowerManager.WakeLock wakeLock;
	
	TripDataReceiver actionReceiver;
	LocationReceiver tripReceiver;


	TripRecord stopRecord = new TripRecord();
	/**
	 * trackRecord, tripSummary and pointRecord are reused, and every insert overwrites their
	 * fields first.
	 */
	MapPoint trackRecord = new MapPoint();
	TripInfo tripSummary = new TripInfo();
	Route pointRecord = new Route();


	final Handler m_handler = new ElapsedTimeHandler(this);

	/**
	 * Converts degrees to radians
	 */
	private double toRadians(double x) {
		return x * PI / 180.0;
	}

	/**
	 * Looks up a place name for a coordinate with an HTTP request that returns CSV, blocking on
	 * network I/O. Returns null when the URL or the request fails, an empty string when the
	 * reply's first line is missing or not a success, and otherwise the third comma-separated
	 * field with its quotes removed.
	 */
	static public String fetchAddress(double latitude, double longitude) {
		String urlString = String.format("http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s", latitude, longitude);
		URL url;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		URLConnection connection;
		String address = "";
		try {
			connection = url.openConnection();

			if (connection != null) {
				InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
				BufferedReader reader = new BufferedReader(in);
				String geostring = reader.readLine();
				if (geostring != null) {
					String[] strings = geostring.split(",");
					// A first field of 200 marks success: a reply of 200,5,"Main St" yields Main
					// St. Because of the split, a name that contains commas is cut at its first
					// comma.
					if (strings.length > 2 && "200".equals(strings[0]))
						address = strings[2].replace("\"", "");
				}
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return address;
	}

	/**
	 * 
	 * @param lat1 Latitude of the starting location
	 * @param lon1 Longitude of the starting location
	 * @param lat2 Latitude of the ending location
	 * @param lon2 Longitude of the ending location
	 * @return The distance in meters
	 */
	public double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
		double rad_lat_1 = toRadians(lat1);
		double rad_lat_2 = toRadians(lat2);
		double a = rad_lat_1 - rad_lat_2;
		double b = toRadians(lon1) - toRadians(lon2);

		// The haversine central angle in radians, times the equatorial radius of 6378.137 km,
		// gives kilometers.
		double s = 2 * asin(sqrt(pow(sin(a / 2), 2) + cos(rad_lat_1) * cos(rad_lat_2) * pow(sin(b / 2), 2)));

		s = s * 6378.137;
		// Rounds to four decimals of a kilometer, which is 0.1 m: 1.23456 km becomes
		// round(12345.6)=12346, then 1.2346 km, and is returned as 1234.6 m.
		s = Math.round(s * 10000) / 10000.0;
		s = s * 1000;

		return s;
	}

	/**
	 * startTracking resumes a trip only when this save flag, read with argument 1, is 1.
	 */
	public int getTripActive(){
		TripDatabase database = new TripDatabase(this, "trip");
		SQLiteDatabase db = database.getReadableDatabase();
		int value = database.getSaveFlag(db,1);
		return value;
	}

	/**
	 * Distance update on the ACTION channel, tagged haha 3; i is the trip's running distance in
	 * whole meters.
	 */
	public void sendDistanceBroadcast(int i) {
		Intent intent = new Intent();
		intent.setAction("com.Google.brocast.ACTION");
		intent.putExtra("haha", 3);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("speed", speed);
		intent.putExtra("dis", i);
		sendBroadcast(intent);
	}

	/**
	 * handleLocation handles the current location and inputs the position into the Mappoint table as well
	 * as calls the other methods to update the speed, altitude, accuracy, distance, etc.
	 * @param location the location to record
	 */
	public void handleLocation(Location location) {
		// A null fix, such as an unset lastLocation, records nothing.
		if (location != null) {
			locationFound = 1;
			// Fixes are dropped while paused; otherwise pauseId chooses between a track point (0)
			// and a placemark (1).
			if(paused == 0){
				if(pauseId == 0){
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					accuracy = (int) location.getAccuracy();
					speed = location.getSpeed();
					// Converts m/s to km/h: 5 m/s becomes 18 km/h.
					speed = (float) (speed * 3.6);
					height = (int) location.getAltitude();
					
					sendLocationBroadcast();
					try {
						// Runs before this fix is stored, so the distance is measured against
						// points already in the database. A failure there is logged and does not
						// stop the point from being saved.
						computeTotalDistance();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					TripDatabase databaseHelper = new TripDatabase(this, "trip");
					SQLiteDatabase dbWrite = databaseHelper.getWritableDatabase();
					// Route's setters hold other values here: duration holds accuracy, distance
					// holds speed, cost holds height, mode holds the time of day and level holds
					// the trip id.
					pointRecord.setDuration(accuracy);
					pointRecord.setDistance(speed);
					pointRecord.setCost(height);
					pointRecord.setMode(currentTime());
					pointRecord.setLevel(trackId);
					databaseHelper.insertRoute(dbWrite, pointRecord);

					TripDatabase database = new TripDatabase(this, "trip");
					SQLiteDatabase db = database.getWritableDatabase();
					trackRecord.setId(trackId);
					trackRecord.setName(currentDateTime());
					trackRecord.setLatitude(latitude);
					trackRecord.setLongitude(longitude);
					trackRecord.setLevel(accuracy);
					// Type is always 1 here because locationFound was set at the top of the
					// method.
					trackRecord.setType(locationFound);
					database.insertTrackPoint(db, trackRecord);
		
					// Re-registering here means new intervals from onStartCommand take effect at
					// the next fix, not at once.
					if(settingsChanged == true) {
						requestUpdates();
						settingsChanged = false;
					}
					if(updateFlag == 1) {
						TripDatabase databaseHelper2 = new TripDatabase(this, "trip");
						SQLiteDatabase dbWrite2 = databaseHelper2.getWritableDatabase();
						database.updatePauseId(dbWrite2, 2,trackPointId+1);
					}		
				}
				else if(pauseId == 1) {
					// Uses the stored position, not this fix. At 0,0 (cleared by stopUpdates or
					// never set), no placemark is saved and pauseId stays 1.
					if(longitude != 0 || latitude != 0) {
						new ReverseGeocodeTask(this, latitude, longitude).execute(1000);
						
						TripDatabase databaseHelper = new TripDatabase(this, "trip");
						SQLiteDatabase dbWrite = databaseHelper.getWritableDatabase();

						// TripInfo's setters hold other values here: people holds the trip id,
						// status accuracy, rating source, views the placemark position, imageUrl
						// the date, price stopPoint, city the static address and tripId the
						// height.
						tripSummary.setPeople(trackId);
						tripSummary.setTitle(currentDateTime());
						tripSummary.setStartLat(latitude);
						tripSummary.setStartLng(longitude);
						tripSummary.setStatus(accuracy);
						tripSummary.setRating(source);
						tripSummary.setLikes(3);
						tripSummary.setComments(3);
						tripSummary.setViews(placemarkPosition);
						tripSummary.setImageUrl(currentDate());
						tripSummary.setPrice(stopPoint);
						tripSummary.setCity(address);
						tripSummary.setTripId(height);
						// Reset before the insert, so the next fix is recorded as a normal track
						// point.
						pauseId = 0;
						databaseHelper.insertPlacemark(dbWrite, tripSummary );

						
						TripDatabase database = new TripDatabase(this, "trip");
						SQLiteDatabase db = database.getWritableDatabase();
						// Attaches the command's notes to the placemark just inserted, found as
						// the trip's highest placemark id.
						database.updatePlacemarkNotes(db, placemarkNotes, getTrackPointCount());
					}
				}
			}
		}
	}	
	/**
	 * startLocating queries the location manager for the best possible GPS to collect the position
	 * @param Mapservice the service used to obtain the location manager
	 * @return whether the GPS provider is enabled
	 */
	public boolean startLocating(Mapservice Mapservice) {

		// The criteria only choose which provider supplies lastLocation; updates are always
		// requested from GPS.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setSpeedRequired(true);
		criteria.setAltitudeRequired(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		if(locationManager==null)
			locationManager = (LocationManager) Mapservice.getSystemService(Context.LOCATION_SERVICE);	
		// With true, only enabled providers are considered; the result can be null, which leaves
		// lastLocation unchanged.
		provider = locationManager.getBestProvider(criteria, true);

		if (provider != null) {
			lastLocation = locationManager.getLastKnownLocation(provider);
		}
		try {
			// If this throws, gpsEnabled keeps its previous value.
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}

		if (gpsEnabled) {
			if(gpsEnabled)
				requestUpdates();	
		} else {
			// Without GPS no updates are registered; both callers in this class ignore the
			// returned value.
			return false;
		}
		return true;
	}

	/**
	 * Highest trip id in the database, taken as the trip to resume.
	 */
	public int getTrackCount(){
		TripDatabase databaseHelper = new TripDatabase(this, "trip");
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		int value = databaseHelper.getMaxTrackId(db);
		return value;
	}

	/**
	 * startTracking resumes only when this exit flag and getTripActive both return 1.
	 */
	public int getPointTotal(){
		TripDatabase databaseHelper = new TripDatabase(this, "trip");
		SQLiteDatabase dbWrite = databaseHelper.getReadableDatabase();
		databaseHelper.onOpen(dbWrite);
		int value = databaseHelper.getExitFlag(dbWrite);
		return value;
	}

	/**
	 * Starts the tracking service by finding the current trip and the elapsed time, if any
	 * Starts the timerTask, calls location-related commands
	 */
	public void startTracking(){

		// When resuming, the newest trip and its stored clock are restored, so elapsed time
		// continues instead of restarting at zero.
		if(getPointTotal() == 1 && getTripActive() == 1){
			trackId = getTrackCount();

			TripDatabase databaseHelper = new TripDatabase(this, "trip");
			SQLiteDatabase dbRead = databaseHelper.getReadableDatabase();
			int time = databaseHelper.getMaxTripTimeId(dbRead, trackId);
			// The trip has no time row yet, so one is inserted with zero hours, minutes and
			// seconds.
			if(time == 0) {
				TripDatabase databaseHelper4 = new TripDatabase(this, "trip");
				SQLiteDatabase dbWrite4 = databaseHelper4.getWritableDatabase();
				databaseHelper4.insertTripTime(dbWrite4, trackId, 0, 0, 0);
			}

			TripDatabase database = new TripDatabase(this, "trip");
			ArrayList<Stats> dbTime = database.loadTripTimes(database.getReadableDatabase(), trackId, time);
			// If several rows come back, the last one sets the clock.
			for(Stats info: dbTime)
			{
				hours = info.getLikes();
				minutes = info.getReplies();
				seconds = info.getViews();	
			}
		}

		// Intervals must be loaded before startLocating so that requestUpdates uses them.
		loadSettings();
		startLocating(this);   
		registerReceivers();
		// Daemon timer: the first tick comes after 1 s and then every 1 s, on the timer's own
		// thread.
		timer = new Timer(true);
		timerTask = new MapserviceTickTask(this);
		timer.schedule(timerTask, 1000,1000);
	}

	/**
	 * Only a stored flag of 1 selects the saved time interval, and only 2 the saved distance.
	 * Otherwise the defaults are 1 s and 10 m, so the field's initial 3 s is replaced on every
	 * start.
	 */
	public void loadSettings(){
		TripDatabase databaseHelper = new TripDatabase(this, "trip");
		
		if(databaseHelper.getTripSetFirstTrackId(databaseHelper.getReadableDatabase()) == 1){
			TripDatabase databaseHelper1 = new TripDatabase(this, "trip");
			timeInterval = databaseHelper1.getTripSetTime(databaseHelper1.getReadableDatabase());
		}
		else{
			timeInterval = 1;
		}
		TripDatabase databaseHelper2 = new TripDatabase(this, "trip");
		
		if(databaseHelper2.getTripSetTrackId(databaseHelper2.getReadableDatabase()) == 2){
			TripDatabase databaseHelper3 = new TripDatabase(this, "trip");
			
			distanceInterval = databaseHelper3.getTripSetSpace(databaseHelper3.getReadableDatabase());
		}
		else{
			distanceInterval = 10;
		}
	}
	/**
	 * sendTimeBroadcast sends the elapsed time to the trip receiver
	 */
	public void sendTimeBroadcast() {
		// Time update on the ACTIONXingcheng channel, tagged haha 2; sendLocationBroadcast uses
		// haha 1 on the same channel.
		Intent intent = new Intent();
		intent.setAction("com.Google.brocast.ACTIONXingcheng");
		intent.putExtra("haha", 2);
		intent.putExtra("shi", hours);
		intent.putExtra("fen", minutes);
		intent.putExtra("miao", seconds);
		sendBroadcast(intent);
	}
	/**
	 * sendLocationBroadcast sends the location of the current user to the trip receiver
	 */
	public void sendLocationBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.Google.brocast.ACTIONXingcheng");
		intent.putExtra("haha", 1);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("speed", speed);
		intent.putExtra("accuracy", accuracy);
		intent.putExtra("height", height);
		sendBroadcast(intent);
	}
	/**
	 * getTrackPointCount returns the id of the trip's newest stop (placemark)
	 * @return returns that placemark id
	 */
	public int getTrackPointCount(){
		TripDatabase databaseHelper = new TripDatabase(this, "trip");
		SQLiteDatabase dbRead = databaseHelper.getReadableDatabase();
		// Also keeps the result in trackPointCount.
		trackPointCount = databaseHelper.getMaxPlacemarkId(dbRead, trackId);

		return trackPointCount;
	}
	/**
	 * Returns the current date and time
	 * @return 	the current date and time in the yyyy-MM-dd  HH:mm:ss format
	 */
	public String currentDateTime(){
		Date date=new Date();  
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		return sdf.format(date).toString();
	}
	/**
	 * Returns the current time
	 * @return 	the current time in the HH:mm:ss format 
	 */
	public String currentTime() {
		Date date=new Date();  
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		return sdf.format(date).toString();
	}
	/**
	 * Returns the current date
	 * @return 	the current date in the yyyy-MM-dd format
	 */
	public String currentDate(){
		Date date=new Date();  
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date).toString();
	}
	/**
	 * registers the receivers in this service
	 */
	public void registerReceivers(){

		// One receiver for each broadcast action this service sends; onDestroy unregisters both.
		actionReceiver = new TripDataReceiver(new MainActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.Google.brocast.ACTION");
		registerReceiver(actionReceiver, intentFilter); 

		tripReceiver = new LocationReceiver(new Xingcheng());
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("com.Google.brocast.ACTIONXingcheng");
		registerReceiver(tripReceiver, intentFilter2);
	}

	/**
	 * computes distance based on Haversine formula based on MapPoints and broadcasts the total distance
	 * NOTE: This particular formula of calculating the current distance of the trip does not account for elevation
	 */
	public void computeTotalDistance() {
		// Stays 0 when the trip has no points, so the first fix broadcasts 0.
		int totalDistance = 0;
		
		TripDatabase dbWrite1 = new TripDatabase(this, "trip");
		String count = String.valueOf(dbWrite1.loadTrackPointsByTrack(dbWrite1.getReadableDatabase(), trackId));
		// An empty trip is detected by comparing the list's string form with [].
		if(!count.equals("[]")){
			TripDatabase db = new TripDatabase(this, "trip");
			int lastUsedPoint = db.getLastTrackPointId(db.getReadableDatabase(), trackId);

			TripDatabase db2 = new TripDatabase(this, "trip");
			ArrayList<MapPoint> mappoints = db2.loadTrackPoint(db2.getReadableDatabase(), lastUsedPoint, trackId);

			// For each loaded point, the stored total is read again, the point's distance to the
			// current position is added, and the sum is written back. Example: a stored 100 m and
			// one point 12.7 m away write and broadcast 112, with the fraction truncated.
			for(MapPoint point: mappoints){
				TripDatabase Database = new TripDatabase(this, "trip");
				int distanceValueFromDb = Database.getSpace(Database.getReadableDatabase(), trackId);
				double tripSegment = distanceMeters(point.getLatitude(), point.getLongitude(), latitude, longitude);
				int tripSegmentInt = (int) tripSegment;
				totalDistance = distanceValueFromDb + tripSegmentInt;
				
				TripDatabase database = new TripDatabase(this, "trip");
				SQLiteDatabase db3 = database.getWritableDatabase();
				database.updateTripSpace(db3, trackId, totalDistance);
			}
		}
		sendDistanceBroadcast(totalDistance);
	}
	/**
	 * resetTrack reinitializes the current trip parameters in the database
	 */
	public void resetTrack(){
		// Inserts a zero distance row for the trip; onStartCommand calls this when getSpaceTrackId
		// returns 0.
		TripDatabase databaseHelper = new TripDatabase(this, "trip");
		SQLiteDatabase dbWrite = databaseHelper.getWritableDatabase();
		databaseHelper.insertTripSpace(dbWrite, trackId, 0);			
	}
	public void requestUpdates() {
		if(gpsEnabled == true){
			// timeInterval 3 gives 3000 ms, and distanceInterval is in meters. gpsEnabled only
			// becomes true in startLocating after locationManager is set.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeInterval*1000, distanceInterval, locationListener);

		}
	}
	/**
	 * Returns NULL because this is local started Services
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	/**
	 * Creates the Service, specifies the notification and starts the tracking
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		try{
			// A failure while starting tracking is logged, so the service still goes to the
			// foreground and takes its wake lock.
			startTracking();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		notification = new Notification(R.drawable.psd, "九九旅程", System.currentTimeMillis());
		pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent( this, StartActivity.class),
				Intent.FLAG_ACTIVITY_NEW_TASK);
		
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.psd).setTicker("九九旅程")
				.setContentTitle("九九").setContentText("旅程").setContentIntent(pendingIntent).build();

		// Foreground status makes the system much less likely to kill the service; the
		// notification opens StartActivity.
		startForeground(6530, notification); 

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);         
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Mapservice.class.getName());          
		wakeLock.acquire();

	}
	/**
	 * Destroys the provided receivers, stops the updates, kills the time
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null checks cover a startTracking that failed before registerReceivers ran.
		if(actionReceiver != null)
			unregisterReceiver(actionReceiver);
		if(tripReceiver != null)
			unregisterReceiver(tripReceiver);
		stopUpdates();
		
		if(pendingIntent != null) {
			pendingIntent.cancel();
		}

		// The counters are zeroed only when the timer exists; cancelling the timer ends its
		// thread.
		if (timerTask != null){
			timerTask.cancel();
			if(timer != null){
			hours = 0;
			minutes = 0; 
			seconds = 0;
			timer.cancel();
			timer.purge();
			}
		}    

		if(wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}
	@Override
	public int onStartCommand (Intent intent, int flags, int startId){
		// A restart after the system killed the service brings no intent and so no command.
		if(intent == null)
			return START_STICKY;

		// A pausegps value of 4 stops GPS updates further down.
		int pauseService = intent.getIntExtra("pausegps", 0);
		int timeSet = intent.getIntExtra("settimeid", 4);	
		if(timeSet == 1){

		}
		stopPoint = intent.getIntExtra("ludian", 0);
		// Each command overwrites these with its extras, defaulting to 0, so a command without
		// track_id switches to trip 0.
		trackId = intent.getIntExtra("track_id",0);
		pauseId = intent.getIntExtra("pauseid", 0);
		source = intent.getIntExtra("source", 0);
		paused = intent.getIntExtra("pause", 0);
		updateFlag = intent.getIntExtra("update", 0);
		setFlag = intent.getIntExtra("set", 0);
		setMinTime = intent.getIntExtra("setmintime", 0);
		setId = intent.getIntExtra("setid",0);

		// A continiu value of 1 restores the position sent with the command, for example after
		// stopUpdates zeroed it.
		int resumePause = intent.getIntExtra("continiu",0);
		if(resumePause == 1){
			latitude = intent.getDoubleExtra("latitude", 0);
			longitude = intent.getDoubleExtra("longitude", 0);
		}

		TripDatabase databaseHelper = new TripDatabase(this, "trip");
		SQLiteDatabase dbRead = databaseHelper.getReadableDatabase();
		// An update value of 1 restarts GPS.
		if(updateFlag == 1)
			startLocating(this);
		
		// A trip with no stored distance row gets one at 0 through resetTrack.
		int alpha = databaseHelper.getSpaceTrackId(dbRead, trackId);
		if(alpha == 0)
			resetTrack();
		// setid 1 gates both interval changes; each change is broadcast through set and applied at
		// the next fix through settingsChanged.
		if(setId == 1) {
			if(setMinTime == 1) {
				timeInterval = intent.getIntExtra("time", 3);
				set();
				setMinTime = 0;
				settingsChanged = true;
			}
			if(setFlag == 1){
				distanceInterval = intent.getIntExtra("space", 10);
				set();
				setFlag = 0;
				settingsChanged = true;
			}
		}
		trackPointId = intent.getIntExtra("track_point_id", 0);
		
		if (pauseService == 4 ){
			stopUpdates();
		}

		// Saves a placemark at once from the last known fix; if that fix is null, nothing is saved
		// and pauseId stays 1.
		if(pauseId == 1){
			placemarkNotes = intent.getStringExtra("placemark_notes");
			placemarkPosition = intent.getIntExtra("positionludian", 0);	
			source = intent.getIntExtra("source", 0);	
			handleLocation(lastLocation);
		}

		return START_STICKY;
	}
	/**
	 * Stop tracking based on location success and resets the position values 
	 */
	public void stopUpdates() {
		// Also zeroes the position and lastLocation, which blocks placemarks in handleLocation
		// until a new position is set.
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
			lastLocation = null;
			longitude = 0;
			latitude = 0;
		}
	}
	/**
	 * Broadcasts the current time and distance intervals
	 */
	public void set(){
		// Settings update on the ACTION channel, tagged haha 1 and marked with settrue.
		Intent intent = new Intent();
		intent.setAction("com.Google.brocast.ACTION");
		intent.putExtra("haha", 1);
		intent.putExtra("time", timeInterval);
		intent.putExtra("space", distanceInterval);
		intent.putExtra("settrue", true);
		sendBroadcast(intent);
	}

	/**
	 * Sends the same hours, minutes and seconds as sendTimeBroadcast, but on the ACTION channel.
	 */
	public void settime(){
		Intent intent = new Intent();
		intent.setAction("com.Google.brocast.ACTION");
		intent.putExtra("haha", 2);
		intent.putExtra("shi", hours);
		intent.putExtra("fen", minutes);
		intent.putExtra("miao", seconds);
		sendBroadcast(intent);
	}
}
