/*
 * Shows a saved trip, chosen by the "track_id" intent extra, on a map with altitude and speed line
 * charts beside it. onCreate loads track points, placemarks, routes and chart bounds from
 * TripDatabase, turns the first track point and each placemark start into GeoPoints, adds a
 * TraceOverlay, styles two achartengine charts and starts a 100 ms timer. A second 1 s timer runs
 * only between the play and pause buttons. At most one PhotoOverlay (po) sits on the map: each
 * method that shows a point releases and removes the previous one first. New chart samples go to
 * the front of their series.
 */
package com.Google;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import com.Google.db.TripDatabase;
import com.Google.util.AppManager;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.Marker;
import com.dortatia.ui.TripInfo;

import app.map.overlay.photo.PhotoItem;
import app.map.overlay.photo.PhotoOverlay;

import java.io.File;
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

public class TraceMap extends MapActivity {
	MapController mapController;
	MapView mapView;
	/**
	 * trackPoints holds MapPoint entries and placemarks holds TripInfo entries; both are cast to
	 * those types when read.
	 */
	ArrayList trackPoints;
	List placemarks;
	/**
	 * Two slots, but onCreate fills only index startIndex (0), so slot 1 stays null.
	 */
	private GeoPoint[] markerPoints;
	GeoPoint[] routePoints;
	private XYSeries altitudeSeries, speedSeries;
	private XYMultipleSeriesDataset altitudeDataset, speedDataset;
	private XYMultipleSeriesRenderer altitudeRenderer, speedRenderer;
	private GraphicalView altitudeView, speedView;
	View playbackPanel;
	private View speedPanel, altitudePanel;
	Button playButton, pauseButton;
	private View zoomDownButton, zoomUpButton;
	TextView speedLabel,backLabel,speedValueLabel,altitudeValueLabel;
	private Timer refreshTimer, playbackTimer;
	private OwnerUploadTimerTask refreshTask;
	private OwnerRefreshTimerTask playbackTask;
	private Context context;
	private MapPoint currentPoint;
	/**
	 * altitudeX and speedX start at -1 and are overwritten with the step counter each time a chart
	 * point is added.
	 */
	private double altitudeX = -1, speedX = -1, altitude, speed;
	double photoLat, photoLng;
	private Bitmap photoBitmap;
	private TripInfo currentNode;
	/**
	 * Sent as a string into every PhotoItem built by photoselect.
	 */
	private int photoLimit = 500;
	public  boolean dialogDismissed=true;
	int startIndex = 0;
	/**
	 * Position in placemarks stepped by huifangshang and huifanghou, which keep it within 0 to
	 * size-1.
	 */
	public int routeIndex = 0;
	private int photoIndex = 0;
	private int photoCount;
	boolean isPlaying = false;
	int sampleCount=0,sampleIndex=0;
	
	public static int playbackState = 0;
	
	public Bitmap markStartBitmap;
	public Bitmap startBitmap;
	public Bitmap photoFlagBitmap;
	public Bitmap stopBitmap;
	public Bitmap ballBitmap;
	
	TraceOverlay traceOverlay;
	ArrayList routeList;
	AlertDialog dialog;
	int id;
	ArrayList dd;
	PhotoOverlay po;
	private Drawable pointDrawable, photoDrawable;
	private long lastClickTime, elapsedTime;
	
