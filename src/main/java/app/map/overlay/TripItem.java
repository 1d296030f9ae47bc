/*
 * Marker data for the trip overlay. Besides the base point, title and snippet, it carries a photo
 * URL, a time and the owning map activity, which TripBalloonView reads through the getters.
 */
package app.map.overlay;

import com.Google.selectDituMapActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class TripItem extends OverlayItem {
	protected String url;//图片
	protected String tag;//标签
	protected String note;
	protected int type;
	protected String time;
	protected String distance;
	protected selectDituMapActivity activity;
	public TripItem(GeoPoint point, String title, String subject, String url,
			String extraInfo,String note,String time,int type,String distance,selectDituMapActivity activity)
	{
		super(point, title, subject);
		this.url = url;
		// The extraInfo argument is kept as tag; note, tag, type and distance have no getter here.
		this.tag = extraInfo;
		this.note=note;
		this.time=time;
		this.type=type;
		this.distance=distance;
		this.activity=activity;
	}
	public selectDituMapActivity getActivity() {
		return activity;
	}
	public String getTime() {
		return time;
	}
	public String getUrl()
	{
		return url;
	}
}
