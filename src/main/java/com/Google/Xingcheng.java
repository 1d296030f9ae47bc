/*
 * Shows the statistics of one stored track and plots altitude and speed as two line charts.
 * onCreate reads the track id and coordinates from the launching intent and queries TripDatabase
 * for height extremes, maximum speed and stored points. It then sizes the chart buffers, fills the
 * text views through loadTripData, and lets initCharts widen the extremes into axis bounds. Views,
 * series and chart state are static, so the static updateDisplay and settime write into whichever
 * instance ran onCreate last, and chart points are added only while activityState is 1. A 50 ms
 * timer task runs until onPause, and start and stop decide whether the scroll view may scroll.
 */
package com.Google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import com.Google.db.TripDatabase;
import com.dortatia.ui.Route;
import com.Google.util.AppManager;

public class Xingcheng extends Activity implements View.OnTouchListener {

	/**
	 * Never assigned in this class; settime prints them without padding.
	 */
	static int hours;
	static int minutes;
	static int seconds;
	/**
	 * Taken from the launching intent in onCreate, defaulting to 0; updateDisplay always writes
	 * them, loadTripData only when both are nonzero.
	 */
	static double longitude;
	static double latitude;
	/**
	 * These hold the database values until initCharts widens them into the chart's y range, so
	 * loadTripData must run first to show the raw values.
	 */
	private int maxHeight;
	private float maxSpeed;
	private int minHeight;
	/**
	 * These start at -1 and then hold the x value of the newest point placed on each chart.
	 */
	private static double lastHeightTime = -1d;
	private static double lastSpeedTime = -1d;
	/**
	 * Scratch buffers that hold a series' points while it is rebuilt; their length caps how many
	 * points each chart keeps.
	 */
	static int[] heightXs;
	static int[] heightYs;
	static int[] speedXs;
	static int[] speedYs;
	private Context context;
	static TextView timeView;
	static TextView speedView;
	static TextView avgSpeedView;
	static TextView maxHeightView;
	static TextView minHeightView;
	static TextView longitudeView;
	static TextView latitudeView;
	static TextView photoCountView;
	static TextView stopCountView;
	static TextView precisionView;
	static TextView heightView;
	static TextView speedValueView;
	private static XYSeries heightSeries;
	private static XYSeries speedSeries;
	private static XYMultipleSeriesDataset heightDataset;
	private static GraphicalView heightChartView;
	private static XYMultipleSeriesDataset speedDataset;
	private static GraphicalView speedChartView;
	private static XYMultipleSeriesRenderer heightRenderer;
	private static XYMultipleSeriesRenderer speedRenderer;
	private static double lastHeight;
	private static double lastSpeed;
	/**
	 * Set to 1 by initCharts and to 2 by onDestroy; because it is static, a destroyed instance
	 * stops point adding for every caller of updateDisplay until the next initCharts.
	 */
	private static int activityState = 1;// 1.计算，2.关闭
	/**
	 * Shared x coordinate for both charts: it starts at 0.5 in onCreate and every added point,
	 * speed or height, advances it by one.
	 */
	private static double timeAxis = 0.5d;
	private ImageView startImageView;
	private ImageView stopImageView;
	private TextView startTextView;
	private TextView stopTextView;
	boolean stopped;
	private ScrollView scrollView;

	/**
	 * Every view is null-checked because these static fields stay null until onCreate has found
	 * them. Speed is written without an exponent, then cut to its first four characters, so
	 * 12.3456 becomes "12.3", 0.00001 becomes "0.00" and 123.45 becomes "123.".
	 * Double.parseDouble still accepts "123.".
	 */
	public static void updateDisplay(double speed, int precision, int altitude) {
		String speedString = java.math.BigDecimal.valueOf(speed).toPlainString();
		if (speedString.length() > 4)
			speedString = speedString.substring(0, 4);

		if (precisionView != null)
			precisionView.setText(precision + "");

		if (speedValueView != null) {
			speedValueView.setText(speedString);
			System.out.println(activityState);

			// Only while activityState is 1; after onDestroy the static views still receive text,
			// but the charts stop growing.
			if (activityState == 1) {
				addSpeedPoint(speedString);
			}
		}

		if (heightView != null) {
			heightView.setText(altitude + "");
			if (activityState == 1) {
				System.out.println(activityState);
				addHeightPoint(altitude);
			}
		}
		if (latitudeView != null) {
			latitudeView.setText(latitude + "");
		}
		if (longitudeView != null) {
			longitudeView.setText(longitude + "");
		}
	}

