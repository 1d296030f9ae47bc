/*
 * Draws a recorded trip on a Google map and turns presses on its markers into dialogs. draw
 * projects geographic points to pixels and paints, in this order, the start bitmap at origin, a
 * path through trackPoints, a bitmap and label for each routePoint, a ball at center and a stop
 * bitmap at the last track point, so later items sit on top. draw stores the projection that
 * drawMarkers uses, so drawMarkers depends on a draw pass having run first. onTouchEvent hit-tests
 * each placemark's bitmap box and opens a dialog chosen by the placemark's rating.
 */
package com.Google;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.TripInfo;

import java.util.List;

class TraceOverlay extends Overlay {
   private Paint markerPaint = new Paint();
   private Paint routePaint = new Paint();
   private Paint highlightPaint = new Paint();
   private Paint textPaint = new Paint();
   private TripInfo currentMarker;
   /**
    * Anchor of the start bitmap; while it is null, draw paints nothing.
    */
   GeoPoint origin;
   /**
    * Nothing in this class assigns it; drawCenter skips the ball while it is null.
    */
   GeoPoint center;
   /**
    * Saved by draw for drawMarkers; it stays null until a draw with a non-null origin.
    */
   Projection projection;
   private MapPoint routePoint;
   private Point startPoint;
   private Point linePoint;
   /**
    * Size of the start bitmap; every marker bitmap and hit box is offset by it so the bitmap's
    * bottom centre sits on its point.
    */
   private int markerWidth;
   private int markerHeight;
   private int centerWidth;
   private int centerHeight;
   private Point centerPixel;
   TraceMap traceMap;
   final TraceMap owner;

   /**
    * The last GeoPoint argument becomes origin; the owner's startBitmap and ballBitmap are
    * measured here, so they must already be loaded.
    */
   public TraceOverlay(TraceMap ownerMap, Resources resources, TraceMap map, GeoPoint firstPoint, GeoPoint lastPoint, int id, GeoPoint traceMap) {
      this.owner = ownerMap;  
      this.origin = traceMap;
      this.traceMap = map;
      this.markerHeight = ownerMap.startBitmap.getHeight();
      this.markerWidth = ownerMap.startBitmap.getWidth();
      this.centerHeight = ownerMap.ballBitmap.getHeight();
      this.centerWidth = ownerMap.ballBitmap.getWidth();
      this.markerPaint.setStrokeWidth(1.0F);
      this.markerPaint.setARGB(255, 255, 0, 0);
      this.markerPaint.setStyle(Style.STROKE);
      this.markerPaint.setDither(true);
      this.markerPaint.setTextSize(14.0F);
      this.textPaint.setStrokeWidth(1.0F);
      this.textPaint.setARGB(255, 255, 0, 0);
      this.textPaint.setStyle(Style.STROKE);
      this.textPaint.setDither(true);
      this.textPaint.setTextSize(14.0F);
      this.routePaint.setPathEffect(new CornerPathEffect(8.0F));
      this.routePaint.setStyle(Style.STROKE);
      this.routePaint.setStrokeWidth(4.0F);
      // -16711936 is 0xFF00FF00, opaque green.
      this.routePaint.setColor(-16711936);
      // drawRoute strokes with this paint: 8 pixels wide, with corners rounded at radius 2.
      this.highlightPaint.setPathEffect(new CornerPathEffect(2.0F));
      this.highlightPaint.setStyle(Style.STROKE);
      this.highlightPaint.setStrokeWidth(8.0F);
      this.highlightPaint.setColor(-16711936);
      this.markerHeight = ownerMap.startBitmap.getHeight();
      this.markerWidth = ownerMap.startBitmap.getWidth();
   }

