package com.Google;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.google.android.maps.Projection;

/**
 * Draws the track line, the start and stop markers, the route item markers and the
 * current-position icon. A press on a route item marker opens its popup.
 */
class RouteOverlay extends Overlay {

	private Paint fillPaint = new Paint();

	private Paint strokePaint = new Paint();

	public GeoPoint currentPoint;

	final selectDituMapActivity owner;

	private selectDituMapActivity activity;

	private int markerHalfHeight;

	private int markerHalfWidth;

	private int iconHeight;

	private int iconWidth;

	public RouteOverlay(selectDituMapActivity context,
			selectDituMapActivity paramContext) {

		this.owner = context;

		this.activity = paramContext;

		// fillPaint draws the route line as an 8 px opaque green stroke (0xFF00FF00) with corners
		// rounded at a 2 px radius.
		this.fillPaint.setPathEffect(new CornerPathEffect(2.0F));
		this.fillPaint.setStyle(Paint.Style.STROKE);
		float f1 = 8.0F;
		this.fillPaint.setStrokeWidth(f1);
		int i = -16711936;
		this.fillPaint.setColor(i);

		float f2 = 1.0F;

		this.strokePaint.setStrokeWidth(f2);
		int k = 255;
		int m = 255;
		int n = 0;
		int i1 = n;
		// strokePaint is used for every bitmap drawn here. It is opaque red, dithered, with 14 px
		// text.
		this.strokePaint.setARGB(k, m, i1, n);

		this.strokePaint.setStyle(Paint.Style.STROKE);

		boolean bool = true;
		this.strokePaint.setDither(bool);

		float f3 = 14.0F;
		this.strokePaint.setTextSize(f3);

		Bitmap localBitmap1 = paramContext.startBitmap;
		int j = localBitmap1.getHeight();
		// Despite the names, these fields hold the full height and width of startBitmap. Callers
		// halve the width to centre horizontally and subtract the full height, so the bitmap's
		// bottom-centre sits on the point.
		this.markerHalfHeight = j;

		Bitmap localBitmap2 = paramContext.startBitmap;
		int i2 = localBitmap2.getWidth();
		this.markerHalfWidth = i2;

		Bitmap localBitmap3 = paramContext.ballBitmap;
		int i3 = localBitmap3.getWidth();
		// The ballBitmap size is used only to anchor the current-position icon.
		this.iconWidth = i3;

		Bitmap localBitmap4 = paramContext.ballBitmap;
		int i4 = localBitmap4.getHeight();
		this.iconHeight = i4;
	}

	public void drawCurrentPoint(Canvas paramCanvas) {
		Point localPoint = new Point();
		if (this.currentPoint != null) {
			this.owner.mapView.getProjection().toPixels(this.currentPoint,
					localPoint);
			Bitmap localBitmap = this.activity.ballBitmap;
			int i = localPoint.x;
			// Bottom-centre anchoring: for a point at (100, 200) and a 20x30 icon, the icon is
			// drawn at (90, 170).
			int j = this.iconWidth / 2;
			int k = i - j;
			int m = localPoint.y;
			int n = this.iconHeight;
			int i1 = m - n;
			float f = k;
			Paint localPaint = this.strokePaint;
			float f1 = i1;

			paramCanvas.drawBitmap(localBitmap, f, f1, localPaint);

		}

	}

