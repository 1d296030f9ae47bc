/*
 * Draws a recorded route, its start and stop markers, the route's items and a current-position
 * ball on a map, and opens an item's popup when one is pressed. draw paints in layers: the start
 * and stop bitmaps first, then the green route line over them, then the item markers, then the
 * ball on top. Every position is a latitude/longitude scaled by 1,000,000 to microdegrees and
 * projected to screen pixels at draw time, so all layers follow panning and zooming.
 */
package com.Google;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.autonavi.trip.Product;
import com.autonavi.trip.TrackPoint;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

class RouteOverlay extends Overlay {

	private Paint fillPaint = new Paint();

	private Paint strokePaint = new Paint();

	/**
	 * Position of the ball; while it is null, drawCurrentPoint draws nothing.
	 */
	public GeoPoint currentPoint;

	/**
	 * owner supplies the mapView and receives playbackIndex, while activity supplies the bitmaps
	 * and the data lists; both come in through the constructor and may be the same screen.
	 */
	final selectDituMapActivity owner;

	private selectDituMapActivity activity;

	private int markerHeight;

	private int markerWidth;

	private int iconHeight;

	private int iconWidth;

	public RouteOverlay(selectDituMapActivity owner,
			selectDituMapActivity activity) {

		this.owner = owner;

		this.activity = activity;

		// fillPaint draws the route line as an 8 px opaque green stroke with corners rounded at a
		// 2 px radius.
		this.fillPaint.setPathEffect(new CornerPathEffect(2.0F));
		this.fillPaint.setStyle(Paint.Style.STROKE);
		this.fillPaint.setStrokeWidth(8.0F);
		this.fillPaint.setColor(Color.GREEN);

		// strokePaint is the paint passed to every drawBitmap call in this class.
		this.strokePaint.setStrokeWidth(1.0F);
		this.strokePaint.setARGB(255, 255, 0, 0);

		this.strokePaint.setStyle(Paint.Style.STROKE);

		this.strokePaint.setDither(true);

		this.strokePaint.setTextSize(14.0F);

		// Callers halve the width to centre horizontally and subtract the full height, so the
		// bitmap's bottom-centre sits on the point.
		this.markerHeight = activity.startBitmap.getHeight();

		this.markerWidth = activity.startBitmap.getWidth();

		// The ball's size is cached separately because drawCurrentPoint centres ballBitmap by its
		// own dimensions, not by the start bitmap's.
		this.iconWidth = activity.ballBitmap.getWidth();

		this.iconHeight = activity.ballBitmap.getHeight();
	}

	public void drawCurrentPoint(Canvas canvas) {
		Point point = new Point();
		if (this.currentPoint != null) {
			this.owner.mapView.getProjection().toPixels(this.currentPoint,
					point);
			// Example: a 20×30 ball projected to pixel (100, 200) is drawn from (90, 170), so its
			// bottom centre touches the point.
			canvas.drawBitmap(this.activity.ballBitmap, point.x - this.iconWidth / 2,
					point.y - this.iconHeight, this.strokePaint);

		}

	}

	public void drawMarkers(Canvas canvas, MapView mapView) {

		// Item coordinates are strings parsed on every frame; a value that is not a number throws
		// NumberFormatException out of the draw.
		int count = this.activity.routeItems == null ? 0 : this.activity.routeItems.size();
		if ((this.activity.routeItems != null) && (count != 0)) {
			for (int i = 0;; i++) {
				if (i >= count) {
					return;
				}

				Product item = (Product) this.activity.routeItems.get(i);

				GeoPoint geoPoint = new GeoPoint((int) (1000000.0D * Double.parseDouble(item.getLat())),
						(int) (1000000.0D * Double.parseDouble(item.getLng())));

				Point point = new Point();

				mapView.getProjection().toPixels(geoPoint, point);

				// Items whose cover contains "item_default_cover" draw markStartBitmap and the
				// rest draw photoBitmap; both are placed by the start bitmap's width and height.
				if (item.getCover().indexOf("item_default_cover") != -1) {
					canvas.drawBitmap(this.activity.markStartBitmap, point.x - this.markerWidth / 2,
							point.y - this.markerHeight, this.strokePaint);
				} else {
					canvas.drawBitmap(this.activity.photoBitmap, point.x - this.markerWidth / 2,
							point.y - this.markerHeight, this.strokePaint);

				}
			}

		}
	}

