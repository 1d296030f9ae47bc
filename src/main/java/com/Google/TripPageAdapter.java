/*
 * Supplies rows for ZhongJianYemian's list from its items, starting at index 16, so adapter
 * position p shows items[p + 16]. A row shows the item's caption, its note cut to 80 characters
 * with a tap-to-expand link, like and comment counts, a page label, and an image loaded through
 * the owner's client. The like and comment TextViews are fields replaced by each getView call, so
 * setLikeCount reaches only the most recently bound row.
 */
package com.Google;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.trip.Task;
import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;
import com.dortatia.ui.ListItemHolder;

import java.util.List;

class TripPageAdapter extends BaseAdapter {
   private ImageRequestBuilder imageFetcher;
   private LayoutInflater inflater;
   private TextView likeView;
   private TextView commentView;
   /**
    * Its size is the comment count shown on every row; when it is null or empty, rows show (0).
    */
   List comments;
   List items;
   public ZhongJianYemian owner;
   
   
   TripPageAdapter(ZhongJianYemian owner, List items, List comments) {
      this.comments = comments;
      this.items = items;
      this.owner = owner;
      this.inflater = LayoutInflater.from(owner);
      this.imageFetcher = ImageRequestBuilder.forScreen(owner, R.drawable.zhaozhao);
   }

   public void bindExpandLink(TextView view, String content) {
      view.setOnClickListener(new TextExpandClickListener(this, content));
   }

   /**
    * Saves the count on the owner, where later getView calls read it, and updates the last bound
    * like view if there is one.
    */
   public void setLikeCount(String number) {
      this.owner.praiseCount = number;
      if (this.likeView != null) {
         this.likeView.setText("(" + number + ")");
      }

   }

   @Override
   public int getCount() {
      // Skips the first 16 items: 20 items give 4 rows.
      return items.size() - 16;
   }

   @Override
   public Object getItem(int position) {
      // Returns the position itself, not the item.
      return position;
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ListItemHolder holder;
      // Both branches create a new holder and look the views up again, and likeView and
      // commentView are replaced by this row's views.
      if (convertView == null) {
         holder = new ListItemHolder();
         convertView = this.inflater.inflate(R.layout.async1, (ViewGroup)null);
         holder.firstText = (TextView)convertView.findViewById(R.id.title);
         holder.avatarView = (ImageView)convertView.findViewById(R.id.async_photo);
         holder.secondText = (TextView)convertView.findViewById(R.id.textnote);
         holder.thirdText = (TextView)convertView.findViewById(R.id.yeshu);
         this.likeView = (TextView)convertView.findViewById(R.id.likeNumber);
         this.commentView = (TextView)convertView.findViewById(R.id.pinglunNumber);
      } else {
         holder = new ListItemHolder();
         holder.firstText = (TextView)convertView.findViewById(R.id.title);
         holder.avatarView = (ImageView)convertView.findViewById(R.id.async_photo);
         holder.secondText = (TextView)convertView.findViewById(R.id.textnote);
         holder.thirdText = (TextView)convertView.findViewById(R.id.yeshu);
         this.likeView = (TextView)convertView.findViewById(R.id.likeNumber);
         this.commentView = (TextView)convertView.findViewById(R.id.pinglunNumber);
      }

     // The same offset as getCount: row 0 shows items[16].
     Task task = (Task)this.items.get(position + 16);
     holder.firstText.setText(task.getCaption());
      String text = task.getNote();
      // Text over 80 characters is cut to 80 and given a suffix. The suffix's last four characters
      // are coloured opaque blue (0xFF0000FF) with an exclusive-exclusive span (33), and tapping
      // the text shows the full note.
      if (text.length() > 80) {
         text = text.substring(0, 80) + "...浏览全部";
         SpannableStringBuilder builder = new SpannableStringBuilder(text);
         builder.setSpan(new ForegroundColorSpan(-16776961), text.length() - 4, text.length(), 33);
         holder.secondText.setText(builder);
         this.bindExpandLink(holder.secondText, task.getNote());
      } else {
            // An empty note is replaced with placeholder text.
            if(text.equals("")){
               text = "暂无描述";
               holder.secondText.setText("暂无描述");
            }
            holder.secondText.setText(text);
      }
      likeView.setText("(" + owner.praiseCount + ")");
      if(comments!= null && comments.size()!=0){
         commentView.setText("(" + comments.size() + ")");
      }else{
       commentView.setText("(0)");
      }

      String url = "http://" + task.getImageUrl();
      // The label is position + 18 over the owner's photoCount, so row 0 reads "18/" followed by
      // photoCount.
      holder.thirdText.setText(position + 18 + "/" + this.owner.photoCount);
      ImageRequest request = this.imageFetcher.build(url);
      // The ImageRequest goes in the plain tag and the adapter position in the keyed tag, both set
      // before load is called.
      holder.avatarView.setTag(request);
      holder.avatarView.setTag(R.id.tag_async_image_view_position, position);
      ZhongJianYemian.getClient().getLoader().load(holder.avatarView, false);


      return convertView;
   }
}