	/**
	 * Latitude and longitude come as strings, and an unparsable value throws
	 * NumberFormatException. Offsets always use the startBitmap size, whichever marker bitmap is
	 * drawn.
	 */
	public void drawMarkers(Canvas paramCanvas, MapView paramMapView) {

		int j = this.activity.routeItems == null ? 0 : this.activity.routeItems.size();
		if ((this.activity.routeItems != null) && (j != 0)) {
			for (int i = 0;; i++) {
				if (i >= j) {
					return;
				}

				Product localProduct = (Product) this.activity.routeItems.get(i);
				String str1 = localProduct.getLat();

				double d1 = Double.parseDouble(str1);
				int k = (int) (1000000.0D * d1);
				String str2 = localProduct.getLng();
				double d2 = Double.parseDouble(str2);

				int m = (int) (1000000.0D * d2);

				GeoPoint localGeoPoint = new GeoPoint(k, m);

				Point localPoint = new Point();

				Projection localProjection = paramMapView.getProjection();
				localProjection.toPixels(localGeoPoint, localPoint);

				String str3 = localProduct.getCover();
				// Items whose cover contains "item_default_cover" get the plain marker. All others
				// get the photo marker.
				if (str3.indexOf("item_default_cover") != -1) {
					Bitmap localBitmap1 = this.activity.markStartBitmap;
					int n = localPoint.x;
					int i1 = this.markerHalfWidth / 2;
					int i2 = n - i1;
					float f = i2;
					int i3 = localPoint.y;
					int i4 = this.markerHalfHeight;
					int i5 = i3 - i4;
					float f1 = i5;
					Paint localPaint = this.strokePaint;

					paramCanvas.drawBitmap(localBitmap1, f, f1, localPaint);
				} else {
					Bitmap localBitmap2 = this.activity.photoBitmap;
					int i6 = localPoint.x;
					int i7 = this.markerHalfWidth / 2;
					int i8 = i6 - i7;
					float f2 = i8;
					int i9 = localPoint.y;
					int i10 = this.markerHalfHeight;
					int i11 = i9 - i10;
					float f3 = i11;
					Paint localPaint = this.strokePaint;

					paramCanvas.drawBitmap(localBitmap2, f2, f3, localPaint);

				}
			}

		}
	}

	/**
	 * paramInt must be the playbackPoints size and at least 1. Start is index 0 and stop is
	 * paramInt - 1, so with a single point both markers share one spot.
	 */
	public void drawEndpoints(Canvas paramCanvas, MapView paramMapView,
			int paramInt) {

		TrackPoint localTrackPoint1 = (TrackPoint) this.activity.playbackPoints
				.get(0);
		GeoPoint localGeoPoint1 = new GeoPoint(
				(int) (1000000.0D * localTrackPoint1.getLat()),
				(int) (1000000.0D * localTrackPoint1.getLng()));
		Point localPoint1 = new Point();

		paramMapView.getProjection().toPixels(localGeoPoint1, localPoint1);

		Bitmap localBitmap1 = this.activity.startBitmap;

		int i = localPoint1.x;

		int j = this.markerHalfWidth / 2;

		int k = i - j;

		float f = k;

		int m = localPoint1.y;

		int n = this.markerHalfHeight;

		int i1 = m - n;

		float f1 = i1;

		Paint localPaint = this.strokePaint;

		paramCanvas.drawBitmap(localBitmap1, f, f1, localPaint);

		TrackPoint localTrackPoint2 = (TrackPoint) this.activity.playbackPoints
				.get(-1 + paramInt);

		GeoPoint localGeoPoint2 = new GeoPoint(
				(int) (1000000.0D * localTrackPoint2.getLat()),
				(int) (1000000.0D * localTrackPoint2.getLng()));

		Point localPoint2 = new Point();
		paramMapView.getProjection().toPixels(localGeoPoint2, localPoint2);

		Bitmap localBitmap2 = this.activity.stopBitmap;
		int i2 = localPoint2.x;
		int i3 = this.markerHalfWidth / 2;
		int i4 = i2 - i3;
		float f2 = i4;
		int i5 = localPoint2.y;
		int i6 = this.markerHalfHeight;
		int i7 = i5 - i6;
		float f3 = i7;
		localPaint = this.strokePaint;

		paramCanvas.drawBitmap(localBitmap2, f2, f3, localPaint);

	}

	/**
	 * A null or empty track draws nothing. Otherwise the endpoints are drawn first, then a path
	 * through every point in list order.
	 */
	public void drawRoute(Canvas paramCanvas, MapView paramMapView) {

		if ((this.activity.playbackPoints == null)
				|| (this.activity.playbackPoints.size() == 0)) {

		} else {
			Path localPath = new Path();
			int i = this.activity.playbackPoints.size();

			drawEndpoints(paramCanvas, paramMapView, i);

			TrackPoint localTrackPoint1 = (TrackPoint) this.activity.playbackPoints
					.get(0);

			GeoPoint localGeoPoint1 = new GeoPoint(
					(int) (1000000.0D * localTrackPoint1.getLat()),
					(int) (1000000.0D * localTrackPoint1.getLng()));

			Point localPoint1 = new Point();
			Projection localProjection1 = paramMapView.getProjection();

			localProjection1.toPixels(localGeoPoint1, localPoint1);

			int j = localPoint1.x;

			int k = localPoint1.y;

			localPath.moveTo(j, k);
			// With one point the path is only a moveTo, so only the endpoint markers show.
			for (int m = 1;; m++) {
				if (m >= i) {

					paramCanvas.drawPath(localPath, this.fillPaint);
					break;
				}

				TrackPoint localTrackPoint2 = (TrackPoint) this.activity.playbackPoints
						.get(m);

				GeoPoint localGeoPoint2 = new GeoPoint(
						(int) (1000000.0D * localTrackPoint2.getLat()),
						(int) (1000000.0D * localTrackPoint2.getLng()));

				Point localPoint2 = new Point();
				paramMapView.getProjection().toPixels(localGeoPoint2,
						localPoint2);

				int n = localPoint2.x;
				int i1 = localPoint2.y;
				localPath.lineTo(n, i1);
			}
		}
	}