   /**
    * Draws one bitmap and one label for each entry of traceMap.routePoints and reads the placemark
    * at the same index, so placemarks must hold at least that many entries. Rating 1 selects
    * markStartBitmap, and any other rating selects photoFlagBitmap.
    */
   public void drawMarkers(Canvas canvas) {
      if (this.traceMap.routePoints != null && this.traceMap.routePoints.length != 0) {
         for(int i = 0; i < this.traceMap.routePoints.length; ++i) {
            Point point = new Point();
            this.projection.toPixels(this.owner.routePoints[i], point);
            if(((TripInfo)(this.traceMap.placemarks.get(i))).getRating()==1){
            	 // Example offset: a point at pixel (100, 200) and a 40x60 start bitmap put the
            	 // marker's top-left at (80, 140).
            	 canvas.drawBitmap(this.owner.markStartBitmap, (float)(point.x - this.markerWidth / 2), (float)(point.y - this.markerHeight), this.markerPaint);
            }else{
            	 canvas.drawBitmap(this.owner.photoFlagBitmap, (float)(point.x - this.markerWidth / 2), (float)(point.y - this.markerHeight), this.markerPaint);
            }
            // The placemark's image URL is drawn as text from the bitmap's top-left corner.
            canvas.drawText(((TripInfo)(this.traceMap.placemarks.get(i))).getImageUrl(), (float)(point.x - this.markerWidth / 2), (float)(point.y - this.markerHeight), this.textPaint);
         }
      }

   }

   /**
    * Builds one path from the first track point through all the others and strokes it; a single
    * point gives a path with no segment.
    */
   public void drawRoute(Canvas canvas, MapView mapView) {
      Path path = new Path();
      if (this.traceMap.trackPoints != null && this.traceMap.trackPoints.size() != 0) {
         int size = this.traceMap.trackPoints.size();
         MapPoint point = (MapPoint)this.traceMap.trackPoints.get(0);
         // Degrees become the integer microdegrees GeoPoint takes: latitude 39.9 gives 39900000,
         // and the cast truncates toward zero.
         GeoPoint geoPoint = new GeoPoint((int)(point.getLatitude() * 1000000.0D), (int)(point.getLongitude() * 1000000.0D));
         this.startPoint = new Point();
         Projection startProjection = mapView.getProjection();
         startProjection.toPixels(geoPoint, this.startPoint);
         path.moveTo((float)this.startPoint.x, (float)this.startPoint.y);

         for(int i = 1; i < size; ++i) {
            this.routePoint = (MapPoint)this.traceMap.trackPoints.get(i);
            GeoPoint nextPoint = new GeoPoint((int)(this.routePoint.getLatitude() * 1000000.0D), (int)(this.routePoint.getLongitude() * 1000000.0D));
            this.linePoint = new Point();
            Projection projection = mapView.getProjection();
            projection.toPixels(nextPoint, this.linePoint);
            path.lineTo((float)this.linePoint.x, (float)this.linePoint.y);
         }

         canvas.drawPath(path, this.highlightPaint);
      }

   }

   /**
    * Places traceMap's ball bitmap at center, using the owner's map view projection and offsets
    * based on the owner's ball size.
    */
   public void drawCenter(Canvas canvas) {
      this.centerPixel = new Point();
      if (this.center != null) {
         this.owner.mapView.getProjection().toPixels(this.center, this.centerPixel);
         canvas.drawBitmap(this.traceMap.ballBitmap, (float)(this.centerPixel.x - this.centerWidth / 2), (float)(this.centerPixel.y - this.centerHeight), this.markerPaint);
      }

   }

   /**
    * Calls the three-argument super.draw first; a false result means origin was null and nothing
    * was painted.
    */
   public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
      super.draw(canvas, mapView, shadow);
      boolean drawn;
      if (this.origin == null) {
         drawn = false;
      } else {
         this.projection = mapView.getProjection();
         Point originPixel = new Point();
         this.projection.toPixels(this.origin, originPixel);
         canvas.drawBitmap(this.traceMap.startBitmap, (float)(originPixel.x - this.markerWidth / 2), (float)(originPixel.y - this.markerHeight), this.markerPaint);
         this.drawRoute(canvas, mapView);
         this.drawMarkers(canvas);
         this.drawCenter(canvas);
         // The condition passes whenever trackPoints is non-null and non-empty.
         if (this.traceMap.trackPoints != null && this.traceMap.trackPoints != null && this.traceMap.trackPoints.size() != 0 && this.traceMap.trackPoints.size() != 0 && this.traceMap.trackPoints.size() == this.traceMap.trackPoints.size()) {
            // The last entry is read from the owner's list, using the size of traceMap's list as
            // the index.
            MapPoint lastPoint = (MapPoint)this.owner.trackPoints.get(this.traceMap.trackPoints.size() - 1);
            GeoPoint lastGeoPoint = new GeoPoint((int)(lastPoint.getLatitude() * 1000000.0D), (int)(lastPoint.getLongitude() * 1000000.0D));
            Point lastPixel = new Point();
            this.projection.toPixels(lastGeoPoint, lastPixel);
            canvas.drawBitmap(this.traceMap.stopBitmap, (float)(lastPixel.x - this.markerWidth / 2), (float)(lastPixel.y - this.markerHeight), this.markerPaint);
         }

         drawn = true;
      }

