/*
 * Binds TripComment entries to rows of the xiangxihuodongbg layout for the ZhongJianYemian screen.
 * Each row gets a floor number, the user, time and text, and an avatar thumbnail loaded through
 * the screen's client. Its reply view also gets a click handler that carries a prefilled reply
 * line naming that comment's user and time.
 */
package com.dortatia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.R;
import com.Google.ZhongJianYemian;
import com.autonavi.trip.TripComment;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	public List items;
	LayoutInflater inflater;
	ZhongJianYemian activity;
	/**
	 * Reassigned on every getView call, so it only ever refers to the row bound last.
	 */
	PostHolder holder = null;
	private ImageRequestBuilder imageLoader;

	public CommentListAdapter(ZhongJianYemian zhongJianYemian, List items) {
		this.activity = zhongJianYemian;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
		imageLoader = ImageRequestBuilder.forScreen(zhongJianYemian,
				R.drawable.zhaozhao);

	}

	/**
	 * "_s" goes before the last dot, so "a/b.png" becomes "a/b_s.png". A URL that contains one of
	 * the four default avatar names, or has no dot, is returned unchanged.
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

	/**
	 * Each bind replaces the view's click listener, so a recycled row responds only for the
	 * comment it shows last.
	 */
	public void bindReplyClick(View view, final String replyString) {

		view.setOnClickListener(new ReplyClickListener(this, replyString));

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

		if (convertView == null) {
			holder = new PostHolder();
			convertView = inflater.inflate(R.layout.xiangxihuodongbg, parent,
					false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
			holder.userView = (TextView) convertView
					.findViewById(R.id.textUsername);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.textTime);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.textInfo);
			holder.floorView = (TextView) convertView.findViewById(R.id.lou);
			holder.replyView = convertView.findViewById(R.id.huifuview);
		} else {
			holder = new PostHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
			holder.userView = (TextView) convertView
					.findViewById(R.id.textUsername);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.textTime);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.textInfo);
			holder.floorView = (TextView) convertView.findViewById(R.id.lou);
			holder.replyView = convertView.findViewById(R.id.huifuview);

		}

		TripComment comment = (TripComment) items.get(position);

		// Floors count from 1, so position 0 shows 1 followed by the floor suffix.
		holder.floorView.setText((position + 1) + "楼");
		holder.userView.setText(comment.getUsername());
		holder.timeView.setText(comment.getTime());
		holder.infoView.setText(comment.getInfo());

		String s = "http://www.travel-host.example:8080/app/"
				+ toThumbnailUrl(comment.getAvatar());
		final ImageRequest imageRequest = imageLoader.build(s);
		holder.avatarView.setTag(imageRequest);

		ZhongJianYemian.getClient().getImageLoader().loadImage(holder.avatarView, false);

		String replyString = "";
		// Built from the text views after they were filled above, so it names this comment's user
		// and time. Moving it before those setText calls would pick up the recycled row's old
		// values.
		replyString = "回复" + holder.userView.getText() + "于"
				+ holder.timeView.getText() + "时发表的评论:";

		bindReplyClick(holder.replyView, replyString);

		return convertView;
	}

}