	/**
	 * pointCount must be the playbackPoints size and at least 1. Start is index 0 and stop is
	 * pointCount - 1, so with a single point both markers share one spot.
	 */
	public void drawEndpoints(Canvas canvas, MapView mapView,
			int pointCount) {

		TrackPoint startPoint = (TrackPoint) this.activity.playbackPoints
				.get(0);
		GeoPoint startGeoPoint = new GeoPoint(
				(int) (1000000.0D * startPoint.getLat()),
				(int) (1000000.0D * startPoint.getLng()));
		Point start = new Point();

		mapView.getProjection().toPixels(startGeoPoint, start);

		canvas.drawBitmap(this.activity.startBitmap, start.x - this.markerWidth / 2,
				start.y - this.markerHeight, this.strokePaint);

		TrackPoint stopPoint = (TrackPoint) this.activity.playbackPoints
				.get(pointCount - 1);

		GeoPoint stopGeoPoint = new GeoPoint(
				(int) (1000000.0D * stopPoint.getLat()),
				(int) (1000000.0D * stopPoint.getLng()));

		Point stop = new Point();
		mapView.getProjection().toPixels(stopGeoPoint, stop);

		canvas.drawBitmap(this.activity.stopBitmap, stop.x - this.markerWidth / 2,
				stop.y - this.markerHeight, this.strokePaint);

	}

	/**
	 * Nothing is drawn for a null or empty playbackPoints, which keeps drawEndpoints from reading
	 * index 0 of an empty list.
	 */
	public void drawRoute(Canvas canvas, MapView mapView) {

		if ((this.activity.playbackPoints == null)
				|| (this.activity.playbackPoints.size() == 0)) {

		} else {
			Path path = new Path();
			int count = this.activity.playbackPoints.size();

			drawEndpoints(canvas, mapView, count);

			TrackPoint firstPoint = (TrackPoint) this.activity.playbackPoints
					.get(0);

			GeoPoint firstGeoPoint = new GeoPoint(
					(int) (1000000.0D * firstPoint.getLat()),
					(int) (1000000.0D * firstPoint.getLng()));

			Point first = new Point();

			mapView.getProjection().toPixels(firstGeoPoint, first);

			path.moveTo(first.x, first.y);
			// The path joins points in list order from index 0. With one point it holds only the
			// moveTo, so no line shows and only the endpoint markers appear.
			for (int i = 1;; i++) {
				if (i >= count) {

					canvas.drawPath(path, this.fillPaint);
					break;
				}

				TrackPoint trackPoint = (TrackPoint) this.activity.playbackPoints
						.get(i);

				GeoPoint geoPoint = new GeoPoint(
						(int) (1000000.0D * trackPoint.getLat()),
						(int) (1000000.0D * trackPoint.getLng()));

				Point point = new Point();
				mapView.getProjection().toPixels(geoPoint,
						point);

				path.lineTo(point.x, point.y);
			}
		}
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {

		super.draw(canvas, mapView, shadow);
		drawRoute(canvas, mapView);
		drawMarkers(canvas, mapView);
		drawCurrentPoint(canvas);
	}

	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// xiaoshi runs on every tap, before the default handling.
		this.activity.xiaoshi();
		return super.onTap(geoPoint, mapView);
	}

	public boolean onTouchEvent(MotionEvent event,
			MapView mapView) {
		boolean handled = false;
		if ((activity.routeItems == null)
				|| (activity.routeItems.size() == 0)) {
			handled = super.onTouchEvent(event, mapView);
		} else {

			int count = activity.routeItems.size();

			int i = 0;
			while (true) {
				if (i >= count) {
					// The method always returns the superclass result, so a hit marker does not
					// consume the event and the map still receives it.
					handled = super.onTouchEvent(event, mapView);
					break;
				}

				Product item = (Product) activity.routeItems.get(i);

				GeoPoint geoPoint = new GeoPoint((int) (1000000.0D * Double.parseDouble(item.getLat())),
						(int) (1000000.0D * Double.parseDouble(item.getLng())));

				Point point = new Point();
				mapView.getProjection().toPixels(geoPoint, point);

				float x = event.getX();
				// Hit box example: a marker width of 40 at pixel x 100 gives left 80 and, for a 40
				// px markStartBitmap, right 120. Both bounds are strict, so an x of exactly 80 or
				// 120 misses.
				int left = point.x - this.markerWidth / 2;
				int right = left + this.activity.markStartBitmap.getWidth();

				if ((x > left) && (x < right)) {
					float y = event.getY();
					int top = point.y - this.markerHeight;
					int bottom = top + this.activity.markStartBitmap.getHeight();
					if ((y > top) && (y < bottom)) {
						// Only a press opens a popup. The loop does not stop at a hit, so when
						// markers overlap every hit item fires and the last one's index stays in
						// playbackIndex.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							this.owner.playbackIndex = i;

							if (item.getCover().indexOf("item_default_cover") != -1) {
								// Default-cover items open a plain marker popup; the others open a
								// photo popup that also receives the cover.
								this.activity.showMarker(item.getName(), item.getDescription(),
										Double.parseDouble(item.getLat()),
										Double.parseDouble(item.getLng()));
							} else {
								this.activity.showPhotoMarker(item.getName(), item.getDescription(),
										Double.parseDouble(item.getLat()),
										Double.parseDouble(item.getLng()), item.getCover());

							}

						}
					}
				}
				i++;
			}

		}
		return handled;

	}
}
