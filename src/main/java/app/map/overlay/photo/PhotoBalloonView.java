package app.map.overlay.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Google.R;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

@SuppressWarnings("deprecation")
public class PhotoBalloonView extends BalloonOverlayView {
	private TextView timeText;
	public Bitmap photo;
	private TextView titleText;
	private TextView snippetText;

	ImageView photoView;
	Context context;
	View rootView;

	private TextView extraText, distanceText;
	View extraRow, distanceRow;

	/**
	 * Balloon for PhotoItem markers. All view fields stay null until setupView(Context, ViewGroup)
	 * has inflated the layout.
	 */
	public PhotoBalloonView(Context context, int balloonBottomOffset) {
		super(context, balloonBottomOffset);
		this.context = context;
	}
	protected void bindItem(PhotoItem item, ViewGroup parent) {
		timeText.setText(item.getTime());
		titleText.setText(item.getTitle());
		snippetText.setText(item.getSnippet());

		// An empty snippet hides its row. getSnippet() must not be null here, since equals is
		// called on it.
		if(item.getSnippet().equals(""))
			snippetText.setVisibility(View.GONE);
		else
			snippetText.setVisibility(View.VISIBLE);

		// The extra and distance rows show only for an item that has them.
		if(item.getExtraText() != null) {
			extraText.setText(item.getExtraText());
			extraRow.setVisibility(View.VISIBLE);
		} else
			extraRow.setVisibility(View.GONE);
		// Type 1 is also the value BitmapLoadTask treats as a URL source.
		if (item.getType()==1) {
			distanceText.setText(item.getDistance()+"");
			distanceRow.setVisibility(View.VISIBLE);
		} else
			distanceRow.setVisibility(View.GONE);

		// a short wait time only shows a hint instead of loading the photo
		if (item.getWaitTime()<2300&&item.getWaitTime()>1) Toast.makeText(context, "请你慢慢点击,否则看不到照片", Toast.LENGTH_LONG).show();
		else 
			new ImageSetTask(this,item.getType(),this).execute(new String[]{item.getImageUrl()});
	}

	// inflates the balloon layout and looks up its views
	@Override
	protected void setupView(Context context, ViewGroup parent) {
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a non-null parent, inflate attaches the layout and returns the parent, so rootView
		// is the parent and findViewById searches it.
		rootView= inflater.inflate(R.layout.balloon_overlay_example2, parent);
		timeText = (TextView)rootView.findViewById(R.id.balloon_item_time);
		titleText = (TextView)rootView.findViewById(R.id.balloon_item_title);
		snippetText = (TextView)rootView.findViewById(R.id.balloon_item_snippet);
		photoView = (ImageView)rootView.findViewById(R.id.balloon_item_image);
		extraText = (TextView)rootView.findViewById(R.id.balloon_item_2);
		distanceText = (TextView) rootView.findViewById(R.id.balloon_item_disan1);
		extraRow = rootView.findViewById(R.id.rea);
		distanceRow=rootView.findViewById(R.id.readis);
	}
	public void settitle(String token){

		// Looks the title view up again from rootView, so the layout must already be inflated.
		titleText = (TextView)rootView.findViewById(R.id.balloon_item_title);
		titleText.setText(token);
	}
	// binds the tapped item's data to the balloon
	@Override
	protected void setBalloonData(OverlayItem item, ViewGroup parent) {
		// The cast holds because PhotoOverlay.addItem only accepts PhotoItem.
		bindItem((PhotoItem)item, parent);
	}

}
