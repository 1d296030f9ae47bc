/*
 * Map balloon for TripItem markers. setBalloonData hands the tapped item to bindItem, which fills
 * the time and title views and starts loading the item's photo. setupView inflates the layout and
 * caches the views, so it must run before bindItem or settitle use them. The stored URL is made
 * absolute, wrapped in a request from the constructor's builder, and passed to the activity's
 * shared image loader.
 */
package app.map.overlay;

import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.R;
import com.Google.selectDituMapActivity;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

public class TripBalloonView extends BalloonOverlayView {
	private TextView timeText;
	private TextView titleText;

	private ImageView photoView;
	View rootView;
	private ImageRequestBuilder imageLoader ;

	public TripBalloonView(Context context, int balloonBottomOffset) {
		super(context, balloonBottomOffset);
		imageLoader = ImageRequestBuilder.forScreen(context, R.drawable.zhaozhao);
	}
	protected void bindItem(TripItem item, ViewGroup parent) {
		timeText.setText(item.getTime());
		titleText.setText(item.getTitle());
		ImageRequest request = null;
		String url = item.getUrl(); 
		// urls containing "www" only lack the scheme, others are relative to the server
		if(url!=null) {
			if(!url.equals("")) { 
				photoView.setVisibility(View.VISIBLE);
				// The check matches "www" anywhere in the string, so "pics/www1.jpg" also gets
				// only the scheme prepended. An empty URL skips both branches, stays empty, and
				// leaves the image view's visibility as it was.
				if(url.indexOf("www")!=-1) {
					url = "http://"+item.getUrl();
				}else{
					url = "http://www.photohost.example/uploads/"+item.getUrl(); 
				}
			}
		}else{
			url = "http://pp";
		}
		request = imageLoader.build(url);  
		// loadImage receives only the view, so the request reaches it through this tag, which must
		// be set first.
		photoView.setTag(request);
		item.getActivity();
		selectDituMapActivity.getSharedClient().getImageLoader().loadImage(photoView,false) ;
	}

	// inflates the balloon layout and looks up its views
	@Override
	protected void setupView(Context context, ViewGroup parent) {
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView= inflater.inflate(R.layout.balloon_overlay_example3, parent);
		timeText = (TextView)rootView.findViewById(R.id.balloon_item_time);
		titleText = (TextView)rootView.findViewById(R.id.balloon_item_title);
		photoView = (ImageView)rootView.findViewById(R.id.balloon_item_image);
	}
	public void settitle(String token) {
		titleText = (TextView)rootView.findViewById(R.id.balloon_item_title);
		titleText.setText(token);
	}
	// binds the tapped item's data to the balloon
	@Override
	protected void setBalloonData(OverlayItem item, ViewGroup parent) {
		bindItem((TripItem)item, parent);
	}

}