	/**
	 * Plots the speed parsed from the already truncated text, so the chart shows the same value as
	 * the view. The newest point goes first and older points follow in their previous order.
	 * Precondition: onCreate and initCharts have filled the arrays, series, dataset and chart
	 * view, none of which is null-checked here.
	 */
	static void addSpeedPoint(String sspeed) {
		double speed = Double.parseDouble(sspeed);
		int l = speedSeries.getItemCount();
		// When the series holds more points than the buffers can copy, the reading is dropped;
		// with buffers of length N a call with exactly N points still fits, so the series stops at
		// N + 1 points.
		if (!(speedXs.length >= l)) {
			return;
		}
		// Height points also advance timeAxis, so an updateDisplay call reaching both charts puts
		// speed at 0.5 and height at 1.5, then speed at 2.5 and height at 3.5.
		lastSpeedTime = timeAxis;
		lastSpeed = speed;
		timeAxis++;
		// The series is detached while it is cleared and refilled, and attached again before the
		// redraw.
		speedDataset.removeSeries(speedSeries);
		// Copied values are cast to int, so only the newest point keeps its fraction: a point
		// added as (0.5, 12.3) comes back as (0, 12) on the next call.
		for (int k = 0; k < l; k++) {
			speedXs[k] = (int) speedSeries.getX(k);
			speedYs[k] = (int) speedSeries.getY(k);
		}

		speedSeries.clear();
		speedSeries.add(lastSpeedTime, lastSpeed);
		for (int k = 0; k < l; k++) {
			speedSeries.add(speedXs[k], speedYs[k]);
		}

		speedDataset.addSeries(speedSeries);
		// postInvalidate queues the redraw and may be called from any thread.
		speedChartView.postInvalidate();
	}

	/**
	 * Same rebuild as addSpeedPoint for altitude, with the same buffer limit and the same shared
	 * timeAxis; altitude is already a whole number, so only the x values lose their fraction when
	 * copied.
	 */
	static void addHeightPoint(int height) {
		int l = heightSeries.getItemCount();
		if (!(heightXs.length >= l)) {
			return;
		}

		lastHeightTime = timeAxis;
		lastHeight = height;

		timeAxis++;
		heightDataset.removeSeries(heightSeries);

		for (int k = 0; k < l; k++) {
			heightXs[k] = (int) heightSeries.getX(k);
			heightYs[k] = (int) heightSeries.getY(k);
		}

		heightSeries.clear();
		heightSeries.add(lastHeightTime, lastHeight);
		for (int k = 0; k < l; k++) {
			heightSeries.add(heightXs[k], heightYs[k]);
		}

		heightDataset.addSeries(heightSeries);
		// invalidate redraws on the calling thread, which Android requires to be the UI thread.
		heightChartView.invalidate();
	}

	/**
	 * Shows the static clock fields without zero padding, so 1, 5 and 9 appear as 1:5:9; does
	 * nothing before onCreate has found the view.
	 */
	public static void settime() {

		if (timeView != null) {
			timeView.setText(hours + ":" + minutes + ":" + seconds);
		}

	}

	/**
	 * Builds a renderer with exactly one series renderer at index 0, which configureChart relies
	 * on when it reads getSeriesRendererAt(0).
	 */
	protected XYMultipleSeriesRenderer createRenderer(int color,
			PointStyle style, boolean fill) {

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(color);
		r.setPointStyle(style);
		r.setFillPoints(fill);
		r.setLineWidth(4);
		renderer.addSeriesRenderer(r);

		return renderer;
	}

	public void initCharts() {

		// Reset to 1 so that updateDisplay adds points again after an earlier instance's onDestroy
		// set it to 2.
		activityState = 1;

		context = getApplicationContext();

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.linearLayout2);

		heightSeries = new XYSeries("海拔");

		heightDataset = new XYMultipleSeriesDataset();

		heightDataset.addSeries(heightSeries);

		heightRenderer = createRenderer(Color.BLUE, PointStyle.CIRCLE, true);

		// Axis top: a maximum of 350 becomes 450, and anything below 100 becomes 100.
		if (maxHeight >= 100) {
			maxHeight += 100;
		} else {
			maxHeight = 100;
		}

		// Axis bottom: a minimum of -20 becomes -30, and any minimum of 0 or more becomes 0.
		if (minHeight < 0) {
			minHeight = minHeight - 10;
		} else {
			minHeight = 0;
		}
		configureChart("海拔", heightRenderer, "X", "Y", 0, 240, minHeight,
				maxHeight, Color.WHITE, Color.WHITE, "m");

		heightChartView = ChartFactory
				.getLineChartView(context, heightDataset, heightRenderer);

