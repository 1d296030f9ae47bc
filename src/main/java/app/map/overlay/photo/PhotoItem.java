/*
 * Marker data for the photo overlay, read by PhotoBalloonView when its balloon is filled.
 */
package app.map.overlay.photo;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class PhotoItem extends OverlayItem {
	protected String imageUrl;
	protected String extraText;
	protected String note;
	/**
	 * Type 1 shows the distance row and loads the image from a URL; other values hide the row and
	 * decode a local file.
	 */
	protected int type;
	protected String time;
	protected String distance;
	/**
	 * A wait time of 2 to 2299 shows a hint toast in place of the photo.
	 */
	protected long waitTime;
	public PhotoItem(GeoPoint point, String title, String subject, String photoInfo,
			String extraInfo,String note,String time,int type,String distance,long waitTime)
	{
		super(point, title, subject);
		this.imageUrl = photoInfo;
		this.extraText = extraInfo;
		this.note=note;
		this.time=time;
		this.type=type;
		this.distance=distance;
		this.waitTime=waitTime;
	}
	public String getDistance() {
		return distance;
	}
	public int getType() {
		return type;
	}
	public String getTime() {
		return time;
	}
	public String getExtraText() {
		return extraText;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
	public long getWaitTime() {
		return waitTime;
	}
}
