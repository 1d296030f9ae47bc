/*
 * Binds a list of Option items to rows that show each user's name and avatar thumbnail. getView
 * inflates a row only when no recycled view is given. In both cases it looks up the name and image
 * views, sets the name, stores an image request for the thumbnail URL as the image view's tag, and
 * asks the faxian instance's image loader to load that view.
 */
package com.dortatia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.R;
import com.Google.faxian;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;
import com.autonavi.trip.Option;

import java.util.List;

public class PeerAdapter extends BaseAdapter {
	faxian activity;
	private ImageRequestBuilder imageLoader;
	List items;

	LayoutInflater inflater;

	public PeerAdapter(faxian activity,List posts) {
		this.activity = activity;
		this.items = posts;
		inflater = LayoutInflater.from(this.activity);
		imageLoader = ImageRequestBuilder.forScreen(activity,
				R.drawable.zhaozhao);

	}

	public int getCount() {
		return items.size();

	}

	public Object getItem(int position) {
		// Returns the position, not the Option at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Apart from inflating a new row, both branches bind the row identically, so a recycled
		// row is fully rebound with the current item.
		if (convertView == null) {

			Option postHolder = (Option) items.get(position);

			convertView = inflater.inflate(R.layout.tongxing, parent, false);
			TextView tongxingname = (TextView) convertView
					.findViewById(R.id.tongxingname);
			ImageView tx1 = (ImageView) convertView
					.findViewById(R.id.tongxingimg); 
			String url = "http://www.travel-server.example:8080/server/"
					+ thumbName(postHolder.getAvatar());
			ImageRequest imageRequest = imageLoader.build(url);
			tx1.setTag(imageRequest);
			tongxingname.setText(postHolder.getUserName());
			faxian.getInstance().getImageLoader().loadImage(tx1, false);

		} else {
			Option postHolder = (Option) items.get(position);
			TextView tongxingname = (TextView) convertView
					.findViewById(R.id.tongxingname);
			ImageView tx1 = (ImageView) convertView
					.findViewById(R.id.tongxingimg); // 返回一个与前面x查询到的ID的view
			String url = "http://www.travel-server.example:8080/server/"
					+ thumbName(postHolder.getAvatar());
			ImageRequest imageRequest = imageLoader.build(url);
			tx1.setTag(imageRequest);

			tongxingname.setText(postHolder.getUserName());
			faxian.getInstance().getImageLoader().loadImage(tx1, false);
		}
		return convertView;
	}

	/**
	 * Uses the same rule as CommentAdapter.thumbName: _s goes before the last dot, so pics/b.png
	 * becomes pics/b_s.png. A URL containing one of the default avatar names, or having no dot, is
	 * returned unchanged, and a null url throws.
	 */
	public String thumbName(String url) {
		if (!url.contains("whale.png") && !url.contains("whale_female.png")
				&& !url.contains("avatar.png")
				&& !url.contains("avatar_female.png")) {
			int begin = url.lastIndexOf('.');
			if (begin != -1) {
				String suffix = url.substring(begin, url.length());
				String prefix = url.substring(0, begin);
				return prefix + "_s" + suffix;
			}
		}
		return url;
	}

}
