/*
 * Binds a list of TripComment items to rows of a list view. Each row shows a one-based floor
 * number, the username, time, text and an avatar thumbnail, and its reply view gets a click
 * listener that carries a prompt built from that row's displayed username and time. Each avatar
 * URL is rewritten by thumbName, wrapped in an image request stored as the avatar view's tag, and
 * then handed to the image loader of the faxian instance.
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
import com.autonavi.trip.TripComment;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

	faxian activity;
	private ImageRequestBuilder imageLoader;
	public List items;
	LayoutInflater inflater;
		
	public CommentAdapter(faxian activity, List items){
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(this.activity);
		imageLoader = ImageRequestBuilder.forScreen(activity, R.drawable.zhaozhao);
	}
	/**
	 * getView passes the full reply prompt here, not a bare username; the string goes to
	 * CommentReplyClickListener together with this adapter.
	 */
	public void bindReplyClick(View view, String username) {
		view.setOnClickListener(new CommentReplyClickListener(this, username));
	}	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the comment, so callers read items directly.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	/**
	 * A single holder shared by all calls, replaced on every getView and never stored on the row
	 * view.
	 */
	PostHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both branches look up the same child views; the only difference is that a new row is
		// inflated when no recycled view is supplied.
		if (convertView == null){
				holder = new PostHolder();
				convertView = inflater.inflate(R.layout.xiangxihuodongbg, parent, false);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.img); //返回一个与前面x查询到的ID的view
				holder. userView = (TextView) convertView.findViewById(R.id.textUsername);
				holder.timeView = (TextView) convertView.findViewById(R.id.textTime);
				holder.infoView = (TextView) convertView.findViewById(R.id.textInfo);
				holder.floorView = (TextView) convertView.findViewById(R.id.lou);
				holder.replyView = (View) convertView.findViewById(R.id.huifuview);
		}else{
		        holder = new PostHolder();
				holder.avatarView = (ImageView) convertView.findViewById(R.id.img); //返回一个与前面x查询到的ID的view
				holder. userView = (TextView) convertView.findViewById(R.id.textUsername);
				holder.timeView = (TextView) convertView.findViewById(R.id.textTime);
				holder.infoView = (TextView) convertView.findViewById(R.id.textInfo);
				holder.floorView = (TextView) convertView.findViewById(R.id.lou);
				holder.replyView = (View) convertView.findViewById(R.id.huifuview);
	    }		
		TripComment tripComment = (TripComment) items.get(position);
		// Floors are one-based, so position 0 shows floor 1 followed by the suffix.
		holder.floorView.setText(String.valueOf(position+1)+"楼");
		holder.userView.setText(tripComment.getUsername());
		holder.timeView.setText(tripComment.getTime());
		holder.infoView.setText(tripComment.getInfo());		
		String url = "http://www.travel-server.example:8080/server/" + thumbName(tripComment.getAvatar());
		ImageRequest imageRequest = imageLoader.build(url);
		// The request is attached as the view's tag before loadImage is called on that same view.
		holder.avatarView.setTag(imageRequest);
		faxian.getInstance().getImageLoader().loadImage(holder.avatarView, false);		
		String title = "回复"+holder.userView.getText()+"于"+holder.timeView.getText()+"时发表的评论:";
		bindReplyClick(holder.replyView, title);
		return convertView;
	}
	/**
	 * Inserts _s before the last dot, so upload/a.jpg becomes upload/a_s.jpg. A URL that contains
	 * any of the four default avatar names, or that has no dot, is returned unchanged. The last
	 * dot in the whole string is used, and a null url throws.
	 */
	public String thumbName(String url){
		if(!url.contains("whale.png") && !url.contains("whale_female.png") && !url.contains("avatar.png") && !url.contains("avatar_female.png")){
			int begin = url.lastIndexOf('.');
			if(begin != -1){
				String suffix = url.substring(begin, url.length());
				String prefix = url.substring(0, begin);
				return prefix+"_s"+suffix;
			}
		}
	    return url;
	}	
}
