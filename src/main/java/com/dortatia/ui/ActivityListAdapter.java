/*
 * Binds a list of Activity2 records to rows inflated from the selecthuodongbg layout for the
 * huodongactivity screen. getView looks up the row's views and fills the title, user, time, id,
 * address, comment count and a type label. It then builds a thumbnail avatar URL with
 * toThumbnailUrl and hands the row's image view to the screen client's image loader. The count
 * comes from the items list, while getItem and getItemId return the position itself.
 */
package com.dortatia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.R;
import com.Google.huodongactivity;
import com.autonavi.trip.Activity2;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	public List items;
	LayoutInflater inflater;
	huodongactivity activity;
	/**
	 * Created from the activity and the zhaozhao drawable; getView builds one image request per
	 * row from it.
	 */
	private ImageRequestBuilder imageLoader;

	public ActivityListAdapter(huodongactivity activity, List items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
		imageLoader = ImageRequestBuilder.forScreen(activity,
				R.drawable.zhaozhao);

	}

	/**
	 * Inserts "_s" before the last dot, so "img/u12.jpg" becomes "img/u12_s.jpg". A URL that
	 * contains any of the four listed default avatar names, or has no dot, comes back unchanged.
	 * url must not be null, since contains is called on it first.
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
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is filled on every call, for a new row and a recycled one alike, because
		// the holder is never stored on the row.
		ActivityItemHolder holder;
		if (convertView == null) {
			holder = new ActivityItemHolder();

			convertView = inflater.inflate(R.layout.selecthuodongbg, parent,
					false);
			holder.personImageView = (ImageView) convertView.findViewById(R.id.personimg);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.userView = (TextView) convertView.findViewById(R.id.usertext);
			holder.timeView = (TextView) convertView.findViewById(R.id.timetext);
			holder.addressView = (TextView) convertView.findViewById(R.id.dizhi);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.pingluntext);
			holder.typeView = (TextView) convertView.findViewById(R.id.leixing);
			holder.activityIdView = (TextView) convertView.findViewById(R.id.activityId);
		} else {
			holder = new ActivityItemHolder();

			holder.personImageView = (ImageView) convertView.findViewById(R.id.personimg);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.userView = (TextView) convertView.findViewById(R.id.usertext);
			holder.timeView = (TextView) convertView.findViewById(R.id.timetext);
			holder.addressView = (TextView) convertView.findViewById(R.id.dizhi);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.pingluntext);
			holder.typeView = (TextView) convertView.findViewById(R.id.leixing);
			holder.activityIdView = (TextView) convertView.findViewById(R.id.activityId);

		}

		// Items are cast to Activity2, so the list may hold only that type.
		Activity2 activity2 = (Activity2) items.get(position);

		// Appending "" turns each value into text, and a null object shows as the word null.
		holder.titleView.setText(activity2.getTitle() + "");
		holder.userView.setText(activity2.getUserName() + "");
		holder.timeView.setText(activity2.getCreateTime() + "");
		holder.activityIdView.setText(activity2.getId() + "");
		if (activity2.getCreateAddress() != null) {
			// The first two comma-separated parts are joined without a separator, e.g. "A,B,C" shows
			// "AB"; an address with no comma shows as it is.
			String[] cc = activity2.getCreateAddress().split(",");
			holder.addressView.setText(cc[0] + (cc.length > 1 ? cc[1] : ""));
		} else {
			holder.addressView.setText("暂无地址");
		}
		holder.commentCountView.setText(activity2.getCommentCount() + "");
		// Type codes 1 to 9 each pick a fixed label; any other code leaves cc null, and that null
		// is passed to setText.
		String cc = null;
		if (activity2.getType() == 1) {
			cc = "户外活动";
		} else if (activity2.getType() == 2) {
			cc = "拼车";
		} else if (activity2.getType() == 3) {
			cc = "招募义工";
		} else if (activity2.getType() == 4) {
			cc = "求沙发";
		} else if (activity2.getType() == 5) {
			cc = "提供沙发";
		} else if (activity2.getType() == 6) {
			cc = "捡人";
		} else if (activity2.getType() == 7) {
			cc = "求被捡";
		} else if (activity2.getType() == 8) {
			cc = "装备推荐";
		} else if (activity2.getType() == 9) {
			cc = "二手装备";
		}
		holder.typeView.setText(cc);

		String s = "http://www.travel-host.example:8080/app/"
				+ toThumbnailUrl(activity2.getAvatar());// 加载用户头像
		// The request is set as the image view's tag before loadImage, which receives only the
		// view and a flag.
		final ImageRequest personRequest = imageLoader.build(s);
		holder.personImageView.setTag(personRequest);

		huodongactivity.getClient().getImageLoader().loadImage(holder.personImageView, false);

		return convertView;
	}
}
