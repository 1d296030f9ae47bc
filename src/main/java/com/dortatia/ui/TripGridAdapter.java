/*
 * Feeds a single-type grid of trips for NewsActivty, one Contact per position and no header.
 * getView inflates grid_item with a holder on first use, fills trip name, author, time and counts,
 * and asks the fetcher from NewsActivty.getImageLoader() for both the author's avatar thumbnail
 * and the cover. The avatar then gets a GridUserClickListener built from the row's user id and
 * name views. The cover gets a TripStatsClickListener that sends the row's stats to the activity's
 * openTripPage.
 */
package com.dortatia.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.NewsActivty;
import com.Google.R;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;
import com.autonavi.trip.Contact;

import java.util.List;

public class TripGridAdapter extends BaseAdapter {

	public List trips;
	/**
	 * Built once from the constructor's size; avatar and cover requests both use it.
	 */
	private ImageRequestBuilder imageLoader;
	NewsActivty activity;

	public TripGridAdapter(NewsActivty activity, int width, int height, List trips) {
		super();
		this.trips = trips;
		this.activity = activity;
		imageLoader = ImageRequestBuilder.withSize(width, height,
				R.drawable.zhaozhao);
	}

	// 以下为对图片的缩略和优化代码
	public String thumbName(String src) {
		String url = src;
		// Leaves the four default avatar names alone; other paths get "_s" before the last dot, as
		// "u/42.png" becomes "u/42_s.png"; a path with no dot is unchanged.
		if (!url.contains("whale.png") && !url.contains("whale_female.png") && !url.contains("avatar.png") && !url.contains("avatar_female.png")) {
			final int lastDotPosition = url.lastIndexOf('.');
			if (lastDotPosition != -1) {
				final String suffix = url.substring(lastDotPosition,
						url.length());
				final String prefix = url.substring(0, lastDotPosition);
				url = prefix + "_s" + suffix;
			}
		}
		return url;
	}

	/** 需要复用的单次点击事件 */
	public void bindUserClick(ImageView view, View parentConvertView) {
		// The listener receives this row's user id and user name views, found when the click is
		// bound.
		TextView userView = (TextView) parentConvertView
				.findViewById(R.id.tripuser);
		TextView useridView = (TextView) parentConvertView
				.findViewById(R.id.tripuserid);

		view.setOnClickListener(new GridUserClickListener(this, useridView, userView));
	}

	/** 需要复用的单次点击事件 */
	public void bindStatsClick(ImageView view, View parentConvertView) {
		// Keeps references to the row's stat views; their text is read at click time, so a
		// recycled row reports its latest trip.
		TextView firstView = (TextView) parentConvertView
				.findViewById(R.id.text1);
		TextView secondView = (TextView) parentConvertView
				.findViewById(R.id.text2);
		TextView thirdView = (TextView) parentConvertView
				.findViewById(R.id.text3);
		TextView ratingView = (TextView) parentConvertView
				.findViewById(R.id.haopingshu);

		view.setOnClickListener(new TripStatsClickListener(this,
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
		// Returns the boxed position rather than the Contact at it.
		return position;
	}

	// 返回总项数
	@Override
	public int getCount() {
		// Exactly one row per trip, so an empty list shows nothing.
		return trips.size();
	}

	// 返回视图种类的数目
	@Override
	public int getViewTypeCount() {
		// Only one layout, so every recycled convertView carries a TripViewHolder tag.
		return 1;

	}

	// 返回给定索引的项视图

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TripViewHolder holder = null;

		if (convertView == null) {
			holder = new TripViewHolder();
			// Inflated with no parent, so the layout root's own layout parameters are not applied.
			convertView = View.inflate(this.activity, R.layout.grid_item, null);
			holder.tripNameView = (TextView) convertView
					.findViewById(R.id.tripname);
			holder.tripUserView = (TextView) convertView
					.findViewById(R.id.tripuser);
			holder.tripTimeView = (TextView) convertView
					.findViewById(R.id.triptime);
			holder.firstView = (TextView) convertView.findViewById(R.id.text1);
			holder.ratingView = (TextView) convertView
					.findViewById(R.id.haopingshu);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.tripgongli);
			holder.secondView = (TextView) convertView.findViewById(R.id.text2);
			holder.thirdView = (TextView) convertView.findViewById(R.id.text3);
			holder.userIdView = (TextView) convertView
					.findViewById(R.id.tripuserid);
			
			convertView.setTag(holder);
		} else {
			holder = (TripViewHolder) convertView.getTag();
		}

		Contact contact = (Contact) trips.get(position);

		String cityname = "";
		// Names over five characters become their first four plus "...", e.g. "Chengdu" shows as
		// "Chen..."; shorter names are shown whole.
		if (contact.getTripName().length() > 5) {
			cityname = contact.getTripName().substring(0, 4);
			cityname += "...";
		} else {
			cityname = contact.getTripName();
		}
		holder.tripNameView.setText(cityname);
		holder.secondView.setText(new StringBuilder().append(
				contact.getPhotoNum()).toString());
		holder.tripUserView.setText(contact.getUserName());
		holder.tripTimeView.setText(new StringBuilder().append(
				contact.getPublishTime()).toString());
		holder.thirdView.setText(new StringBuilder().append(contact.getCommentNum()).toString());
		// firstView holds the trip id; with secondView (photos), thirdView (comments) and
		// ratingView (thumb-ups) it is read back by TripStatsClickListener.
		holder.firstView.setText(new StringBuilder().append(contact.getTripId()).toString());
		holder.ratingView.setText(new StringBuilder().append(contact.getThumbUpNum()).toString());
		holder.distanceView.setText(new StringBuilder().append(contact.getVisitedTimes()).toString());
		holder.userIdView.setText(contact.getUserId());
		
		// photoView and avatarView are not cached when the row is created; they are looked up here
		// on every bind.
		holder.photoView = (ImageView) convertView.findViewById(R.id.img);
		holder.avatarView = (ImageView) convertView.findViewById(R.id.zhaopianperson);

		// The avatar is requested as a thumbnail via thumbName and the cover by its stored name,
		// both behind the fixed server base path.
		String avatarsrc = "http://www.travel-app.example/struts2/" + thumbName(contact.getAvatar());
		String poster = "http://www.travel-app.example/struts2/" + contact.getCoverPic();

		ImageRequest imageRequest = imageLoader.build(avatarsrc);
		ImageRequest imageRequest2 = imageLoader.build(poster);
		holder.avatarView.setTag(imageRequest);
		holder.photoView.setTag(imageRequest2);
		// Only the cover view gets a position tag; the avatar view carries just its request.
		holder.photoView.setTag(R.id.tag_async_image_view_position, position);

		NewsActivty.getImageLoader().getImageFetcher().loadImage(holder.photoView, false);
		NewsActivty.getImageLoader().getImageFetcher().loadImage(holder.avatarView, false);

		// 绑定点击事件
		bindUserClick(holder.avatarView, convertView);
		// Both listeners are set anew on every bind, replacing those left on a recycled row by its
		// previous trip.
		bindStatsClick(holder.photoView, convertView);

		return convertView;
	}
}