		speedSeries = new XYSeries("速度");
		speedDataset = new XYMultipleSeriesDataset();
		speedDataset.addSeries(speedSeries);
		speedRenderer = createRenderer(Color.BLUE, PointStyle.CIRCLE, true);
		// Speed axis top is the integer part of the maximum plus 10: 57.8 becomes "57.8", is cut
		// at the dot to 57, and the top is 67. The text must contain a dot, which Float.toString
		// gives for finite values.
		String mSpeed1 = new StringBuilder(String.valueOf(maxSpeed)).toString();
		String mSpeed2 = mSpeed1.substring(0, mSpeed1.indexOf("."));
		int maxspeed = Integer.parseInt(mSpeed2);
		maxspeed = maxspeed + 10;
		configureChart("速度", speedRenderer, "X", "Y", 0, 240, 0, maxspeed,
				Color.WHITE, Color.WHITE, "km/h");
		speedChartView = ChartFactory.getLineChartView(context, speedDataset,
				speedRenderer);

		// Each call adds a new chart view to both layouts, filling them.
		layout.addView(heightChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout2.addView(speedChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

	}

	/**
	 * Applies shared styling to a renderer made by createRenderer: axis ranges from the arguments,
	 * a grid, label counts and text sizes. The x title is set to a fixed time label and the y
	 * title to yUnit.
	 */
	protected void configureChart(String title,
			XYMultipleSeriesRenderer renderer, String xTitle, String yTitle,
			double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor, String yUnit) {

		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GREEN);
		renderer.setXLabels(5);
		renderer.setYLabels(10);

		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(20);
		renderer.setXTitle("时间(秒)");
		renderer.setAxisTitleTextSize(20);
		renderer.setYTitle(yUnit);

		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPointSize((float) 2);

		renderer.setShowLegend(false);
		// Panning works along x only, so the user can move through time while the y range stays
		// fixed.
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(true);
		renderer.setZoomButtonsVisible(true);

		XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
		r.setFillPoints(true);
	}

	// 将行程统计数据填入界面
	public void loadTripData() {
		// Each route overwrites the same three views, so with several routes only the last stays
		// shown. The views that updateDisplay later fills with precision, speed and altitude first
		// show duration, distance and cost.
		TripDatabase db = new TripDatabase(this, "trip");
		SQLiteDatabase sdb = db.getReadableDatabase();
		ArrayList<Route> arrayList = db.loadLatestRoutes(sdb, trackId);
		for (int k = 0; k < arrayList.size(); k++) {
			Route route = arrayList.get(k);
			precisionView.setText(route.getDuration() + "");
			String distance = route.getDistance() + "";

			if (distance.length() > 4)
				distance = distance.substring(0, 4);
			speedValueView.setText(distance + "");

			heightView.setText(route.getCost() + "");
		}

		// Keeps one digit after the dot once the text is longer than three characters: 57.86 shows
		// as 57.8, 5.25 as 5.2, and 5.0 stays as it is.
		String spn3 = new StringBuilder(String.valueOf(maxSpeed)).toString();
		String m = "";
		if (spn3.length() > 3) {
			m = spn3.substring(0, spn3.indexOf(".") + 2);
		} else {
			m = spn3;
		}
		speedView.setText(m);

		TripDatabase stripDatabase = new TripDatabase(this, "trip");
		float averageSpeed = stripDatabase.getAverageSpeed(
				stripDatabase.getReadableDatabase(), trackId);
		String sspeed = Float.toString(averageSpeed);
		String mspeed = "";
		// Average speed is cut to four characters, so 12.345 shows as 12.3.
		if (sspeed.length() > 4) {
			mspeed = sspeed.substring(0, 4);
		} else {
			mspeed = sspeed;
		}
		avgSpeedView.setText(mspeed);
		// Shown before initCharts changes these fields, so the raw database values appear.
		maxHeightView.setText(maxHeight + "");
		minHeightView.setText(minHeight + "");
		photoCountView.setText(getPhotoCount() + "");

		TripDatabase TripDatabaselude = new TripDatabase(this, "trip");
		int count = TripDatabaselude.getPlacemarkLudian(
				TripDatabaselude.getReadableDatabase(), trackId);
		stopCountView.setText(count + "");

		// When either coordinate is 0, as with a missing intent extra, the views keep their layout
		// text.
		if (longitude != 0 && latitude != 0) {
			String lng = longitude + "";
			String lat = latitude + "";
			longitudeView.setText(lng);
			latitudeView.setText(lat);
		}
	}

	public int getPhotoCount() {
		TripDatabase db = new TripDatabase(this, "trip");
		SQLiteDatabase sdb = db.getWritableDatabase();
		return db.countTripPhotos(sdb, trackId);
	}

	/**
	 * Read from the "track_id" extra in onCreate, 0 when absent; every database query here filters
	 * by it.
	 */
	private int trackId;