	/**
	 * Adds exactly one series renderer, with a 4 px line. styleChart later fetches it at index 0,
	 * so it relies on this single entry.
	 */
	protected XYMultipleSeriesRenderer createRenderer(int color, PointStyle style,
			boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(color);
		r.setPointStyle(style);
		r.setFillPoints(fill);
		r.setLineWidth(4);
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	/**
	 * 回收图片
	 */
	public void recycleBitmaps() {
		// 释放Bitmap
		if (markStartBitmap != null && !markStartBitmap.isRecycled()) {
			markStartBitmap.recycle(); // 回收bitmap图片,即把数组清空
			// Nulling after recycle makes a repeated call skip this bitmap instead of touching a
			// recycled one.
			markStartBitmap = null;
		}
		if (startBitmap != null && !startBitmap.isRecycled()) {
			startBitmap.recycle(); // 回收bitmap图片,即把数组清空
			startBitmap = null;
		}
		if (photoFlagBitmap != null && !photoFlagBitmap.isRecycled()) {
			photoFlagBitmap.recycle(); // 回收bitmap图片,即把数组清空
			photoFlagBitmap = null;
		}
		if (stopBitmap != null && !stopBitmap.isRecycled()) {
			stopBitmap.recycle(); // 回收bitmap图片,即把数组清空
			stopBitmap = null;
		}
		if (ballBitmap != null && !ballBitmap.isRecycled()) {
			ballBitmap.recycle(); // 回收bitmap图片,即把数组清空
			ballBitmap = null;
		}
	}

	/**
	 * Replaces any shown photo overlay with a single pin drawn with pointDrawable. It also stores
	 * photoLat and photoLng, which btn_5 and btn_6 later use to query photos. The literal string
	 * "null" for addr becomes a fixed placeholder message.
	 */
	public void showMarker(double lat, double lng, String addr,
			String heading, int type, int as_id, int height, int wet, String url) {
		photoLat = lat;
		photoLng = lng;
		if (addr.equals("null")) {
			addr = "暂时无法获取地理位置信息";
		}
		if (po != null) {
			po.releaseResources();
			mapView.getOverlays().remove(po);
			po = null;
		}
		
			po = new PhotoOverlay(pointDrawable, mapView);
		
		// Microdegrees, truncated toward zero: for example, 31.2345678 becomes 31234567.
		gp = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
		
		PhotoItem po_item=new PhotoItem(gp, heading, addr,"", height+"",wet+"", url,0,"0",0);
		
		po.addItem(po_item);
		mapView.getOverlays().add(po);

	}
	
	/**
	 * Looks up photos for the current track at this point and index. If any exist, the first one's
	 * id plus address becomes the item's photo path and photoDrawable is used. Otherwise the path
	 * is empty, pointDrawable is used and the click clock restarts. The item gets focus once it is
	 * added.
	 */
	public void showTripPoint(String heading,String addr, String url, double lat, double lng,int height,int index) {
			String an;
		TripDatabase d = new TripDatabase(this, "trip");
		ArrayList  arrlist= d.loadPhotosAtPoint(d.getReadableDatabase(),
				id, index,lat, lng);
		if (addr.equals("null")) {
			addr = "暂时无法获取地理位置信息";
		}
		if (po != null) {
			po.releaseResources();
			mapView.getOverlays().remove(po);
			po = null;
		}
		if(arrlist.size()!=0){
			Marker ma=(Marker)arrlist.get(0);
			an=ma.getId()+ma.getAddress();
			
			po = new PhotoOverlay(photoDrawable, mapView);
			// Milliseconds since lastClickTime, which is set by the no-photo branch and by
			// photoselect: for example, 3500 - 1000 gives 2500.
			elapsedTime = System.currentTimeMillis() - lastClickTime;
			}else{
		an="";
		po = new PhotoOverlay(pointDrawable, mapView);
		lastClickTime = System.currentTimeMillis();
		}
		gp = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
		PhotoItem po_item=new PhotoItem(gp, heading, addr,an, height+"","", url,0,"0",elapsedTime);
		// Zeroed after use, so the no-photo branch, which never sets elapsedTime, always passes 0.
		elapsedTime = 0;
		po.addItem(po_item);
		mapView.getOverlays().add(po);
		po.focusFirst();
	}

	/**
	 * Drops the current photo overlay, if any, and frees its resources.
	 */
	public void xiaoshi() {
		if (mapView.getOverlays() != null) {
			if (po != null) {
				po.releaseResources();
				mapView.getOverlays().remove(po);
				po = null;
			}
		}
	}

	/**
	 * Both charts use an X range of 1 to 240 with 5 X labels and 10 Y labels. The xAxisName and
	 * yAxisName titles set first are overwritten further down.
	 */
	protected void styleChart(String title, XYMultipleSeriesRenderer mRenderer,
			String xAxisName, String yAxisName, double minX, double maxX,
			double minY, double maxY, int axesColor, int labelsColor,
			String value) {
		mRenderer.setChartTitle(title);
		mRenderer.setXTitle(xAxisName);
		mRenderer.setYTitle(yAxisName);
		mRenderer.setXAxisMin(minX);
		mRenderer.setXAxisMax(maxX);
		mRenderer.setYAxisMin(minY);
		mRenderer.setYAxisMax(maxY);
		mRenderer.setAxesColor(axesColor);
		mRenderer.setLabelsColor(labelsColor);
		mRenderer.setShowGrid(true);// 是否显示网格
		mRenderer.setGridColor(Color.GREEN);// 设置网格颜色为绿色
		mRenderer.setXLabels(5);// X轴有多少个单位
		mRenderer.setYLabels(10);// Y轴有多少个单位
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(15);

		// Overrides the X title that came from xAxisName.
		mRenderer.setXTitle("\u65f6\u95f4(\ufffd?");
		mRenderer.setAxisTitleTextSize(20);
		// The Y title becomes the unit string passed as value, replacing yAxisName.
		mRenderer.setYTitle(value);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);

		mRenderer.setPointSize((float) 2);
		mRenderer.setShowLegend(false);// 是否显示图例
		// Panning is allowed along X only.
		mRenderer.setPanEnabled(true,false);//是否可滚动
		mRenderer.setZoomEnabled(true);//放大缩小
		mRenderer.setZoomButtonsVisible(true);//是否显示缩放按钮
		// Depends on createRenderer having added a series renderer at index 0.
		XYSeriesRenderer r = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(0);
		r.setFillPoints(true);
	}
	
