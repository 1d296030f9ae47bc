/*
 * Draws a trip on a map view and reacts to touches on its markers. draw places a bitmap, an anchor
 * dot and a title for each marker inside the visible area, then traces routePoints as one blue
 * line with start and end flags. onTouchEvent hit-tests the marker bitmaps, stores the touched
 * marker's coordinates as the selection and asks the activity to show point or photo details. The
 * next draw compares each marker's coordinates with that selection to choose the highlighted
 * bitmap, so selection flows from touch handling into drawing only through selectedLat,
 * selectedLng and hasSelection.
 */
package com.dortatia.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.Google.MainActivity;
import com.Google.R;
import com.autonavi.util.TripDetails;
import com.autonavi.util.TripParser;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.List;

public class TripOverlay extends Overlay {

	private Paint labelPaint = new Paint();
	private Paint routePaint = new Paint();
	private Paint pointPaint = new Paint();
	private double selectedLat, selectedLng;
	private int tripId = 0, zoom;
	public boolean clickable = true;
	/**
	 * Set to 1 by onTouchEvent on the first selection and never reset in this class; until then
	 * draw ignores selectedLat and selectedLng, so their initial 0,0 highlights nothing.
	 */
	private int hasSelection = 0;
	private boolean active = true;
	boolean drawing = false;
	boolean ready = false;
	public int state = 1;
	public boolean visible = true;
	boolean outOfView = false;
	MainActivity activity;
	public List routePoints;
	public List markers;
	public List extraMarkers; 
	private Resources resources;
	private Projection projection;
	TripParser callback;
	public Bitmap defaultMarker, startFlag, endFlag, selectedMarker;
	public Bitmap photoMarker, selectedPhotoMarker;	
	private int markerHeight, markerWidth;
	private TripDetails currentPoint, routePoint, touchedPoint;
	private Point markerPixel, routePixel, startPixel;