	public void dismiss(View v) {
		this.finish();
	}

	Timer timer;

	List points;

	PlaybackTimerTask refreshTask;
	int tickCount = 0;
	Handler handler = new PlaybackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xingcheng_tab_setting);
		AppManager.getInstance().addActivity(this);

		// timeAxis is static and keeps counting across instances, so each new screen restarts its
		// charts at 0.5.
		timeAxis = 0.5d;
		Intent intent = this.getIntent();
		this.trackId = intent.getIntExtra("track_id", 0);
		longitude = intent.getDoubleExtra("lng", 0);
		latitude = intent.getDoubleExtra("lat", 0);
		scrollView = (ScrollView) this.findViewById(R.id.scrollview);
		precisionView = (TextView) this.findViewById(R.id.tvprecision1);
		speedValueView = (TextView) this.findViewById(R.id.tvspeed1);
		heightView = (TextView) this.findViewById(R.id.tvheight1);
		timeView = (TextView) this.findViewById(R.id.timetv);
		speedView = (TextView) this.findViewById(R.id.speedtv);
		avgSpeedView = (TextView) this.findViewById(R.id.avgspeedtv);
		maxHeightView = (TextView) this.findViewById(R.id.maxheight);
		minHeightView = (TextView) this.findViewById(R.id.minheight);
		photoCountView = (TextView) this.findViewById(R.id.photo);

		stopCountView = (TextView) this.findViewById(R.id.ludianid);
		longitudeView = (TextView) this.findViewById(R.id.lngid);
		latitudeView = (TextView) this.findViewById(R.id.latid);
		stopTextView = (TextView) this.findViewById(R.id.stoptext);
		startTextView = (TextView) this.findViewById(R.id.starttext);
		stopImageView = (ImageView) this.findViewById(R.id.stopimg);
		startImageView = (ImageView) this.findViewById(R.id.startimg);

		// The three statistics must be read before loadTripData and initCharts, which both use
		// them.
		TripDatabase TripDatabase = new TripDatabase(this, "trip");
		this.maxHeight = TripDatabase.getMaxHeight(
				TripDatabase.getReadableDatabase(), this.trackId);

		TripDatabase TripDatabase1 = new TripDatabase(this, "trip");
		this.maxSpeed = TripDatabase1.getMaxSpeed(
				TripDatabase1.getReadableDatabase(), this.trackId);

		TripDatabase TripDatabase2 = new TripDatabase(this, "trip");
		this.minHeight = TripDatabase2.getMinHeight(
				TripDatabase2.getReadableDatabase(), this.trackId);

		TripDatabase tripDatabase = new TripDatabase(
				getApplicationContext(), "trip");
		points = tripDatabase.loadRoutes(
				tripDatabase.getReadableDatabase(), trackId);
		// The arrays hold the stored point count plus 200.
		int stored = points == null ? 0 : points.size();
		heightXs = new int[stored + 200];
		heightYs = new int[stored + 200];
		speedXs = new int[stored + 200];
		speedYs = new int[stored + 200];
		// Order matters: loadTripData shows the raw height extremes, then initCharts turns them
		// into axis bounds and builds the series that updateDisplay needs.
		loadTripData();
		initCharts();

		// A daemon timer, so it does not keep the process alive; the task first runs after 50 ms
		// and then every 50 ms.
		timer = new Timer(true);
		refreshTask = new PlaybackTimerTask(this);
		timer.schedule(refreshTask, 50, 50);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static, so this also stops chart updates requested through updateDisplay by any other
		// code.
		activityState = 2;
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Timer cannot be rescheduled and nothing here restarts it on resume; only a
		// new onCreate schedules a new one.
		if (timer != null) {
			timer.cancel();
		}

		if (refreshTask != null) {
			refreshTask.cancel();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch, so the scroll view does not scroll while stopped and
		// scrolls normally after start.
		return stopped;
	}

	/**
	 * Swaps the start controls for the stop controls; stop registers the same listener, so either
	 * call is enough for onTouch to take effect.
	 */
	public void start(View v) {
		stopImageView.setVisibility(View.VISIBLE);
		stopTextView.setVisibility(View.VISIBLE);
		startTextView.setVisibility(View.GONE);
		startImageView.setVisibility(View.GONE);
		stopped = false;
		scrollView.setOnTouchListener(this);
	}

	public void stop(View v) {
		stopTextView.setVisibility(View.GONE);
		stopImageView.setVisibility(View.GONE);
		startTextView.setVisibility(View.VISIBLE);
		startImageView.setVisibility(View.VISIBLE);
		stopped = true;
		scrollView.setOnTouchListener(this);
	}
}