      return drawn;
   }

   @Override
   public boolean onTap(GeoPoint point, MapView mapView) {
      this.traceMap.xiaoshi();
      return super.onTap(point, mapView);
   }

   /**
    * Tests each placemark against the box its marker bitmap covers; with no placemarks it returns
    * false without the default handling.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event, MapView mapView) {
      List<TripInfo> routeNodes = this.traceMap.placemarks;
      boolean handled;
      if (routeNodes != null && routeNodes.size() != 0) {
         int size = routeNodes.size();

         for(int i = 0; i < size; ++i) {
            this.currentMarker = routeNodes.get(i);
            // Hit tests use the placemark's start latitude and longitude, not routePoints, and a
            // fresh projection from the map view.
            GeoPoint geoPoint = new GeoPoint((int)(this.currentMarker.getStartLat() * 1000000.0D), (int)(this.currentMarker.getStartLng() * 1000000.0D));
            Point pixel = new Point();
            mapView.getProjection().toPixels(geoPoint, pixel);
            // Uses strict bounds and action 0 (ACTION_DOWN). With pixel (100, 200), markerWidth
            // 40, markerHeight 60 and a 40x60 markStartBitmap, a press hits when 80 < x < 120 and
            // 140 < y < 200. Overlapping hits are each handled, in list order.
            if (this.currentMarker != null && event.getX() < (float)(pixel.x - this.markerWidth / 2 + this.owner.markStartBitmap.getWidth()) && event.getX() > (float)(pixel.x -  this.markerWidth / 2)&& event.getY() < (float)(pixel.y - this.markerHeight + this.owner.markStartBitmap.getHeight()) && event.getY() > (float)(pixel.y - this.markerHeight) && event.getAction() == 0) {
               // The hit index and photo position are recorded on traceMap even when no dialog
               // opens.
               this.traceMap.routeIndex = i;
               String imageUrl = this.currentMarker.getImageUrl();
               String city = this.currentMarker.getCity();
               int price  = this.currentMarker.getPrice();
               this.traceMap.photoLat = this.currentMarker.getStartLat();
               this.traceMap.photoLng = this.currentMarker.getStartLng();
               if(this.currentMarker.getRating()==1){
                   // A dialog opens only while traceMap.dialogDismissed is true. Rating 1 calls
                   // showMarker with type 0, rating 2 calls photoselect with the price, and other
                   // ratings open nothing.
                   if (this.traceMap.dialogDismissed) {
                   	
                      this.traceMap.showMarker(this.currentMarker.getStartLat(), this.currentMarker.getStartLng(), city, imageUrl, 0,this.traceMap.id,this.currentMarker.getTripId(),this.currentMarker.getStatus(),this.currentMarker.getTitle());
                      
                   }
                }else if(this.currentMarker.getRating()==2){
                   if (this.traceMap.dialogDismissed) {
                        try {
                           this.traceMap.photoselect(city, imageUrl, price, this.traceMap.id, this.traceMap.photoLat, this.traceMap.photoLng,this.currentMarker.getTripId(),this.currentMarker.getStatus(),this.currentMarker.getTitle());
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                }
                   
            }
         }

         handled = super.onTouchEvent(event, mapView);
      } else {
         handled = false;
      }

      return handled;
   }

   
}
