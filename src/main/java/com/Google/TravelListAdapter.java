/*
 * Builds the rows of a trip book list from item, contact, peer and comment lists that it holds by
 * reference. Row 0 is the trip header, row 1 the trip description, row 2 an embedded peer list,
 * and the later rows show items from index 1 on. Once there are more than 16 items, the last row
 * becomes a paging button row. Row count and view types derive from displayCount, which is fixed
 * in the constructor. pageCount is set when the header binds and then labels each later row as
 * position/pageCount.
 */
package com.Google;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantemex.request.ImageRequest;
import com.lantemex.request.ImageRequestBuilder;
import com.autonavi.trip.Contact;
import com.autonavi.trip.Task;
import com.dortatia.ui.ActivityHolder;
import com.dortatia.ui.ListItemHolder;
import com.dortatia.ui.ListViewHolder;
import com.dortatia.ui.PeerAdapter;
import com.dortatia.ui.ReplyHolder;
import com.dortatia.ui.SingleTextHolder;
import com.ui.TripCardHolder;

import java.util.List;

class TravelListAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  public faxian listener;
  /**
   * Compared with "false" to hide the reply container in description rows, so it must not be null
   * when those rows inflate.
   */
  String mapEnabled;
  /**
   * Equals items.size() + 1 in both header branches. It is assigned only when row 0 binds, so it
   * reads 0 until then.
   */
  private int pageCount;
  final int typeButton;
  final int typeDescription;
  /**
   * Number of rows after the three fixed rows, counting the last one: items.size() - 1 for up to
   * 15 items, otherwise 15.
   */
  private int displayCount;
  final int typeFooter;
  final int typeHeader;
  /**
   * Built once from the listener and a default drawable; each bind builds one request per image
   * URL.
   */
  private ImageRequestBuilder imageLoader;
  /**
   * Shared with the caller: items[0] feeds the header photo and items[1..] the item rows.
   */
  List items;
  final int typeItem;
  final int typeList;
  final faxian owner;
  /**
   * Feeds the peer list shown in row 2.
   */
  List pageList;
  List tagList;
  List tripList;
  /**
   * Point at the count views of the row most recently inflated as an item row, so direct updates
   * reach only that row.
   */
  private TextView likeCountView;
  private TextView commentCountView;
  List commentList;

  /**
   * listener is the inflater context, the image loader context and the click target;
   * owner is only kept.
   */
  TravelListAdapter(faxian owner, faxian listener, List pageList,
      List items, List tagList, List tripList, String mapEnabled, List commentList) {
    this.owner = owner;
    this.typeHeader = 0;
    this.typeItem = 1;
    this.typeFooter = 2;
    this.typeDescription = 3;
    this.typeList = 4;
    this.typeButton = 5;
    this.commentList = commentList;

    this.pageList = pageList;
    this.items = items;
    this.tagList = tagList;
    this.tripList = tripList;
    this.listener = listener;
    this.mapEnabled = mapEnabled;
    this.inflater = LayoutInflater.from(listener);
    this.imageLoader = ImageRequestBuilder.forScreen(listener,
        R.drawable.zhaozhao);
    // Example: 10 items give displayCount 9 and 12 rows, and 20 items give 15 and 18 rows. An
    // empty list gives -1, so getCount returns 2.
    if (this.items.size() <= 15) {
      this.displayCount = this.items.size();
      this.displayCount -= 1;
    } else {
      this.displayCount = 15;
    }
  }

  /**
   * getView passes pageCount here, not the row index, so the click opens the middle page at that
   * number.
   */
  public void bindButtonClick(Button button, int position) {
    button.setOnClickListener(new PositionClickListener(this, position));
  }

  public void bindTextClick(TextView textView, String text) {
    textView.setOnClickListener(new TextClickListener(this, text));
  }

  /**
   * Writes the shared static count first, so rows bound later show it even while likeCountView is
   * still null.
   */
  public void updateLikeCount(String count) {
    faxian.goodReviewCount = count;
    if (this.likeCountView != null)
      this.likeCountView.setText("(" + count + ")");
  }

  /**
   * Three fixed rows (header, description, peer list) plus displayCount further rows.
   */
  public int getCount() {
    return this.displayCount + 3;
  }

  public Object getItem(int position) {
    return Integer.valueOf(position);
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * The last row is checked before rows 1 and 2, so with a single item (displayCount 0) row 2
   * becomes an item row instead of the peer list.
   */
  public int getItemViewType(int position) {
    int i = this.typeItem;
    // Positions below 100000000 pass through unchanged.
    position %= 100000000;
    if (position == 0) {
      i = this.typeHeader;
    } else if (this.displayCount + 2 == position) {
      // With up to 16 items the last row is a plain item row. Beyond that it is the button row,
      // e.g. 20 items put the button at row 17.
      if ((this.items.size() <= 15) || (this.items.size() == 16)) {
        i = this.typeItem;
      } else {
        i = this.typeButton;
      }
    } else if (position == 1) {
      i = this.typeDescription;
    } else if (position == 2) {
      i = this.typeList;
    }
    return i;
  }

  /**
   * Inserts "_s" before the extension, e.g. "p/a.jpg" becomes "p/a_s.jpg". The four default avatar
   * names are returned as given. Any other URL must contain a '.', because the split uses the
   * index of its last one (char 46).
   */
  public String toSmallImageUrl(String url) {
    String str = url;
    if ((!url.contains("whale.png"))
        && (!url.contains("whale_female.png"))
        && (!url.contains("avatar.png")) && (!url.contains("avatar_female.png"))) {
      int k = str.lastIndexOf(46);
      int j = str.length();

      String suffix = str.substring(k, j);
      String prefix = str.substring(0, k);
      str = prefix + "_s" + suffix;
    }
    return str;
  }

  /**
   * Both the null and non-null convertView branches inflate a new row and fill a fresh holder, so
   * a recycled view is not rebound. The holders live only for this call and are not stored on the
   * view. The second switch binds data into whichever holder the first switch created.
   */
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    ListViewHolder listViewHolder = null;
    ReplyHolder replyHolder =null;
    ListItemHolder listItemHolder=null;
    TripCardHolder holder=null;
    ActivityHolder activityHolder=null;
    SingleTextHolder holder5=null;
    int i = getItemViewType(position);
    if (convertView == null)
      switch (i) {
           case 0:
              holder = new TripCardHolder();
              convertView = this.inflater.inflate(R.layout.async2, null);
              holder.photoView = ((ImageView) convertView.findViewById(R.id.img));
              holder.avatarView = ((ImageView) convertView
                  .findViewById(R.id.zhaopianperson));
              holder.tripNameView = ((TextView) convertView
                  .findViewById(R.id.tripname));
              holder.userNameView = ((TextView) convertView
                  .findViewById(R.id.tripuser));
              holder.countView = ((TextView) convertView
                  .findViewById(R.id.tripshu));
              holder.copyrightView = ((TextView) convertView
                  .findViewById(R.id.banquan));
              holder.photoCountView = ((TextView) convertView
                  .findViewById(R.id.photoNumber));
              holder.commentCountView = ((TextView) convertView
                  .findViewById(R.id.pinglunNumber));
              break;
          case 1:
            listItemHolder = new ListItemHolder();
            convertView = this.inflater.inflate(R.layout.async1, null);
            listItemHolder.firstText = ((TextView) convertView
                    .findViewById(R.id.title));
                listItemHolder.avatarView = ((ImageView) convertView
                    .findViewById(R.id.async_photo));
                listItemHolder.secondText = ((TextView) convertView.findViewById(R.id.textnote));
                listItemHolder.thirdText = ((TextView) convertView.findViewById(R.id.yeshu));
                

                // Each item-row inflation repoints the adapter-wide count views at this row.
                this.likeCountView=(TextView) convertView.findViewById(R.id.likeNumber);
                commentCountView=(TextView) convertView.findViewById(R.id.pinglunNumber);

              break;
          case 3:
              replyHolder = new ReplyHolder();
              convertView = this.inflater.inflate(R.layout.async4, null);
              replyHolder.userView = ((TextView) convertView.findViewById(R.id.tripmiaoshu));
              replyHolder.timeView = ((TextView) convertView.findViewById(R.id.yeshu));
              replyHolder.replyContainer = convertView.findViewById(R.id.dituButton);
              // 8 is View.GONE, so the container takes no space when the map is disabled.
              if (this.mapEnabled.equals("false"))
                replyHolder.replyContainer.setVisibility(8);
              break;
          case 4:
              listViewHolder = new ListViewHolder();
              convertView = this.inflater.inflate(R.layout.async5, null);
              listViewHolder.listView = ((ListView) convertView.findViewById(R.id.list1));
              listViewHolder.titleView = ((TextView) convertView.findViewById(R.id.yeshu));
              break;
          case 5:
              activityHolder = new ActivityHolder();
              convertView = this.inflater.inflate(R.layout.async6, null);
              activityHolder.titleView = ((TextView) convertView.findViewById(R.id.title));
              activityHolder.subtitleView = ((TextView) convertView.findViewById(R.id.yeshu));
              activityHolder.imageView = ((ImageView) convertView.findViewById(R.id.async_photo));
              activityHolder.actionButton = ((Button) convertView.findViewById(R.id.mangButton));
              break;
      }
    
    else{
        System.gc();
    switch (i) {
    case 0:
        holder = new TripCardHolder();
        convertView = this.inflater.inflate(R.layout.async2, null);
        holder.photoView = ((ImageView) convertView.findViewById(R.id.img));
        holder.avatarView = ((ImageView) convertView.findViewById(R.id.zhaopianperson));
        holder.tripNameView = ((TextView) convertView.findViewById(R.id.tripname));
        holder.userNameView = ((TextView) convertView.findViewById(R.id.tripuser));
        holder.countView = ((TextView) convertView.findViewById(R.id.tripshu));
        holder.copyrightView = ((TextView) convertView.findViewById(R.id.banquan));
        holder.photoCountView = ((TextView) convertView.findViewById(R.id.photoNumber));
        holder.commentCountView = ((TextView) convertView.findViewById(R.id.pinglunNumber));
        break;
    case 1:
        listItemHolder = new ListItemHolder();
        convertView = this.inflater.inflate(R.layout.async1, null);
        listItemHolder.firstText = ((TextView) convertView
                .findViewById(R.id.title));
            listItemHolder.avatarView = ((ImageView) convertView
                .findViewById(R.id.async_photo));
            listItemHolder.secondText = ((TextView) convertView.findViewById(R.id.textnote));
            listItemHolder.thirdText = ((TextView) convertView.findViewById(R.id.yeshu));
            
            this.likeCountView=(TextView) convertView.findViewById(R.id.likeNumber);
            commentCountView=(TextView) convertView.findViewById(R.id.pinglunNumber);

          break;
    case 3:
        replyHolder = new ReplyHolder();
        convertView = this.inflater.inflate(R.layout.async4, null);
        replyHolder.userView = ((TextView) convertView.findViewById(R.id.tripmiaoshu));
        replyHolder.timeView = ((TextView) convertView.findViewById(R.id.yeshu));
        replyHolder.replyContainer = convertView.findViewById(R.id.dituButton);
        if (this.mapEnabled.equals("false"))
          replyHolder.replyContainer.setVisibility(8);
        break;
    case 4:
        listViewHolder = new ListViewHolder();
        convertView = this.inflater.inflate(R.layout.async5, null);
        listViewHolder.listView = ((ListView) convertView.findViewById(R.id.list1));
        listViewHolder.titleView = ((TextView) convertView.findViewById(R.id.yeshu));
        break;
    case 5:
        activityHolder = new ActivityHolder();
        convertView = this.inflater.inflate(R.layout.async6, null);
        activityHolder.subtitleView = ((TextView) convertView.findViewById(R.id.yeshu));
        activityHolder.titleView = ((TextView) convertView.findViewById(R.id.title));
        activityHolder.imageView = ((ImageView) convertView.findViewById(R.id.async_photo));
        activityHolder.actionButton = ((Button) convertView.findViewById(R.id.mangButton));
        break;
    default:
        convertView = null;
        break;
    }
    }	
   switch(i){
   case 0:
       // position is 0 here, so the header shows tripList's first contact and items[0] as its
       // task.
       Contact contact = (Contact) this.tripList.get(position);
       Task headerTask = (Task) this.items.get(0);
       String pageCountText;
       // Both branches give items.size() + 1: with 10 items displayCount is 9, so 2 + 9 = 11, and
       // with 20 items it is 21.
       if (this.items.size() <= 15) {
         this.pageCount = (2 + this.displayCount);
         pageCountText = "书的页数:" + this.pageCount + "页";
       } else {
         this.pageCount = (1 + this.items.size());
         pageCountText = "书的页数:" + this.pageCount + "页";
       }

       
       // The photo comes from item 0's image URL, and the avatar from the contact's avatar mapped
       // through toSmallImageUrl.
       String smallImageUrl = "http://" + headerTask.getImageUrl();
       String bookCoverUrl = "http://www.travelbook.example:8080/tripstruts2/"
           + toSmallImageUrl(contact.getAvatar());
       ImageRequest imageRequest= this.imageLoader.build(smallImageUrl);
       ImageRequest avatarRequest = this.imageLoader.build(bookCoverUrl);
       
       // The requests are set as view tags before the loadImage calls below, which receive only
       // the view.
       holder.avatarView.setTag(avatarRequest);
       holder.photoView.setTag(imageRequest);

       holder.tripNameView.setText(contact.getTripName());
       holder.countView.setText(pageCountText);
       holder.userNameView.setText(contact.getUserName());
       
     // Photo and comment totals are read from the listener's fields at bind time.
     holder.photoCountView.setText("照片张数:" +  this.listener.photoNumber+ "张");
     holder.commentCountView.setText("评论次数:" +  listener.commentNumber + "次");
       
       String copyright = "版权所有权归" + contact.getUserName();
       holder.copyrightView.setText(copyright);
       faxian.getInstance().getImageLoader().loadImage(holder.avatarView, false);
       faxian.getInstance().getImageLoader().loadImage(holder.photoView, true);
       break;
       case 1:
           // Rows from 3 on map to items[position - 2], so items[0] stays in the header and row 3
           // shows items[1].
           Task task = (Task) this.items.get(position - 2);
           String desc = task.getCaption();
           listItemHolder.firstText.setText(desc);
           String desc2 = task.getNote();
           // Notes over 80 characters become 80 characters plus "..." and the 4-character label,
           // 87 in all. The span from 83 to 87 colours just the label, and a tap shows the full
           // note.
           if (desc2.length() > 80) {
             String shortNote = desc2.substring(0, 80) + "..."+ "浏览全部";
             SpannableStringBuilder noteText = new SpannableStringBuilder(shortNote);
             ForegroundColorSpan noteLinkColor = new ForegroundColorSpan(-16776961);
             noteText.setSpan(noteLinkColor, 83, 87, 33);
             listItemHolder.secondText.setText(noteText);
             bindTextClick(listItemHolder.secondText, task.getNote());
            } else {// 如果字数不超过80，则不需要显示浏览全部
             // An empty note shows a placeholder instead.
             if (desc2.equals("")) {
                 desc2="暂无描述";
                 listItemHolder.secondText.setText("暂无描述");
                 }
             listItemHolder.secondText.setText(desc2);
           }
           // The like count comes from the static field; the comment count is commentList's size,
           // or 0 when the list is null or empty.
           this.likeCountView.setText("(" + faxian.goodReviewCount + ")");
          if((commentList==null)||(commentList.size()==0)){
              commentCountView.setText("("+0+")");
              }else{
                  commentCountView.setText("("+ commentList.size() + ")");
              }
          
              
          
           String smallImageUrl2 = "http://" + task.getImageUrl();
           // Uses pageCount from the last header bind, e.g. row 5 with 11 pages reads "5/11".
           listItemHolder.thirdText.setText(position + "/" + pageCount);

           // 为异步加载器设定目标视图和图片地址
           ImageRequest photoRequest = this.imageLoader.build(smallImageUrl2);
           listItemHolder.avatarView.setTag(photoRequest);
           // Tagged under the same key that ImageLoadCallback tests on loaded photo views.
           listItemHolder.avatarView.setTag(R.id.tag_async_image_view_position, Integer.valueOf(position));
           faxian.getInstance().getImageLoader().loadImage(listItemHolder.avatarView, false);
         break;
         
      case 2:
          holder5.textView.setText(position + "/" + this.pageCount);
        break;
      case 3:
          Contact descriptionContact = (Contact) this.tripList.get(0);
          // Descriptions over 311 characters become 310 characters plus "..." (313) and the label
          // (317). The span from 313 to 317 colours the label, and a tap shows the full text.
          if (descriptionContact.getDesc().length() > 311) {
            String shortDescription = descriptionContact.getDesc().substring(0, 310) + "..."
                + "浏览全部";
            SpannableStringBuilder descriptionText = new SpannableStringBuilder(
                shortDescription);
            ForegroundColorSpan descriptionLinkColor = new ForegroundColorSpan(
                -16776961);
            descriptionText.setSpan(descriptionLinkColor, 313, 317, 33);
            replyHolder.userView.setText(descriptionText);
            bindTextClick(replyHolder.userView, descriptionContact.getDesc());
          } else {
            // An empty description shows a placeholder.
            if (descriptionContact.getDesc().equals("")) {
              replyHolder.userView.setText("暂时没有描述");
            } else {
              replyHolder.userView.setText(descriptionContact.getDesc());
            }
          }
          // The description row is labelled with its position over the page count, e.g. "1/11".
          replyHolder.timeView.setText(position + "/" + this.pageCount);
        break;
      case 4:
          // A new peer adapter is built from pageList every time this row binds.
          PeerAdapter peerAdapter = new PeerAdapter(this.listener,
              this.pageList);
          listViewHolder.listView.setAdapter(peerAdapter);
         listViewHolder.titleView.setText(position + "/" + this.pageCount);
        break;
      case 5:
          // The button row shows items[position - 2], e.g. row 17 shows items[15] when there are
          // 20 items.
          Task buttonTask = (Task) this.items.get(position - 2);
          String caption = buttonTask.getCaption();
          activityHolder.titleView.setText(caption);
          String imageUrl = "http://" + buttonTask.getImageUrl();
          activityHolder.subtitleView.setText(position + "/" + this.pageCount);
          // 为异步加载器设定目标视图和图片地址
          ImageRequest imageRequest2 = this.imageLoader.build(imageUrl);
          activityHolder.imageView.setTag(imageRequest2);
          activityHolder.imageView.setTag(R.id.tag_async_image_view_position, Integer.valueOf(position));
          faxian.getInstance().getImageLoader().loadImage(activityHolder.imageView, false);
          // 为分页展示按钮设定被点击后事件
          bindButtonClick(activityHolder.actionButton, this.pageCount);
        break;
   }
    
    return convertView;
  }

  public int getViewTypeCount() {
    // getItemViewType returns values from 0 to 5
    return 6;
  }

}
