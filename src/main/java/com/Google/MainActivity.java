/*
 * Runs the trip recording screen, which talks to Mapservice only through intents that carry
 * trackId and command extras. onCreate picks one of three starts: resume a trip the running
 * service is still recording, offer to continue an unsaved trip, or create a new trip row and
 * start the service. A one-second timer drives the clock. Static fields hold the latest time,
 * position, speed and distance, and updateSpeed pushes them into whichever page is registered in
 * shown. Placemarks are numbered by stopCount in step with the service, and savetrip stops the
 * service, writes the name and a summary row, and closes the page.
 */
package com.Google;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.Google.util.AppManager;
import com.autonavi.util.TripDetails;
import com.autonavi.util.TripParser;
import com.dortatia.map.TrackOverlay;
import com.dortatia.map.TripOverlay;
import com.dortatia.ui.Post;
import com.dortatia.ui.TripRecord;
import com.dortatia.ui.UserInfo;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 行程记录页面：开始一个新行程（或继续未保存的行程），显示时间、速度和距离，暂停和继续，标记路点，
 * 拍照，设置采样间隔，查看实时统计，导入路线，结束并保存。位置由 Mapservice 记录。
 */
public class MainActivity extends MapActivity {
	// Mapservice 的广播经 TripDataReceiver 写入这些静态值
	static int hours, minutes, seconds;
	static int sampleDistance, sampleInterval;
	static boolean syncEnabled;
	public static boolean canGetPosition;
	public static double latitude, longitude;
	/**
	 * Placemark type sent as "positionludian" by saveludian and paizhao; being static, it keeps
	 * the last choice from one dialog to the next.
	 */
	static int placemarkPosition = 1;
	static MapController mapController;
	static GeoPoint currentPoint;
	private static float speed;
	private static int distance;
	/** 正在显示的行程页面，没有时为 null */
	private static MainActivity shown;

	TextView hoursView, minutesView, secondsView;
	private TextView speedView, distanceView, infoText;
	private View infoPanel;
	Handler uiHandler = new UpdateHandler(this);
	Handler handler = new Handler();
	private Timer timer;

	MapView mapView;
	Projection projection;
	List overlays;
	TripOverlay photoOverlay;
	private TrackOverlay trackOverlay;
	TripParser routeData;
	TripDetails selectedPoint;
	Dialog dialog;
	/**
	 * canImport gates importroute, and needReset chooses the import mode: 0 when true, 1
	 * otherwise.
	 */
	boolean needReset = true, canImport = true;
	/**
	 * Parallel lists filled by daoru: entry k of each names the file and folder of the k-th
	 * exported route.
	 */
	List fileNames, dirNames;
	/**
	 * Number of files in the import folder; they take the first fileCount spinner labels.
	 */
	int fileCount;
	int selectedIndex;

	Spinner typeSpinner;
	boolean editingPlacemark;
	/**
	 * Appended after "&" in the trip title; savetrip strips "&" from the typed name so the
	 * separator stays unique.
	 */
	int tripSerial = 1;

	private Intent serviceIntent;
	/**
	 * Id of the trip being recorded; sent as "track_id" with every service command and child
	 * screen.
	 */
	private int trackId;
	/**
	 * Count of placemarks in this trip and also the number of the last one: new placemarks get
	 * stopCount + 1, and xiugai edits number stopCount.
	 */
	private int stopCount;
	private boolean paused;
	private String startTime;

