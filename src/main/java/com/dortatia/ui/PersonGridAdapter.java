/*
 * Feeds a two-type grid for a person screen: position 0 is a header with the first visitor's view
 * count and avatar thumbnail, and every later position shows one Contact from trips, shifted by
 * one. getView inflates or reuses a holder for the row's type, fills its text, then hands image
 * requests to the fetcher reached through person.getClient(). A tap on a trip cover runs a
 * PersonStatsClickListener, which reads that row's stat texts back and passes them to the
 * activity's openTripDetail.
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
import com.Google.person;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;
import com.autonavi.trip.Contact;
import com.autonavi.trip.Name;

import java.util.List;

public class PersonGridAdapter extends BaseAdapter {
	
	/**
	 * Built once in the constructor from the requested width and height, with R.drawable.zhaozhao
	 * as its third argument; header avatars and trip covers both use it.
	 */
	private ImageRequestBuilder imageLoader;
	final int typeExtra = 3;
	/**
	 * getView switches on typeBrowse (0) for the header and typeTrip (1) for trip rows, the two
	 * values getItemViewType returns.
	 */
	final int typeBrowse = 0;
	final int typeTrip = 1;
	final int typeFooter = 2;
	LayoutInflater inflater;
	LinearLayout headerView = null;
	/**
	 * Owning activity; used for inflation here and reached by PersonStatsClickListener to open a
	 * trip.
	 */
	person activity;
	
	// 将数据封装到List列表
	public List trips;
	/**
	 * trips holds Contact objects shown from position 1 on; visitors is read only at index 0, as a
	 * Name, and may be null or empty.
	 */
	public List visitors;

	public PersonGridAdapter(person contextActivity, int w, int h, List trips, List visitor) {
		super();
		this.trips = trips;
		this.visitors = visitor;
		this.activity = contextActivity;
		inflater = LayoutInflater.from(this.activity);
		// The size is fixed here, so every request built in getView uses the same dimensions.
		imageLoader = ImageRequestBuilder.withSize(w, h, R.drawable.zhaozhao);
	}

	// 以下为对图片的缩略和优化代码
	public String thumbName(String src) {
		// The four default avatar names come back unchanged; any other path gets "_s" inserted
		// before its last dot, e.g. "img/p1.jpg" becomes "img/p1_s.jpg", and a path without a dot
		// is returned as is.
		String url = src;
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
		// The four stat views are found in the row when the click is bound; the listener keeps the
		// view references and reads their text only when tapped, so it reports whatever the row
		// shows at that moment.
		TextView firstView = (TextView) parentConvertView
				.findViewById(R.id.text1);
		TextView secondView = (TextView) parentConvertView
				.findViewById(R.id.text2);
		TextView thirdView = (TextView) parentConvertView
				.findViewById(R.id.text3);
		TextView ratingView = (TextView) parentConvertView
				.findViewById(R.id.haopingshu);

		view.setOnClickListener(new PersonStatsClickListener(this,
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
		// Returns the boxed position, not an element of either list.
		return position;
	}

	// 返回总项数
	@Override
	public int getCount() {
		// One extra slot for the header at position 0, e.g. three trips give a count of 4; trips
		// must not be null.
		return trips.size() + 1;
	}

	// 返回视图种类的数目
	@Override
	public int getViewTypeCount() {
		// Two types, 0 and 1, so the list recycles header and trip rows in separate pools and each
		// recycled convertView's tag matches the cast below.
		return 2;

	}

	// 返回某个位置的视图种类
	@Override
	public int getItemViewType(int position) {
		// Position 0 gives type 0, the header; positions 1 to 9,999,999 give type 1, a trip row.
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
		CardRowHolder holder1 = null;
		TripViewHolder holder2 = null;

		// A new row is inflated with its type's layout and its child views cached in a holder set
		// as the tag; a recycled row reuses that tag instead of searching again.
		if (convertView == null) {

			Log.e("convertView = ", " NULL");

			switch (type) {
			case typeBrowse:
				holder1 = new CardRowHolder();
				convertView = inflater.inflate(R.layout.grid_item1, parent, false);
				holder1.photoView = (ImageView) convertView.findViewById(R.id.img);
				holder1.captionView = (TextView) convertView.findViewById(R.id.liulan);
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
				holder1 = (CardRowHolder) convertView.getTag();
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
			// The header is filled only when visitors has an element; otherwise the inflated
			// header keeps its layout defaults.
			if (null != visitors && visitors.size() != 0){
				// 获取当前对象
				Name ext = (Name) visitors.get(0);
				// Puts the first visitor's visit count inside a fixed phrase, e.g. 12 yields a
				// line saying 12 users have viewed.
				String footprint = "已有"+ ext.getVisitedTimes() + "位用户浏览";
				holder1.captionView.setText(footprint);
				
				// The avatar path goes through thumbName and is then appended to the fixed server
				// base path.
				String vimage = "http://www.travel-app.example/struts2/" + thumbName(ext.getAvatar());
				
				ImageRequest imageRequest = imageLoader.build(vimage);
				// The request and the position are both stored as tags on the image view, because
				// loadImage receives only the view.
				holder1.photoView.setTag(imageRequest);
				holder1.photoView.setTag(R.id.tag_async_image_view_position,
						position);
				person.getClient().getImageFetcher().loadImage(holder1.photoView, false);			
			}
			
			break;
		case typeTrip:
			// 获取当前对象
			Contact contact = (Contact) trips.get(position - 1);

			String cityname = "";
			// Names longer than five characters are cut to four plus "...", e.g. "Hangzhou West"
			// shows as "Hang..."; names of five or fewer appear whole.
			if (contact.getTripName().length() > 5) {
				cityname = contact.getTripName().substring(0, 4);
				cityname += "...";
			} else {
				cityname = contact.getTripName();
			}
			holder2.tripNameView.setText(cityname);
			// Numbers become strings via StringBuilder; firstView ends up holding the trip id,
			// secondView the photo count, thirdView the comment count and ratingView the thumb-up
			// count, which the click listener later reads back.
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
			// The image view is looked up again on every bind, so it belongs to this row even when
			// the row is recycled.
			holder2.photoView = (ImageView) convertView.findViewById(R.id.img);
			
			// The cover path skips thumbName, so the stored file name is requested as is.
			String poster = "http://www.travel-app.example/struts2/" + contact.getCoverPic();
			ImageRequest imageRequest2 = imageLoader.build(poster);
			holder2.photoView.setTag(imageRequest2);
			holder2.photoView.setTag(R.id.tag_async_image_view_position,
					position);	
			
			person.getClient().getImageFetcher().loadImage(holder2.photoView, false);
			// 绑定点击事件
			bindStatsClick(holder2.photoView, convertView);
			break;
		}

		return convertView;
	}

}