	public void draw(Canvas paramCanvas, MapView paramMapView, boolean paramBoolean) {

		super.draw(paramCanvas, paramMapView, paramBoolean);
		// Draw order sets stacking: route line, then item markers, then the current-position icon
		// on top.
		drawRoute(paramCanvas, paramMapView);
		drawMarkers(paramCanvas, paramMapView);
		drawCurrentPoint(paramCanvas);
	}

	public boolean onTap(GeoPoint paramGeoPoint, MapView paramMapView) {
		this.activity.xiaoshi();
		return super.onTap(paramGeoPoint, paramMapView);
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent,
			MapView paramMapView) {
		boolean bool = false;
		if ((activity.routeItems == null)
				|| (activity.routeItems.size() == 0)) {
			bool = super.onTouchEvent(paramMotionEvent, paramMapView);
		} else {

			int j = activity.routeItems.size();

			int i = 0;
			while (true) {
				if (i >= j) {
					bool = super.onTouchEvent(paramMotionEvent, paramMapView);
					break;
				}

				Product localProduct = (Product) activity.routeItems.get(i);

				String str1 = localProduct.getLat();

				double d1 = Double.parseDouble(str1);

				int k = (int) (1000000.0D * d1);
				String str2 = localProduct.getLng();
				double d2 = Double.parseDouble(str2);

				int m = (int) (1000000.0D * d2);

				GeoPoint localGeoPoint = new GeoPoint(k, m);

				Point localPoint = new Point();
				Projection localProjection = paramMapView.getProjection();
				localProjection.toPixels(localGeoPoint, localPoint);

				float f1 = paramMotionEvent.getX();
				// The hit box starts at x minus half the startBitmap width and spans the
				// markStartBitmap size. The bounds are exclusive, so a touch exactly on an edge
				// does not count.
				int n = localPoint.x - this.markerHalfWidth / 2;
				int i1 = n + this.activity.markStartBitmap.getWidth();
				float f2 = n;

				if ((f1 > f2) && (f1 < i1)) {
					float f3 = paramMotionEvent.getY();
					int i2 = localPoint.y - this.markerHalfHeight;
					int i3 = i2 + this.activity.markStartBitmap.getHeight();
					float f4 = i2;
					if ((f3 > f4) && (f3 < i3)) {
						int i4 = paramMotionEvent.getAction();
						// Action 0 is ACTION_DOWN, so only a press opens a popup. The loop does
						// not stop at a hit, so when markers overlap every hit item fires and the
						// last one's index stays in playbackIndex.
						if (i4 == 0) {
							this.owner.playbackIndex = i;

							String str3 = localProduct.getCover();

							if (str3.indexOf("item_default_cover") != -1) {
								String str4 = localProduct.getName();
								String str5 = localProduct.getDescription();
								String str6 = localProduct.getLat();

								Double localDouble1 = Double.parseDouble(str6);
								String str7 = localProduct.getLng();

								Double localDouble2 = Double.parseDouble(str7);
								this.activity.showMarker(str4, str5,
										localDouble1.doubleValue(),
										localDouble2.doubleValue());
							} else {
								String str8 = localProduct.getName();
								String str9 = localProduct.getDescription();
								String str10 = localProduct.getLat();
								Double localDouble3 = Double
										.parseDouble(str10);
								String str11 = localProduct.getLng();
								Double localDouble4 = Double
										.parseDouble(str11);
								String str12 = localProduct.getCover();

								this.activity.showPhotoMarker(str8, str9,
										localDouble3.doubleValue(),
										localDouble4.doubleValue(), str12);

							}

						}
					}
				}
				i++;
			}

		}
		return bool;

	}
}
