package com.dortatia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Google.R;
import com.Google.WoListView;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;
import com.autonavi.trip.Message2;

import java.util.List;

/**
 * Shows Message2 posts as numbered rows. items must hold Message2 objects, because getView casts
 * each entry.
 */
public class MessageListAdapter extends BaseAdapter {
	
	private ImageRequestBuilder imageLoader;
	LayoutInflater inflater;
	WoListView context;
	PostHolder holder = null;
	
	// 将数据封装到List列表
	public List items;

	public MessageListAdapter(WoListView contextActivity, List posts){
		context = contextActivity;
		items = posts;
		inflater = LayoutInflater.from(this.context);
		
		imageLoader = ImageRequestBuilder.forScreen(contextActivity,
				R.drawable.zhaozhao);
	}

	// 默认头像之外的图片改用缩略图（文件名加 "_s"）
	public String  thumbName(String poster){
		// Example: "up/trip1.jpg" becomes "up/trip1_s.jpg". Names containing one of the four
		// default image names, or with no dot, come back unchanged. poster must not be null.
		String url = poster;
		if (!url.contains("whale.png") && !url.contains("whale_female.png") && !url.contains("avatar.png") && !url.contains("avatar_female.png")) {
			int lastDotPosition = url.lastIndexOf('.');
			if (lastDotPosition != -1){
				String suffix = url.substring(lastDotPosition, url.length());
				String prefix = url.substring(0, lastDotPosition);
				url = prefix + "_s" + suffix;
			}
		}
		return url;
	}

	/** 需要复用的单次点击事件 */
	public void bindItemClick(View Line, String poster) {
		// setOnClickListener replaces any earlier listener, so a recycled row keeps only the
		// latest poster.
		Line.setOnClickListener(new TripItemClickListener(this, poster));
	}
	// 返回每一项的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回每一项
	@Override
	public Object getItem(int position) {
		return position;
	}

	// 返回总项数
	@Override
	public int getCount() {
		return items.size();
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
            holder = new PostHolder();
            convertView = inflater.inflate(R.layout.xiangxihuodongbg, parent, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
            holder.userView = (TextView) convertView.findViewById(R.id.textUsername);
            holder.timeView = (TextView) convertView.findViewById(R.id.textTime);
            holder.infoView = (TextView) convertView.findViewById(R.id.textInfo);
            holder.floorView = (TextView) convertView.findViewById(R.id.lou);
            holder.replyView = convertView.findViewById(R.id.huifuview);
		}
		else {
            holder = new PostHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
            holder.userView = (TextView) convertView.findViewById(R.id.textUsername);
            holder.timeView = (TextView) convertView.findViewById(R.id.textTime);
            holder.infoView = (TextView) convertView.findViewById(R.id.textInfo);
            holder.floorView = (TextView) convertView.findViewById(R.id.lou);
            holder.replyView = convertView.findViewById(R.id.huifuview);
		}
		
		Message2 post = (Message2)items.get(position);
		// Floors count from 1, so position 0 is shown as "1楼".
		int floor = position + 1;
		holder.floorView.setText(new StringBuilder(String.valueOf(floor)).append("楼").toString());
		// The click binding further down copies this text, so it has to be set before that call.
		holder.userView.setText(post.getSenderName());
		holder.timeView.setText(post.getSendDate());
		holder.infoView.setText(post.getContent());

		String img = "http://www.travel-app.example:8080/struts2/" + thumbName(post.getAvatar());
		
		// loadImage is given only the view, so the request has to be set as its tag first.
		ImageRequest imageRequest = imageLoader.build(img);
		holder.avatarView.setTag(imageRequest);
		
		WoListView.getSharedManager().getImageFetcher().loadImage(holder.avatarView, false);

		//绑定点击事件
		bindItemClick(holder.replyView, "" + holder.userView.getText());

		return convertView;
	}

}
