/*
 * Feeds a two-type grid for WoListView: position 0 is a header built from grid_item2 with the
 * first visitor's view count and avatar, and each later position shows one Contact from trips,
 * shifted by one. getView creates or reuses an AvatarRowHolder or TripViewHolder by type, fills
 * it, and passes image requests to the fetcher from WoListView.getSharedManager(). Tapping a trip
 * cover runs a VisitorStatsClickListener, which sends that row's stat texts to the activity's
 * openTripPhotos.
 */
package com.dortatia.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Google.R;
import com.Google.WoListView;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;
import com.autonavi.trip.Contact;
import com.autonavi.trip.Name;

import java.util.List;

public class VisitorGridAdapter extends BaseAdapter {
	
	/**
	 * Created in the constructor from the given width and height, with R.drawable.zhaozhao as its
	 * third argument; both row types build their requests from it.
	 */
	private ImageRequestBuilder imageLoader;
	final int typeExtra = 3;
	/**
	 * getView switches on typeBrowse (0) for the header and typeTrip (1) for trip rows, matching
	 * getItemViewType.
	 */
	final int typeBrowse = 0;
	final int typeTrip = 1;
	final int typeFooter = 2;
	LayoutInflater inflater;
	LinearLayout headerView = null;
	/**
	 * Owning activity, used for inflation and reached by VisitorStatsClickListener.
	 */
	WoListView activity;
	
	// 将数据封装到List列表
	public List trips;
	/**
	 * trips holds Contact objects for positions 1 onward; visitors is only read at index 0, as a
	 * Name, and may be null or empty.
	 */
	public List visitors;

	public VisitorGridAdapter(WoListView contextActivityivity, int w, int h, List trips, List visitor) {
		super();
		this.visitors = visitor;
		this.activity = contextActivityivity;
		this.trips = trips;
		inflater = LayoutInflater.from(this.activity);
		imageLoader = ImageRequestBuilder.withSize(w, h, R.drawable.zhaozhao);
	}

	// 默认头像之外的图片改用缩略图（文件名加 "_s"）
	public String thumbName(String avatar){
		String url = avatar;
		// Default avatar names are returned as given; others become the thumbnail name, e.g.
		// "a/b.jpeg" turns into "a/b_s.jpeg", and a name with no dot stays the same.
		if (!url.contains("whale.png") && !url.contains("whale_female.png") && !url.contains("avatar.png") && !url.contains("avatar_female.png")) {
			final int lastDotPosition = url.lastIndexOf('.');
			if (lastDotPosition != -1) {
				final String suffix = url.substring(lastDotPosition, url.length());
				final String prefix = url.substring(0, lastDotPosition);
				url = prefix + "_s" + suffix;
			}
		}
		return url;
	}
	/** 需要复用的单次点击事件 */
	public void bindStatsClick(ImageView view, View parentConvertView) {
		// The listener keeps these four view references and reads their text only on a click, so
		// it reflects the trip the row shows at that time.
		TextView firstView = (TextView) parentConvertView
				.findViewById(R.id.text1);
		TextView secondView = (TextView) parentConvertView
				.findViewById(R.id.text2);
		TextView thirdView = (TextView) parentConvertView
				.findViewById(R.id.text3);
		TextView ratingView = (TextView) parentConvertView
				.findViewById(R.id.haopingshu);

		view.setOnClickListener(new VisitorStatsClickListener(this,
				firstView, secondView, thirdView, ratingView));
	}

