/*
 * Shows a detail page as one list. Position 0 is a header row with the title and content given to
 * the constructor, and each later position shows one ActivityComment from items, which callers
 * fill after construction. getView picks the row type, inflates or reuses the matching layout and
 * looks its views up into a fresh holder. It then binds either the header text or the comment's
 * avatar, user, time, text and floor number.
 */
package com.dortatia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.HXiangqingActivity;
import com.Google.R;
import com.autonavi.trip.ActivityComment;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class TripDetailAdapter extends BaseAdapter {

	private String title;
	private String content;

	/**
	 * Starts empty, so a new adapter shows only the header until comments are added.
	 */
	public List items = new ArrayList();
	LayoutInflater inflater;
	HXiangqingActivity activity;
	private ImageRequestBuilder imageLoader;

	final int typeTitle = 0;
	final int typeItem = 1;

	public TripDetailAdapter(HXiangqingActivity activity, String ztitle,
			String content) {
		this.activity = activity;

		this.title = ztitle;
		this.content = content;
		inflater = LayoutInflater.from(this.activity);

		imageLoader = ImageRequestBuilder.forScreen(activity,
				R.drawable.zhaozhao);

	}

	/**
	 * Uses the same thumbnail rule as the other adapters; a null url fails at the first contains
	 * call.
	 */
	public String toThumbnailUrl(String url) {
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

	@Override
	public int getCount() {
		// Adds one row for the header, so three comments give a count of 4.
		return items.size() + 1;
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
		// Two view types let the list recycle header and comment rows separately, so a convertView
		// passed in always has the layout of the requested type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Position 0 yields typeTitle and every later position below the modulus yields typeItem,
		// matching the single header counted in getCount.
		return position % 10000000 == 0 ? typeTitle : typeItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int viewType = getItemViewType(position);
		TitleHolder titleholder = null;

		PostHolder holder = null;
		if (convertView == null) {

			switch (viewType) {
			case typeTitle:
				titleholder = new TitleHolder();
				convertView = inflater.inflate(R.layout.huidongxiangqings,
						parent, false);

				titleholder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				titleholder.contentView = (TextView) convertView
						.findViewById(R.id.content);
				break;
			case typeItem:

				holder = new PostHolder();
				convertView = inflater.inflate(R.layout.xiangxihuodongbg1,
						parent, false);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.userView = (TextView) convertView
						.findViewById(R.id.textUsername);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.textTime);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.textInfo);
				holder.floorView = (TextView) convertView
						.findViewById(R.id.lou);
				break;
			}
		} else {

			// Relies on recycling by type: the ids looked up here exist because the reused row was
			// inflated for the same type.
			switch (viewType) {
			case typeTitle:
				titleholder = new TitleHolder();
				titleholder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				titleholder.contentView = (TextView) convertView
						.findViewById(R.id.content);

				break;
			case typeItem:
				holder = new PostHolder();
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.userView = (TextView) convertView
						.findViewById(R.id.textUsername);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.textTime);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.textInfo);
				holder.floorView = (TextView) convertView
						.findViewById(R.id.lou);

				break;
			}

		}

		switch (viewType) {
		case typeTitle:
			titleholder.titleView.setText(title);
			titleholder.contentView.setText(content);
			break;
		case typeItem:
			// Row 1 maps to item 0, since position 0 is the header.
			ActivityComment comment = ((ActivityComment) items
					.get(position - 1));
			String s = "http://www.travel-host.example:8080/app/"
					+ toThumbnailUrl(comment.getAvatar());
			final ImageRequest imageRequest = imageLoader.build(s);

			holder.avatarView.setTag(imageRequest);

			HXiangqingActivity.getApi().getImageLoader().loadImage(holder.avatarView, false);

			holder.userView.setText(comment.getUserName());

			holder.timeView.setText(comment.getCommentTime());
			holder.infoView.setText(comment.getContent());
			// Uses the position unshifted, so the first comment, at position 1, is labelled floor
			// 1.
			holder.floorView.setText(position + "楼");
			break;
		}
		return convertView;
	}
}
