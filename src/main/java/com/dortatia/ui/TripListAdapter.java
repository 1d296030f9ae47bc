/*
 * Binds Contact trip entries to grid_item rows for the testListView screen. Each row shows a name
 * shortened to fit, several counts, the publisher and hidden id fields. It also loads a cover
 * picture and an avatar thumbnail through the screen's client. The avatar opens the publisher's
 * profile and the cover opens a trip view. Both click handlers read the row's text views at click
 * time, so they pass whatever the row was last bound to.
 */
package com.dortatia.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.R;
import com.Google.testListView;
import com.autonavi.trip.Contact;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;

import java.util.List;

public class TripListAdapter extends BaseAdapter {
	public List items;
	testListView listView;
	/**
	 * Built from the width and height passed to the constructor, not from a context.
	 */
	private ImageRequestBuilder imageLoader;

	public TripListAdapter(testListView activity, int screenW, int screenH,
			List itemss) {
		items = itemss;
		listView = activity;
		imageLoader = ImageRequestBuilder.withSize(screenW, screenH,
				R.drawable.zhaozhao);

	}

	// 压缩图片分辨率
	public String toThumbnailUrl(String url) {
		// For example, "p/7.jpg" becomes "p/7_s.jpg"; the four default avatar names and URLs
		// without a dot pass through unchanged.
		if (!url.contains("whale.png") && !url.contains("whale_female.png")
				&& !url.contains("avatar.png")
				&& !url.contains("avatar_female.png")) {
			int sep = url.lastIndexOf('.');
			if (sep != -1) {
				String ext = url.substring(sep, url.length());
				url = url.substring(0, sep) + "_s" + ext;
			}
		}
		return url;
	}

	/**
	 * Looks up the row's user name and user id views, which getView filled from getUserName and
	 * getUserId, for the listener to read on click.
	 */
	public void bindUserClick(ImageView view, View convertView) {

		final TextView userNameView = (TextView) convertView
				.findViewById(R.id.tripuser);
		final TextView userIdView = (TextView) convertView
				.findViewById(R.id.tripuserid);
		view.setOnClickListener(new TripUserClickListener(this, userIdView,
				userNameView));
	}

	/**
	 * text1, text2, text3 and haopingshu hold the trip id, photo count, comment count and
	 * thumbs-up count set in getView, so openFaxian receives those four values as text in that
	 * order.
	 */
	public void bindRatingClick(ImageView view, View convertView) {

		final TextView text1 = (TextView) convertView.findViewById(R.id.text1);
		final TextView text2 = (TextView) convertView.findViewById(R.id.text2);
		final TextView text3 = (TextView) convertView.findViewById(R.id.text3);
		final TextView floor = (TextView) convertView
				.findViewById(R.id.haopingshu);
		view.setOnClickListener(new TripRatingClickListener(this, text1, text2,
				text3, floor));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TripViewHolder holder;
		// A new row stores its holder as the row's tag; a recycled row gets its holder back from
		// that tag.
		if (convertView == null) {
			holder = new TripViewHolder();

			convertView = View.inflate(listView, R.layout.grid_item, null);
			holder.tripNameView = (TextView) convertView.findViewById(R.id.tripname);
			holder.tripUserView = (TextView) convertView.findViewById(R.id.tripuser);
			holder.tripTimeView = (TextView) convertView.findViewById(R.id.triptime);
			holder.text1View = (TextView) convertView.findViewById(R.id.text1);
			holder.ratingCountView = (TextView) convertView.findViewById(R.id.haopingshu);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tripgongli);
			holder.text2View = (TextView) convertView.findViewById(R.id.text2);
			holder.text3View = (TextView) convertView.findViewById(R.id.text3);
			holder.tripUserIdView = (TextView) convertView.findViewById(R.id.tripuserid);
			convertView.setTag(holder);
		} else {
			holder = (TripViewHolder) convertView.getTag();
		}

		Contact contact = (Contact) items.get(position);
		String string;
		// Trip names longer than 5 characters are cut to 4 plus "...", e.g. "ABCDEF" shows "ABCD...".
		// A 5-character name is shown whole.
		if (contact.getTripName().length() > 5) {

			string = contact.getTripName().substring(0, 4);
			string = string + "...";
		} else {
			string = contact.getTripName();
		}
		holder.tripNameView.setText(string);
		holder.text2View.setText(contact.getPhotoNum() + "");
		holder.tripUserView.setText(contact.getUserName());
		holder.tripTimeView.setText(contact.getPublishTime() + "");
		holder.text3View.setText(contact.getCommentNum() + "");
		holder.text1View.setText(contact.getTripId() + "");
		holder.ratingCountView.setText(contact.getThumbUpNum() + "");
		holder.distanceView.setText(contact.getVisitedTimes() + "");
		holder.tripUserIdView.setText(contact.getUserId());

		// The two image views are looked up on every bind, not once when the row is created.
		holder.tripImageView = (ImageView) convertView.findViewById(R.id.img);
		holder.personImageView = (ImageView) convertView.findViewById(R.id.zhaopianperson);
		// Only the avatar goes through toThumbnailUrl; the cover picture path is appended to the
		// base URL as it is.
		String s = "http://www.travel-host.example/app/"
				+ toThumbnailUrl(contact.getAvatar());
		String a = "http://www.travel-host.example/app/" + contact.getCoverPic();
		final ImageRequest personRequest = imageLoader.build(s);
		final ImageRequest imageRequest = imageLoader.build(a);
		holder.personImageView.setTag(personRequest);
		holder.tripImageView.setTag(imageRequest);
		// The position is stored under a separate tag key, so it sits beside the image request
		// instead of replacing it.
		holder.tripImageView.setTag(R.id.tag_async_image_view_position, position);
		testListView.getClient().getImageLoader().loadImage(holder.tripImageView, false);
		testListView.getClient().getImageLoader().loadImage(holder.personImageView, false);

		bindUserClick(holder.personImageView, convertView);
		bindRatingClick(holder.tripImageView, convertView);
		return convertView;
	}
}