	// 返回每一项的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回每一项
	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not an item from trips or visitors.
		return position;
	}

	// 返回总项数
	@Override
	public int getCount() {
		// The header takes one extra slot, e.g. five trips give six rows; trips must not be null.
		return trips.size() + 1;
	}

	// 返回视图种类的数目
	@Override
	public int getViewTypeCount() {
		// Two types keep header and trip rows in separate recycle pools, so the holder cast on a
		// reused convertView matches its type.
		return 2;

	}

	// 返回某个位置的视图种类
	@Override
	public int getItemViewType(int position) {
		// Only position 0 (or a multiple of 10,000,000) is the header type 0; every other position
		// is trip type 1.
		if (position % 10000000 == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	// 返回给定索引的项视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		AvatarRowHolder holder1 = null;
		TripViewHolder holder2 = null;

		// On first use the row's layout is inflated and its child views cached in a holder stored
		// as the tag; a reused row just reads the tag back.
		if (convertView == null) {

			Log.e("convertView = ", " NULL");

			switch (type) {
			case typeBrowse:
				holder1 = new AvatarRowHolder();
				convertView = inflater.inflate(R.layout.grid_item2, parent, false);
				holder1.iconView = (ImageView) convertView.findViewById(R.id.img);
				holder1.labelView = (TextView) convertView.findViewById(R.id.liulan);
				convertView.setTag(holder1);
				break;
			case typeTrip:
				holder2 = new TripViewHolder();
				convertView = inflater.inflate(R.layout.persongrid_item, parent, false);
				holder2.tripNameView = (TextView) convertView
						.findViewById(R.id.tripname);
				holder2.tripUserView = (TextView) convertView
						.findViewById(R.id.tripuser);
				holder2.tripTimeView = (TextView) convertView
						.findViewById(R.id.triptime);
				holder2.firstView = (TextView) convertView.findViewById(R.id.text1);
				holder2.ratingView = (TextView) convertView
						.findViewById(R.id.haopingshu);
				holder2.distanceView = (TextView) convertView
						.findViewById(R.id.tripgongli);
				holder2.secondView = (TextView) convertView.findViewById(R.id.text2);
				holder2.thirdView = (TextView) convertView.findViewById(R.id.text3);
				holder2.userIdView = (TextView) convertView
						.findViewById(R.id.tripuserid);
				holder2.photoView = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder2);
				break;
			}

		} else {
			switch (type) {
			case typeBrowse:
				holder1 = (AvatarRowHolder) convertView.getTag();
				Log.e("convertView !!!!!!= ", "NULL TYPE_1");
				break;

			case typeTrip:
				holder2 = (TripViewHolder) convertView.getTag();
				Log.e("convertView !!!!!!= ", "NULL TYPE_2");
				break;
			}

		}

		switch (type) {
		case typeBrowse:

			// With visitors null or empty the header is left as inflated, with no count text or
			// image request.
			if (null != visitors && visitors.size() != 0){
				// 获取当前对象
				Name ext = (Name) visitors.get(0);
				// Embeds the first visitor's visit count in a fixed phrase, e.g. 7 gives a line
				// reporting 7 viewers.
				String footprint = "已有"+ ext.getVisitedTimes() + "位用户浏览";
				holder1.labelView.setText(footprint);
				
				// The avatar is requested as a thumbnail via thumbName, appended to the fixed
				// server base path.
				String vimage = "http://www.travel-app.example/struts2/" + thumbName(ext.getAvatar());
				
				ImageRequest imageRequest = imageLoader.build(vimage);
				// Request and position are attached to the view as tags, since loadImage is passed
				// only the view.
				holder1.iconView.setTag(imageRequest);
				holder1.iconView.setTag(R.id.tag_async_image_view_position,
						position);
				WoListView.getSharedManager().getImageFetcher().loadImage(holder1.iconView, false);
			}
			break;
		case typeTrip:
			// 获取当前对象
			Contact contact = (Contact) trips.get(position - 1);

			String cityname = "";
			// A name over five characters is shortened to four plus "...", e.g. "Guilin Hills"
			// becomes "Guil..."; five or fewer stay whole.
			if (contact.getTripName().length() > 5) {
				cityname = contact.getTripName().substring(0, 4);
				cityname += "...";
			} else {
				cityname = contact.getTripName();
			}
			holder2.tripNameView.setText(cityname);
			// Numeric fields are stringified via StringBuilder; firstView, secondView, thirdView
			// and ratingView end up with trip id, photo count, comment count and thumb-ups, in the
			// order the click listener passes them on.
			holder2.secondView.setText(new StringBuilder().append(
					contact.getPhotoNum()).toString());
			holder2.tripUserView.setText(contact.getUserName());
			holder2.tripTimeView.setText(new StringBuilder().append(
					contact.getPublishTime()).toString());
			holder2.thirdView.setText(new StringBuilder().append(contact.getCommentNum()).toString());
			holder2.firstView.setText(new StringBuilder().append(contact.getTripId()).toString());
			holder2.ratingView.setText(new StringBuilder().append(contact.getThumbUpNum()).toString());
			holder2.distanceView.setText(new StringBuilder().append(contact.getVisitedTimes()).toString());
			holder2.userIdView.setText(contact.getUserId());
			// The image view is found again on each bind, so it always belongs to the current row.
			holder2.photoView = (ImageView) convertView.findViewById(R.id.img);
			
			// The cover uses its stored path without thumbName.
			String poster = "http://www.travel-app.example/struts2/" + contact.getCoverPic();
			ImageRequest imageRequest2 = imageLoader.build(poster);
			holder2.photoView.setTag(imageRequest2);
			holder2.photoView.setTag(R.id.tag_async_image_view_position,
					position);
			WoListView.getSharedManager().getImageFetcher().loadImage(holder2.photoView, false);
			// 绑定点击事件
			bindStatsClick(holder2.photoView, convertView);
			break;
		}

		return convertView;
	}

}