	/**
	 * Stops the 100 ms refresh timer started in onCreate, together with its task. The timer field
	 * is nulled but the task field is kept.
	 */
	public void stopTimers() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer=null;
		}
		if(refreshTask!=null){
			refreshTask.cancel();
			}
	}

	/**
	 * Called from pause, onPause and onDestroy. It also runs when nothing is playing: a null timer
	 * is skipped, and cancelling an already cancelled TimerTask has no effect.
	 */
	public void stopPlayback() {
		if (playbackTimer != null) {
			playbackTimer.cancel();
			playbackTimer=null;
		}
		if (playbackTask != null) {
			playbackTask.cancel();
		}
	}

	/**
	 * Order matters here. The database loads must run before the arrays sized from placemarks and
	 * trackPoints, and the altitude and speed bounds must be loaded before the charts are styled.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.huifangxml);
		playbackPanel = findViewById(R.id.rel);
		playButton = (Button) playbackPanel.findViewById(R.id.huifangstartbt);
		pauseButton = (Button) playbackPanel.findViewById(R.id.huifangpausebt);
		zoomDownButton = playbackPanel.findViewById(R.id.btn_zoom_down);
		zoomUpButton = playbackPanel.findViewById(R.id.btn_zoom_up);
		speedLabel = (TextView) findViewById(R.id.huifangspeed);
		backLabel = (TextView) findViewById(R.id.huifanghuiba);
		speedValueLabel = (TextView) findViewById(R.id.sudushu);
		altitudeValueLabel = (TextView) findViewById(R.id.haibashu);
		speedPanel = findViewById(R.id.sudulin);
		altitudePanel = findViewById(R.id.haibalin);
		AppManager.getInstance().addActivity(this);
		// The track id is 0 when the extra is missing.
		id=this.getIntent().getIntExtra("track_id",0);
		mapView = (MapView) findViewById(R.id.main_MapView);
		mapView.setClickable(true);
		mapController = mapView.getController();
		mapController.setZoom(15);
		// Each query opens a fresh "trip" helper. If one fails, the stack trace is printed and
		// later fields keep their defaults: null lists and 0 bounds.
		try {
			TripDatabase d = new TripDatabase(this, "trip");
			trackPoints = d.loadTrackPoints(d.getReadableDatabase(), id);
			
			TripDatabase v = new TripDatabase(this, "trip");
			placemarks = v.loadPlacemarksFull(v.getReadableDatabase(), id);
			
			TripDatabase n = new TripDatabase(this, "trip");
			routeList = n.loadRoutes(n.getReadableDatabase(), id);
			
			TripDatabase nm = new TripDatabase(this, "trip");
			altitudeMax=nm.getMaxHeight(nm.getReadableDatabase(), id);
			TripDatabase nl = new TripDatabase(this, "trip");
			speedAverage=nl.getMaxSpeed(nl.getReadableDatabase(), id);
			
			TripDatabase nl1 = new TripDatabase(this, "trip");
			altitudeMin=nl1.getMinHeight(nl1.getReadableDatabase(), id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		markerPoints = new GeoPoint[2];
		// One route point per placemark.
		routePoints=new GeoPoint[placemarks.size()];
		
		if (trackPoints.size() != 0&&trackPoints!=null) {
			// addAltitudePoint and addSpeedPoint copy a whole series into these arrays, so each
			// series must stay within trackPoints.size() points.
			altitudeXValues = new int[trackPoints.size()];
			altitudeYValues = new int[trackPoints.size()];
			speedXValues = new int[trackPoints.size()];
			speedYValues = new int[trackPoints.size()];
			// The first track point becomes the start marker, and the map animates to it.
			currentPoint = (MapPoint) trackPoints.get(0);
			markerPoints[startIndex] = new GeoPoint((int) (currentPoint.getLatitude() * 1e6),
					(int) (currentPoint.getLongitude() * 1e6));
			mapController.animateTo(markerPoints[0]);
		}
		
		if (placemarks.size() != 0&&placemarks!=null) {
			for (int i = 0; i < placemarks.size(); i++) {
				currentNode = (TripInfo) placemarks.get(i);
				routePoints[i] = new GeoPoint((int) (currentNode.getStartLat() * 1e6),
				(int) (currentNode.getStartLng() * 1e6));
			}
		}
			// These bitmaps are freed by recycleBitmaps on destroy.
			startBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.start);
			stopBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.stop);
			markStartBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.mark_start1);
			ballBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.qiu);
			photoFlagBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.mark_photo_flag_img);
			// pointDrawable marks points without photos, and photoDrawable marks points with
			// photos.
			pointDrawable = getResources().getDrawable(R.drawable.lanse);
			photoDrawable = getResources().getDrawable(R.drawable.mark_photo_flag_imglanse);
			
			// The overlay gets the start point markerPoints[0], and slot 1 is still null here.
			traceOverlay=new TraceOverlay(this,this.getResources(), this, markerPoints[1],markerPoints[1], id,markerPoints[0]);
			mapView.getOverlays().add(traceOverlay);
		
		context = getApplicationContext();
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.linearLayout2);

		altitudeSeries = new XYSeries("海拔");
		altitudeDataset = new XYMultipleSeriesDataset();
		altitudeDataset.addSeries(altitudeSeries);
		altitudeRenderer = createRenderer(Color.BLUE, PointStyle.CIRCLE, true);
		// 纵轴上下留出余量
		if(altitudeMax<=100){
			 altitudeMax=altitudeMax+10;
			 }else{
			 altitudeMax=altitudeMax+20;
			 }
		 
		 // Examples: a minimum of -5 gives -15, and any non-negative minimum is pinned to 0.
		 if(altitudeMin<0){
			 altitudeMin=altitudeMin-10;
			 }else{
			 altitudeMin=0;
			 }
		styleChart("海拔", altitudeRenderer, "X", "Y", 1,
				240, altitudeMin, altitudeMax, Color.WHITE, Color.WHITE,"米");

		altitudeView = ChartFactory.getLineChartView(context, altitudeDataset,
				altitudeRenderer);

		speedSeries = new XYSeries("速度");
		speedDataset = new XYMultipleSeriesDataset();
		speedDataset.addSeries(speedSeries);
		speedRenderer = createRenderer(Color.BLUE, PointStyle.CIRCLE, true);
		String s9=speedAverage+"";
		 // Takes the integer part from the float's text: 23.7 gives "23.7", then 23, and adding 5
		 // gives 28 as the Y maximum.
		 int co=Integer.parseInt(s9.substring(0,s9.indexOf(".")));
		 co=co+5;
		
		styleChart("速度", speedRenderer, "X", "Y", 1,
				240, 1, co,
				Color.WHITE, Color.WHITE, "公里/小时");

		speedView = ChartFactory.getLineChartView(context, speedDataset,
				speedRenderer);

		layout.addView(altitudeView,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		layout1.addView(speedView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// A daemon timer, first run after 100 ms and then every 100 ms. It is cancelled in
		// stopTimers.
		refreshTimer = new Timer(true);
		refreshTask = new OwnerUploadTimerTask(this);
		refreshTimer.schedule(refreshTask, 100, 100);

	}
	
	/**
	 * Steps back one placemark. At index 0 it only shows a long toast. The TripInfo getters fill
	 * positional arguments: image URL as heading, city as addr, title as url, trip id as height
	 * and price as index.
	 */
	public void huifangshang(View v) {
		if (placemarks != null) {
			if (placemarks.size() != 0) {
				System.out.println(routeIndex + "))))))))))))))))))))))))");

				if (routeIndex == 0) {
					routeIndex = 0;
					Toast.makeText(this, "没有啦", 1).show();

				} else {
					routeIndex--;
					TripInfo t = (TripInfo) placemarks.get(routeIndex);
					showTripPoint(t.getImageUrl(),
							t.getCity(), t.getTitle(),
							t.getStartLat(), t.getStartLng(),
							t.getTripId(), t.getPrice());
				}
			}
		}
	}

	/**
	 * dd must already be filled by photoselect. The selected marker's type gives a photo id, and
	 * every photo with that id is opened with ACTION_VIEW from the file path id plus address;
	 * launch failures are swallowed. Afterwards photoIndex is reset to 0.
	 */
	public void zhaopiankan(View v) {
		Marker ma = (Marker) dd.get(photoIndex);
		
		if(ma!=null){
			TripDatabase d = new TripDatabase(this, "trip");
			photoId = d.findPhotoId(d.getReadableDatabase(), ma.getType(),
					id);
			
			TripDatabase p = new TripDatabase(this, "trip");
			ArrayList<Marker> mnj=p.loadPhotosById(p.getReadableDatabase(), id, photoId);
			if(mnj!=null||mnj.size()!=0){
				for (Marker mm:mnj){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					
					String type = Intent.ACTION_VIEW;
					if (type != null) {
						intent.setDataAndType(Uri.fromFile(new File(mm.getId()
								+ mm.getAddress())),
								"vnd.android.cursor.dir/image");
						try {
							startActivity(intent);
						} catch (Exception e) {
							
						}
					}
				 }
				photoIndex=0;
				}
		}
	}

	/**
	 * Steps forward one placemark. With 3 placemarks and routeIndex 2, the index stays 2 and a
	 * toast is shown.
	 */
	public void huifanghou(View v) {
		if (placemarks != null) {
			if (placemarks.size() != 0) {

				if (routeIndex >= placemarks.size() - 1) {
					routeIndex = placemarks.size() - 1;
					Toast.makeText(this, "没有啦", 1).show();

				} else {
					routeIndex++;
					TripInfo t = (TripInfo) placemarks.get(routeIndex);
					showTripPoint(t.getImageUrl(),
							t.getCity(), t.getTitle(),
							t.getStartLat(), t.getStartLng(),
							t.getTripId(), t.getPrice());
				}
			}
		}
	}

	/**
	 * Swaps the buttons and starts a daemon timer that first fires after 1 s, then every 1 s.
	 * huifangpause or onPause cancels it.
	 */
	public void huifangstart(View view) {
		playButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		playbackTimer = new Timer(true);
		
		playbackTask = new OwnerRefreshTimerTask(this);
		playbackTimer.schedule(playbackTask, 1000, 1000);
	}

	public void huifangpause(View view) {
		playButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		stopPlayback();
	}

	/**
	 * Cleanup happens in onDestroy.
	 */
	public void dismisshui(View v) {
		this.finish();
		
	}

	/**
	 * Zooms out only above level 2: at level 3 a press gives 2, and the next press only changes
	 * the button background. The view recentres on currentPoint when it is set.
	 */
	public void zoom_down(View v) {// 缩小
		if (mapView.getZoomLevel() > 2) {
			zoomUpButton.setBackgroundResource(R.drawable.fangdabg);
			mapController.setZoom(mapView.getZoomLevel() - 1);
			Animation scale = AnimationUtils.loadAnimation(this,R.anim.zoom_d);
			mapView.startAnimation(scale);
			if (currentPoint != null) {
				gp = new GeoPoint((int) (currentPoint.getLatitude() * 1e6),
						(int) (currentPoint.getLongitude() * 1e6));
				mapController.animateTo(gp);
			}
		} else {
			v.setBackgroundResource(R.drawable.smallblue);
		}
	}

	/**
	 * Zooms in only below level 20. At level 20 a press only changes the button background.
	 */
	public void zoom_up(View v) {// 放大
		if (mapView.getZoomLevel() < 20) {
			zoomDownButton.setBackgroundResource(R.drawable.smallbg);
			mapController.setZoom(mapView.getZoomLevel() + 1);
			Animation scale = AnimationUtils.loadAnimation(this,R.anim.zoom_u);
			mapView.startAnimation(scale);
			if (currentPoint != null) {
				gp = new GeoPoint((int) (currentPoint.getLatitude() * 1e6),
						(int) (currentPoint.getLongitude() * 1e6));
				mapController.animateTo(gp);
			}
		} else {
			v.setBackgroundResource(R.drawable.fangdablue);
		}
	}

	/**
	 * Frees bitmaps, cancels both timers and clears overlays and po before the process exits.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		startIndex = markerPoints.length;
		recycleBitmaps();
		stopTimers();
		stopPlayback();
		if(mapView!=null){
			mapView.getOverlays().clear();
			
			mapView.invalidate();
			
			mapView.getOverlays().remove(traceOverlay);
			
		}
		if (po != null) {
			po.releaseResources();
			mapView.getOverlays().remove(po);
			po = null;
		}
		finish();
		// Ends the whole process, not just this activity.
		System.exit(0);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Back with the playback panel visible clears the overlays and finishes. Back with a chart
	 * panel visible hides it and shows the playback panel again. Every key returns false,
	 * reporting the event as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playbackPanel.getVisibility() == View.VISIBLE) {
		if(mapView!=null){
			mapView.getOverlays().clear();
			mapView.invalidate();
			}
		finish();
		}
			if(speedPanel.getVisibility() == View.VISIBLE){
				speedPanel.setVisibility(View.GONE);
				playbackPanel.setVisibility(View.VISIBLE);
				}
			if(altitudePanel.getVisibility() == View.VISIBLE){
				altitudePanel.setVisibility(View.GONE);
				playbackPanel.setVisibility(View.VISIBLE);
				}
		}
		return false;
	}

	/**
	 * dialog must be assigned before this runs.
	 */
	public void daorucanclemessage(View view) {
		dialogDismissed=true;
		dialog.dismiss();
	}
	/**
	 * Also frees the photo bitmap and resets photoIndex, so the next browse starts at the first
	 * photo.
	 */
	public void daorucanclemessage1(View view) {
		if(photoBitmap!=null){
			photoBitmap.recycle();
			photoBitmap=null;
			}
		photoIndex=0;
		dialogDismissed=true;
		dialog.dismiss();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the activity leaves the foreground.
		stopPlayback();
	}

	@Override
	protected void onResume() {
		dialogDismissed=true;
		super.onResume();
	}
	

	/**
	 * Shows only the speed chart panel. Back or xiaoshi(View) brings the playback panel back.
	 */
	public void suduButton(View v) {
		speedPanel.setVisibility(View.VISIBLE);
		altitudePanel.setVisibility(View.GONE);
		playbackPanel.setVisibility(View.GONE);
		
	}

	/**
	 * Shows only the altitude chart panel, hiding the others.
	 */
	public void haibaButton(View v) {
		altitudePanel.setVisibility(View.VISIBLE);
		speedPanel.setVisibility(View.GONE);
		playbackPanel.setVisibility(View.GONE);
		
	}
	public void revampludian(View v){
		// Shows a toast saying the trip can only be viewed, not changed.
		Toast.makeText(this, "只能查看,不能修改!", 1).show();
		}

	/**
	 * Moves to the previous photo. The decoded image is shown in imageButton, and the last photo
	 * returned by the query stays visible. At photoIndex 0 the index drops to -1, is restored to 0
	 * and a toast is shown.
	 */
	public void btn_5(View v) {

		photoIndex = photoIndex - 1;

		if (photoIndex >= 0) {
			Marker ma = (Marker) dd.get(photoIndex);
			if (photoBitmap != null) {
				photoBitmap.recycle();
			}
			try {
				TripDatabase d = new TripDatabase(this, "trip");
				ArrayList<Marker> pp=d.loadPhotosAtPoint(d.getReadableDatabase(), id,
						ma.getType(), photoLat, photoLng);
				for(Marker m1:pp){
					BitmapFactory.Options op = new BitmapFactory.Options();
					// The decoder rounds this down to a power of two, so images load at 1/8 of
					// their width and height.
					op.inSampleSize = 10;
					
					photoBitmap = BitmapFactory.decodeFile(m1.getId()+ m1.getAddress(),op);
					imageButton.setImageBitmap(photoBitmap);
					}
				
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			photoIndex++;
			Toast.makeText(TraceMap.this, "没有照片", 1).show();
		}
	}

	/**
	 * Moves to the next photo, bounded by photoCount from photoselect. With photoCount 3 and
	 * photoIndex 2, the index goes to 3, is restored to 2 and a toast is shown.
	 */
	public void btn_6(View v) {
		photoIndex = photoIndex + 1;

		if (photoIndex < photoCount) {
			Marker ma = (Marker) dd.get(photoIndex);
			if (photoBitmap != null) {
				photoBitmap.recycle();
			}
			try {
				TripDatabase d = new TripDatabase(this, "trip");
				ArrayList<Marker> pp=d.loadPhotosAtPoint(d.getReadableDatabase(), id,
						ma.getType(), photoLat, photoLng);
				for(Marker m1:pp){
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inSampleSize = 10;
					
					photoBitmap = BitmapFactory.decodeFile(m1.getId()
							+ m1.getAddress(),op);
					imageButton.setImageBitmap(photoBitmap);
					}
				
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			photoIndex--;
			Toast.makeText(TraceMap.this, "没有照片", 1).show();
		}

		
	}

	/**
	 * altitudeMax and altitudeMin come from getMaxHeight and getMinHeight and are padded in
	 * onCreate. speedAverage holds the getMaxSpeed result, whose integer part plus 5 is the speed
	 * chart top.
	 */
	private int altitudeMax,altitudeMin;
	private float speedAverage;
	
	private ImageView imageButton;
	int altitudeXValues[], altitudeYValues[], speedXValues[],speedYValues[];

	Handler altitudeHandler = new TracePlaybackHandler(this);

	Handler speedHandler = new TraceStepHandler(this);

	
	/**
	 * Both step counters start at 1, so the first added point gets x = 2.
	 */
	double altitudeStep=1,speedStep=1;
	// 新数据点插到序列最前面，原有点依次排在后面
	void addAltitudePoint(int altitude) {
		// Removes the series from the dataset and copies its points into int buffers. It then
		// clears the series, adds the new point and re-adds the old points after it. For example,
		// [(2,100)] plus 120 gives [(3,120),(2,100)].
		altitudeStep = altitudeStep+1;
		altitudeX =altitudeStep;
		this.altitude = (double) altitude;
		altitudeDataset.removeSeries(altitudeSeries);
		int num = altitudeSeries.getItemCount();
		for (int i = 0; i < num; i++) {
			altitudeXValues[i] = (int) altitudeSeries.getX(i);
			altitudeYValues[i] = (int) altitudeSeries.getY(i);
		}
		altitudeSeries.clear();
		altitudeSeries.add(altitudeX, this.altitude);
		for (int i = 0; i < num; i++) {
			altitudeSeries.add(altitudeXValues[i], altitudeYValues[i]);
		}
		altitudeDataset.addSeries(altitudeSeries);
		altitudeView.invalidate();
	}

	void addSpeedPoint(String sp) {
		// Throws NumberFormatException on non-numeric text. Old speeds are cast to int when
		// re-added, so only the newest keeps its fraction: adding 12.5 and then 8.0 gives
		// [(3,8.0),(2,12)].
		double speed = Double.parseDouble(sp);
		speedStep = speedStep+1;
		speedX =speedStep;
		this.speed = speed;
		speedDataset.removeSeries(speedSeries);
		int num = speedSeries.getItemCount();
		for (int i = 0; i < num; i++) {
			speedXValues[i] = (int) speedSeries.getX(i);
			speedYValues[i] = (int) speedSeries.getY(i);
		}
		speedSeries.clear();
		speedSeries.add(speedX, this.speed);
		for (int i = 0; i < num; i++) {
			speedSeries.add(speedXValues[i], speedYValues[i]);
		}
		speedDataset.addSeries(speedSeries);
		speedView.invalidate();
	}
	
	/**
	 * Shared GeoPoint rewritten by each show method and by the zoom handlers.
	 */
	GeoPoint gp;
	private int photoId;
	/**
	 * Overwrites the activity's track id with the id argument, which later queries in zhaopiankan,
	 * btn_5 and btn_6 use. Each photo found replaces the overlay, so only the last one's item
	 * remains. Afterwards dd and photoCount are reloaded for this point. The url argument becomes
	 * the address text, and j becomes the item's url.
	 */
	public synchronized void photoselect(String url,String heading,int index, int id, double lat, double lng,int height, int wet,String j) {
		photoLat = lat;
		photoLng = lng;
		this.id=id;
		if(photoBitmap!=null){
			photoBitmap.recycle();
			photoBitmap=null;
			}
		TripDatabase d = new TripDatabase(this, "trip");
		ArrayList<Marker>  arrlist= d.loadPhotosAtPoint(d.getReadableDatabase(),
				id, index,lat, lng);
		String str=url;
		for (Marker ma : arrlist) {
			
			if (str.equals("null")) {
				str = "暂时无法获取地理位置信息";
			}
			if (po != null) {
				po.releaseResources();
				mapView.getOverlays().remove(po);
				po = null;
			}
			po = new PhotoOverlay(photoDrawable, mapView);
			
			gp = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
			// Two calls 1.5 s apart give 1500; the clock then restarts.
			elapsedTime = System.currentTimeMillis() - lastClickTime;
			lastClickTime = System.currentTimeMillis();
			
			PhotoItem po_item=new PhotoItem(gp, heading, str,ma.getId()+ma.getAddress(), height+"",photoLimit+"", j,0,"0",elapsedTime);
			elapsedTime = 0;
			po.addItem(po_item);
			mapView.getOverlays().add(po);
		}
		TripDatabase n = new TripDatabase(this, "trip");
		dd = n.loadPhotoIds(n.getReadableDatabase(), id, lat, lng);
		photoCount = dd.size();
		
	}

		
	/**
	 * Differs from the no-argument xiaoshi: this hides whichever chart panel is open and shows the
	 * playback panel.
	 */
	public void xiaoshi(View v) {
		if(altitudePanel.getVisibility() == View.VISIBLE){
		altitudePanel.setVisibility(View.GONE);
		playbackPanel.setVisibility(View.VISIBLE);
		}
		if(speedPanel.getVisibility() == View.VISIBLE){
			speedPanel.setVisibility(View.GONE);
			playbackPanel.setVisibility(View.VISIBLE);
			}
		
	}

}