	public TripOverlay(Resources resources, Projection projection, final MainActivity activity, 
			List routePoints, List markers, TripParser callback,  MapView mapView, List extraMarkers) {

		this.activity = activity;
		this.routePoints = routePoints;
		this.markers = markers;
		this.extraMarkers = extraMarkers;
		this.resources = resources;
		this.projection = projection;
		this.callback = callback;
		defaultMarker = BitmapFactory.decodeResource(resources,
				R.drawable.mark_start1);
		
		startFlag = BitmapFactory.decodeResource(resources,
				R.drawable.start);
		endFlag = BitmapFactory.decodeResource(resources,
				R.drawable.stop);	
		selectedMarker = BitmapFactory.decodeResource(resources,
				R.drawable.lanse);
		photoMarker = BitmapFactory.decodeResource(resources,
				R.drawable.mark_photo_flag_img);
		selectedPhotoMarker = BitmapFactory.decodeResource(resources,
				R.drawable.mark_photo_flag_imglanse);			

		
		pointPaint.setPathEffect(new CornerPathEffect(8));
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setStrokeWidth(4);
		pointPaint.setColor(Color.BLUE);
		labelPaint.setStrokeWidth(1);
		labelPaint.setARGB(255, 255, 0, 0);
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setDither(true);
		labelPaint.setTextSize(14);
		// 画轨迹
		routePaint.setPathEffect(new CornerPathEffect(2));
		routePaint.setStyle(Paint.Style.STROKE);
		routePaint.setStrokeWidth(8);
		routePaint.setColor(Color.BLUE);
		// Every bitmap, including the flags and photo markers, is offset by these defaultMarker
		// dimensions, so all of them are placed as if they were this size.
		markerHeight = defaultMarker.getHeight();
		markerWidth = defaultMarker.getWidth();
		state = 1;
	}
    public synchronized boolean draw(Canvas canvas, MapView mapView,
			boolean shadow, long when) {
		if(visible == false) return false;
		// The shadow pass draws nothing; all drawing happens in the normal pass.
		if (shadow) {
			return false;
		}
		int viewWidth = canvas.getWidth();
		int viewHeight = canvas.getHeight();
		// Converts the canvas corners with the projection given to the constructor: pixel (0,0)
		// yields the top latitude and left longitude, and pixel (width,height) yields the bottom
		// latitude and right longitude, all in microdegrees.
		GeoPoint leftBottom = projection.fromPixels(viewWidth, viewHeight);
		GeoPoint rightTop = projection.fromPixels(0, 0);
		int topLat = rightTop.getLatitudeE6();
		int rightLng = leftBottom.getLongitudeE6();
		int bottomLat = leftBottom.getLatitudeE6();
		int leftLng = rightTop.getLongitudeE6();

		if (markers != null) {
			int len = markers.size();
			for (int j = 0; j < len; j++) {
				currentPoint = ((TripDetails) markers
						.get(j));
				// Latitude and longitude are both scaled by 1E6
				// and truncated, so 39.9123456 becomes 39912345.
				GeoPoint geoPoint = new GeoPoint(
						(int) (currentPoint.getLat() * 1E6),
						(int) (currentPoint.getLng() * 1E6));
				int currentLat = (int) (currentPoint.getLat() * 1E6);
				int currentLng = (int) (currentPoint.getLng() * 1E6);
				// The comparisons are strict, so a marker exactly on an edge counts as visible;
				// with bottomLat 39900000, a marker at latitude 39900000 is still drawn.
				outOfView = (currentLat < bottomLat || currentLat > topLat
						|| currentLng < leftLng || currentLng > rightLng);
				if (outOfView) {
					continue;
				}
				markerPixel = new Point();
				mapView.getProjection().toPixels(geoPoint, markerPixel);
				// 扎标
				if (selectedLat == currentPoint.getLat() && selectedLng == currentPoint.getLng() && hasSelection != 0){
				    // The top-left corner is half a marker width to the left and a full marker
				    // height above the point, so the bitmap's bottom centre sits on the location;
				    // point (100,200) with a 30x40 marker draws at (85,160).
				    canvas.drawBitmap(selectedMarker, markerPixel.x
					        - (markerWidth / 2), markerPixel.y - markerHeight,
					        labelPaint);
				} else if(currentPoint.getDayCount() == 1){
					canvas.drawBitmap(defaultMarker, markerPixel.x
				        - (markerWidth / 2), markerPixel.y - markerHeight,
				        labelPaint);					
				} else if(currentPoint.getDayCount() == 2){
					canvas.drawBitmap(photoMarker, markerPixel.x
				        - (markerWidth / 2), markerPixel.y - markerHeight,
				        labelPaint);					
				}else{
					canvas.drawBitmap(defaultMarker, markerPixel.x
					        - (markerWidth / 2), markerPixel.y - markerHeight,
					        labelPaint);					
				}
				// 照片扎标
				if (selectedLat == currentPoint.getLat() && selectedLng == currentPoint.getLng() && hasSelection != 0 && currentPoint.getDayCount() == 2){
				    canvas.drawBitmap(selectedPhotoMarker, markerPixel.x
					        - (markerWidth / 2), markerPixel.y - markerHeight,
					        labelPaint);
				}
				
				// 原始坐标点
				canvas.drawPoint(markerPixel.x, markerPixel.y,
						pointPaint);
				// 写入名称
				canvas.drawText(currentPoint.getTitle(), markerPixel.x
						- (markerWidth / 2), markerPixel.y - markerHeight,
						labelPaint);
			}
			// The route is drawn only when markers is non-null and there are at least two route
			// points. It is not clipped to the visible bounds, and it is painted over the markers
			// already drawn. This is the only path on which draw returns true.
			if (routePoints != null && routePoints.size() >= 2) {
				Path path = new Path();
				int routePointsCount = routePoints.size();
				TripDetails routePointFirst = ((TripDetails) routePoints
						.get(0));
				TripDetails routePointLast = ((TripDetails) routePoints
						.get(routePointsCount - 1));
				GeoPoint routeFirstGeoPoint = new GeoPoint(
						(int) (routePointFirst.getLat() * 1E6),
						(int) (routePointFirst.getLng() * 1E6));
				startPixel = new Point();
				mapView.getProjection().toPixels(routeFirstGeoPoint,
						startPixel);
				path.moveTo(startPixel.x, startPixel.y);
				for (int j = 1; j < routePointsCount; j++) {
					routePoint = ((TripDetails) routePoints
							.get(j));
					GeoPoint routeGeoPoint = new GeoPoint(
							(int) (routePoint.getLat() * 1E6),
							(int) (routePoint.getLng() * 1E6));
					routePixel = new Point();
					mapView.getProjection().toPixels(routeGeoPoint,
							routePixel);
					path.lineTo(routePixel.x, routePixel.y);
				}
				canvas.drawPath(path, routePaint);
				TripDetails startPoint = ((TripDetails) routePoints
						.get(0));
				GeoPoint startGeoPoint = new GeoPoint(
						(int) (startPoint.getLat() * 1E6),
						(int) (startPoint.getLng() * 1E6));
				// The first point is projected again into a local Point; the flag uses the same
				// bottom-centre anchoring as the markers.
				Point startPixel = new Point();
				mapView.getProjection().toPixels(startGeoPoint, startPixel);
				canvas.drawBitmap(startFlag, startPixel.x
						- (markerWidth / 2), startPixel.y - markerHeight,
						labelPaint);
				canvas.drawPoint(startPixel.x, startPixel.y, pointPaint);
				GeoPoint endGeoPoint = new GeoPoint(
						(int) (routePointLast.getLat() * 1E6),
						(int) (routePointLast.getLng() * 1E6));
				Point endPixel = new Point();
				mapView.getProjection().toPixels(endGeoPoint, endPixel);
				canvas.drawBitmap(endFlag, endPixel.x - (markerWidth / 2),
						endPixel.y - markerHeight, labelPaint);
				canvas.drawPoint(endPixel.x, endPixel.y, pointPaint);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// xiaoshi runs on every tap, whether or not a marker was hit, before the default tap
		// handling.
		activity.xiaoshi();
		return super.onTap(point, mapView);
	}

	// handle onTouchEvent only to exchange active point
	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		if (markers != null) {
			int length = markers.size();
			// An empty marker list returns false without passing the event on to the superclass.
			if (length == 0) {
				return false;
			}
			for (int j = 0; j < length; j++) {
				touchedPoint = (TripDetails)markers.get(j);
				GeoPoint touchedGeoPoint = new GeoPoint(
						(int) (touchedPoint.getLat() * 1E6),
						(int) (touchedPoint.getLng() * 1E6));
				Point touchedPixel = new Point();
				mapView.getProjection().toPixels(touchedGeoPoint,
						touchedPixel);
				// Hit test against the marker bitmap rectangle, strict on all four sides. With the
				// point at (100,200) and a 30x40 defaultMarker, a touch counts when 85 < x < 115
				// and 160 < y < 200.
				if (touchedPoint != null
						&& e.getX() < (touchedPixel.x
								- (markerWidth / 2) + defaultMarker
								.getWidth())
						&& e.getX() > touchedPixel.x - (markerWidth / 2)
						&& e.getY() < (touchedPixel.y - markerHeight + defaultMarker
								.getHeight())
						&& e.getY() > touchedPixel.y - markerHeight) {

					// Only a press selects a marker. The loop does not stop at a hit, so when
					// marker rectangles overlap each hit marker fires its callback, and the last
					// hit in list order stays selected.
					if (e.getAction() == MotionEvent.ACTION_DOWN) {				
					    String tripName = touchedPoint.getTitle();
					    String state_city= touchedPoint.getCountry();
					    selectedLat = touchedPoint.getLat();
					    selectedLng = touchedPoint.getLng();
					    hasSelection = 1;
					    // getDayCount 1 opens point info and 2 opens photo info. Any other value
					    // still becomes the selection but opens nothing. When clickable is false,
					    // both calls are skipped but the selection is still set.
					    if(touchedPoint.getDayCount()==1){
						    if (clickable){
						    	activity.showPointInfo(touchedPoint.getLat(), touchedPoint.getLng(), state_city, 
							    		tripName, tripId, zoom, touchedPoint.getLikeCount(), 2, touchedPoint.getNote());
						    }				
					    } else if(touchedPoint.getDayCount()==2){
						    if (clickable){
							    activity.showPhotoInfo(touchedPoint.getLat(), touchedPoint.getLng(), state_city, 
							    		tripName, touchedPoint.getPhotoCount(), zoom, touchedPoint.getLikeCount(), 2, touchedPoint.getNote());
						    }						    
					    }					    
					}
				}
			}
			// Hands the event on to the superclass after the hit test, so the map still receives
			// it.
			return super.onTouchEvent(e, mapView);
		} else {
			return false;
		}
	}
}