	/** 每次收到位置广播时更新速度（公里/小时）和距离（米），并把地图移到当前位置 */
	static void updateSpeed(float newSpeed, int metres) {
		speed = newSpeed;
		distance = metres;
		// The statics are stored even when no page is shown; only the views need a registered
		// page.
		if (shown != null) {
			shown.speedView.setText(String.format("  %.1f公里/小时", speed));
			// distance is in metres and shown in kilometres to two places, e.g. 1234 becomes
			// "1.23".
			shown.distanceView.setText(String.format("  %.2f公里", distance / 1000.0));
			// GeoPoint takes microdegrees: 31.2345678 times 1E6 is 31234567.8, and the cast
			// truncates it to 31234567.
			currentPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
			shown.mapView.getController().animateTo(currentPoint);
			shown.mapView.invalidate();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	private static String now() {
		// A new SimpleDateFormat is built on each call and formats in the device's default time
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private TripDatabase database() {
		// Each call builds a new TripDatabase helper on database "trip".
		return new TripDatabase(this, "trip");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AppManager.getInstance().addActivity(this);
		hoursView = (TextView) findViewById(R.id.hours);
		minutesView = (TextView) findViewById(R.id.minutes);
		secondsView = (TextView) findViewById(R.id.seconds);
		speedView = (TextView) findViewById(R.id.speed);
		distanceView = (TextView) findViewById(R.id.distance);
		infoPanel = findViewById(R.id.info);
		infoText = (TextView) findViewById(R.id.infotext);
		mapView = (MapView) findViewById(R.id.main_MapView);
		mapView.setOnTouchListener(new MultiTouchListener(this));
		mapView.getController().setZoom(15);
		projection = mapView.getProjection();
		trackOverlay = new TrackOverlay(getResources());
		Spinner sport = (Spinner) findViewById(R.id.sport);
		sport.setAdapter(adapter(R.array.sports));
		sport.setOnItemSelectedListener(new SpinnerIndexListener(this));

		// A caller may hand over the service intent it used; otherwise a fresh one for Mapservice
		// is built. This same intent later stops the service in savetrip.
		serviceIntent = (Intent) getIntent().getParcelableExtra("intent");
		if (serviceIntent == null) {
			serviceIntent = new Intent(this, Mapservice.class);
		}
		TripDatabase db = database();
		// The resume test needs both a running service and getNewTrip returning 1; if either
		// fails, the SetServiceTrue extra decides between the unsaved-trip prompt and a new trip.
		if (StartActivity.isServiceRunning(this, "com.Google.Mapservice")
				&& db.getNewTrip(db.getReadableDatabase(), 1) == 1) {
			// 行程正在记录：回到它
			resumeTrip();
		} else if (getIntent().getIntExtra("SetServiceTrue", 0) == 1) {
			offerUnsavedTrip();
		} else {
			newTrip();
		}
		// Timer(true) runs on a daemon thread. TimeTickTask first fires after one second and then
		// every second.
		timer = new Timer(true);
		timer.schedule(new TimeTickTask(this), 1000, 1000);
		// Registered last, after every view is bound, because updateSpeed dereferences these views
		// through shown.
		shown = this;
	}

	private ArrayAdapter<CharSequence> adapter(int array) {
		ArrayAdapter<CharSequence> a = ArrayAdapter.createFromResource(this, array, android.R.layout.simple_spinner_item);
		a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return a;
	}

	/** 上一个行程没有保存就退出了：继续它，或者放弃它开始新行程 */
	private void offerUnsavedTrip() {
		new AlertDialog.Builder(this).setTitle("上一次行程没有保存").setCancelable(false)
				.setPositiveButton("继续上次行程", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// resumeTrip must run first: it loads the trackId that the service intent
						// below carries.
						resumeTrip();
						// exit=1 让 Mapservice 恢复已经记录的时间
						database().updateTripSetExit(database().getWritableDatabase(), 1, 1);
						startService(serviceIntent.putExtra("track_id", trackId));
					}
				}).setNegativeButton("开始新行程", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						newTrip();
					}
				}).show();
	}

	/** 回到最近的行程 */
	private void resumeTrip() {
		TripDatabase db = database();
		// The trip to resume is the one with the highest track id.
		trackId = db.getMaxTrackId(db.getReadableDatabase());
		// The start time comes from the trip's first stored record, so get(0) needs at least one
		// row.
		startTime = ((TripRecord) database().loadTrips(database().getReadableDatabase(), trackId).get(0)).getTime();
		// A highest placemark id of 0 means the trip has no placemarks; otherwise the stored count
		// becomes stopCount, and new placemarks continue from it.
		stopCount = database().getMaxPlacemarkId(database().getReadableDatabase(), trackId) == 0 ? 0
				: database().loadPlacemarksFull(database().getReadableDatabase(), trackId).size();
	}

	/** 建立行程记录和它的保存标志、计时，然后启动记录服务 */
	private void newTrip() {
		startTime = now();
		TripRecord record = new TripRecord();
		record.setTitle("旅程&" + tripSerial);
		record.setTime(startTime);
		// The start time with its separators removed, leaving the 14 digits yyyyMMddHHmmss.
		record.setUser(startTime.replace(":", "").replace(" ", "").replace("-", ""));
		record.setAddress("");
		TripDatabase db = database();
		db.insertTripTrack(db.getWritableDatabase(), record);
		// The new id is read back as the highest track id, which must be the row inserted just
		// above.
		trackId = db.getMaxTrackId(database().getReadableDatabase());
		// The trip-set table is emptied and given a single row here; savetrip empties it again
		// when the trip is saved.
		db.clearTripSetTrip(database().getWritableDatabase());
		db.insertTripSetTrip(database().getWritableDatabase(), 1, 0, 1, 1);
		db.insertTripTime(database().getWritableDatabase(), trackId, 0, 0, 0);
		// These statics outlive the page, so a new trip must zero them.
		hours = minutes = seconds = 0;
		distance = 0;
		speed = 0;
		stopCount = 0;
		// The service receives the new trackId through the shared serviceIntent.
		startService(serviceIntent.putExtra("track_id", trackId));
	}

	private Intent command() {
		// A new intent per command, so extras from one command never carry into the next, unlike
		// serviceIntent, which is reused.
		return new Intent(this, Mapservice.class).putExtra("track_id", trackId);
	}

	/** 暂停记录，再按一次继续 */
	public void pausetrip(View v) {
		TripDatabase db = database();
		// Id of the last recorded point: stored as the pause id when pausing, and sent as
		// track_point_id when resuming.
		int lastPoint = db.getLastTrackPointId(db.getReadableDatabase(), trackId);
		if (!paused) {
			db.updatePauseId(database().getWritableDatabase(), 1, lastPoint);
			startService(command().putExtra("pause", 1).putExtra("pausegps", 4));
			((TextView) v).setText("继续");
		} else {
			startService(command().putExtra("continiu", 1).putExtra("latitude", latitude).putExtra("longitude", longitude)
					.putExtra("update", 1).putExtra("track_point_id", lastPoint));
			((TextView) v).setText("暂停");
		}
		// Flipped after the command is sent, so the branch above acts on the state from before the
		// tap.
		paused = !paused;
	}

	/** 在当前位置标记一个路点：选择类型，写下说明 */
	public void ludian(View v) {
		View view = openDialog(R.layout.ludian);
		typeSpinner = (Spinner) view.findViewById(R.id.type);
		typeSpinner.setAdapter(adapter(R.array.stops));
		typeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
	}

	/** 修改上一个路点的类型和说明 */
	public void xiugai(View v) {
		if (stopCount == 0) {
			Toast.makeText(this, "还没有路点", Toast.LENGTH_SHORT).show();
			return;
		}
		int type = database().getPlacemarkTransport(database().getReadableDatabase(), trackId, stopCount);
		View view = openDialog(R.layout.ludian);
		typeSpinner = (Spinner) view.findViewById(R.id.type);
		typeSpinner.setAdapter(adapter(R.array.stops));
		editingPlacemark = true;
		// The stored type is 1-based and spinner positions are 0-based, so type 3 preselects
		// position 2; Math.max keeps a type of 0 at position 0.
		typeSpinner.setOnItemSelectedListener(new PositionSelectListener(this, Math.max(0, type - 1)));
	}

	public void saveludian(View v) {
		String notes = ((EditText) dialog.findViewById(R.id.notes)).getText().toString();
		// The listener class tells an edit from a new placemark: xiugai installs
		// PositionSelectListener, and ludian installs SpinnerSelectListener.
		if (typeSpinner.getOnItemSelectedListener() instanceof PositionSelectListener) {
			database().updatePlacemarkTransport(database().getWritableDatabase(), notes, placemarkPosition, stopCount, trackId);
		} else {
			// Incremented before sending, so the new placemark is numbered one past the last.
			stopCount++;
			// source 1 marks a typed placemark; paizhao sends source 2 for a photo placemark.
			startService(command().putExtra("pauseid", 1).putExtra("placemark_notes", notes)
					.putExtra("positionludian", placemarkPosition).putExtra("source", 1).putExtra("ludian", stopCount));
		}
		dialog.dismiss();
	}

	public void cancelludian(View v) {
		dialog.dismiss();
	}

	/** 在当前位置标记一个照片路点，再拍照 */
	public void paizhao(View v) {
		// The camera screen gets the same number as the service, so the photo is tied to this
		// placemark.
		stopCount++;
		startService(command().putExtra("pauseid", 1).putExtra("placemark_notes", "")
				.putExtra("positionludian", placemarkPosition).putExtra("source", 2).putExtra("ludian", stopCount));
		Intent intent = new Intent(this, Caraaa.class);
		intent.putExtra("track_id", trackId);
		intent.putExtra("ludian", stopCount);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		startActivity(intent);
	}

	/** 采样距离和时间的设置 */
	public void shezhi(View v) {
		Intent intent = new Intent(this, TriprecordActivity.class);
		intent.putExtra("track_id", trackId);
		intent.putExtra("intent", command());
		// m is 0 while paused and 1 while recording.
		intent.putExtra("m", paused ? 0 : 1);
		startActivity(intent);
	}

	/** 实时统计 */
	public void xingcheng(View v) {
		Intent intent = new Intent(this, Xingcheng.class);
		intent.putExtra("track_id", trackId);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		startActivity(intent);
	}

	/** 导入一条路线来跟随：导入目录里的文件，或者导出过的行程 */
	public void daoru(View v) {
		fileNames = new ArrayList();
		dirNames = new ArrayList();
		List<String> labels = new ArrayList<String>();
		File root = new File(Environment.getExternalStorageDirectory(), "99lc");
		// listFiles returns null for a missing folder, which is counted as zero files.
		File[] imported = new File(root, "daoru").listFiles();
		fileCount = imported == null ? 0 : imported.length;
		for (int i = 0; i < fileCount; i++) {
			labels.add(imported[i].getName());
		}
		File[] dirs = root.listFiles();
		for (int i = 0; dirs != null && i < dirs.length; i++) {
			// Each subfolder's xml folder adds one label per file, while fileNames and dirNames
			// grow together so their indexes stay matched.
			File[] xml = new File(dirs[i], "xml").listFiles();
			for (int j = 0; xml != null && j < xml.length; j++) {
				UserInfo file = new UserInfo();
				file.setName(xml[j].getName());
				UserInfo dir = new UserInfo();
				dir.setAddress(dirs[i].getName());
				fileNames.add(file);
				dirNames.add(dir);
				labels.add(dirs[i].getName() + "/" + xml[j].getName());
			}
		}
		View view = openDialog(R.layout.daoru);
		Spinner files = (Spinner) view.findViewById(R.id.files);
		ArrayAdapter<String> a = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
		a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		files.setAdapter(a);
		files.setOnItemSelectedListener(new SpinnerPositionListener(this));
	}

	public void importroute(View v) {
		if (!canImport) {
			Toast.makeText(this, "已经导入了路线", Toast.LENGTH_SHORT).show();
			return;
		}
		int mode = needReset ? 0 : 1;
		// An index below fileCount picks an imported file; otherwise it is shifted into fileNames
		// and dirNames. With 3 imported files, label 5 becomes route 2.
		if (selectedIndex < fileCount) {
			new ImportTrackTask(this, mode, 0, false, false, mapView, trackOverlay).execute(1);
		} else {
			selectedIndex -= fileCount;
			new RouteBuildTask(this, mode, 0, false, false, mapView, trackOverlay).execute(1);
		}
	}

	public void cancelimport(View v) {
		dialog.dismiss();
	}

	/** 结束行程：输入名字后保存 */
	public void baocun(View v) {
		openDialog(R.layout.baocun);
	}

	public void savetrip(View v) {
		// "&" is removed so the title's only "&" is the one before tripSerial. An empty name falls
		// back to the default title.
		String name = ((EditText) dialog.findViewById(R.id.tripname)).getText().toString().replace("&", "");
		// Recording stops before the summary is read, so no more points are added to it.
		stopService(serviceIntent);
		TripDatabase db = database();
		TripRecord record = new TripRecord();
		record.setNumber(trackId);
		record.setTitle((name.length() == 0 ? "旅程" : name) + "&" + tripSerial);
		db.updateTripName(db.getWritableDatabase(), record);
		Post average = new Post();
		// The Post fields hold the summary: name is the end time, url the start time, address the
		// elapsed time without zero padding (e.g. 1:5:9), rating the average speed, likeCount the
		// photo count and replyCount the track id.
		average.setName(now());
		average.setUrl(startTime);
		average.setAddress(hours + ":" + minutes + ":" + seconds);
		average.setRating(database().getAverageSpeed(database().getReadableDatabase(), trackId));
		average.setLikeCount(database().countTripPhotos(database().getReadableDatabase(), trackId));
		average.setReplyCount(trackId);
		db.insertAverage(database().getWritableDatabase(), average);
		// Clears the trip-set row written by newTrip.
		db.clearTripSetTrip(database().getWritableDatabase());
		dialog.dismiss();
		Toast.makeText(this, "行程已保存", Toast.LENGTH_SHORT).show();
		finish();
	}

	public void cancelsave(View v) {
		dialog.dismiss();
	}

	private View openDialog(int layout) {
		// Each call replaces dialog, so the save and cancel handlers act on the dialog opened most
		// recently.
		dialog = new Dialog(this, R.style.dialog2);
		View view = LayoutInflater.from(this).inflate(layout, null);
		dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		return view;
	}

	/** 显示导入路线上一个点的信息 */
	public void showPointInfo(double lat, double lng, String place, String title, int tripId, int zoom, int likes, int mode, String note) {
		// Only the text fields and coordinates are shown; tripId, zoom, likes and mode are
		// ignored, and a null note adds no line.
		showInfo(title + "\n" + place + "\n" + lat + ", " + lng + (note == null ? "" : "\n" + note));
	}

	/** 显示导入路线上一个照片点的信息 */
	public void showPhotoInfo(double lat, double lng, String place, String title, int photoCount, int zoom, int likes, int mode, String note) {
		showInfo(title + "\n" + place + "\n照片 " + photoCount + " 张" + (note == null ? "" : "\n" + note));
	}

	private void showInfo(String text) {
		infoText.setText(text);
		infoPanel.setVisibility(View.VISIBLE);
	}

	/** 收起信息 */
	public void xiaoshi() {
		infoPanel.setVisibility(View.GONE);
	}

	public void xiaoshi(View v) {
		xiaoshi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the tick task so it no longer runs for a destroyed page.
		timer.cancel();
		// Cleared only if this page is still the registered one, so a newer page keeps receiving
		// updates.
		if (shown == this) {
			shown = null;
		}
	}
}
