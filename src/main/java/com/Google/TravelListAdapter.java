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

/**
 * Adapter for a trip book: row 0 is the header card, row 1 the description, row 2 the page list,
 * then item rows. The last row is either an item or a button that opens further pages.
 */
class TravelListAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  public faxian listener;
  String mapEnabled;
  private int pageCount;
  final int typeButton;
  final int typeDescription;
  private int displayCount;
  final int typeFooter;
  final int typeHeader;
  private ImageRequestBuilder imageLoader;
  List items;
  final int typeItem;
  final int typeList;
  final faxian owner;
  List pageList;
  List tagList;
  List tripList;
  private TextView likeCountView;
  private TextView commentCountView;
  List commentList;

  /**
   * paramFaxian2 is the inflater context, the image loader context and the click target;
   * paramFaxian1 is only kept in owner.
   */
  TravelListAdapter(faxian paramFaxian1, faxian paramFaxian2, List paramList1,
      List paramList2, List paramList3, List paramList4, String paramString, List paramList5) {
    this.owner = paramFaxian1;
    this.typeHeader = 0;
    this.typeItem = 1;
    this.typeFooter = 2;
    this.typeDescription = 3;
    this.typeList = 4;
    this.typeButton = 5;
    this.commentList = paramList5;

    this.pageList = paramList1;
    this.items = paramList2;
    this.tagList = paramList3;
    this.tripList = paramList4;
    this.listener = paramFaxian2;
    this.mapEnabled = paramString;
    this.inflater = LayoutInflater.from(paramFaxian2);
    this.imageLoader = ImageRequestBuilder.forScreen(paramFaxian2,
        R.drawable.zhaozhao);
    // At most 15 item rows are shown. Example: 10 items give displayCount 9, 20 items give 15, and
    // an empty list gives -1.
    if (this.items.size() <= 15) {
      this.displayCount = this.items.size();
      this.displayCount -= 1;
    } else {
      this.displayCount = 15;
    }
  }

  public void bindButtonClick(Button paramButton, int paramInt) {
    paramButton.setOnClickListener(new PositionClickListener(this, paramInt));
  }

  public void bindTextClick(TextView paramTextView, String paramString) {
    paramTextView.setOnClickListener(new TextClickListener(this, paramString));
  }

  /**
   * Stores the count in faxian.goodReviewCount, which item rows read when bound. It also updates
   * the like view of the item row inflated last, if there is one.
   */
  public void updateLikeCount(String count) {
    faxian.goodReviewCount = count;
    if (this.likeCountView != null)
      this.likeCountView.setText("(" + count + ")");
  }

  /**
   * Three fixed rows plus displayCount item rows: 10 items give 12 rows, and more than 15 give 18.
   */
  public int getCount() {
    return this.displayCount + 3;
  }

  public Object getItem(int paramInt) {
    return Integer.valueOf(paramInt);
  }

  public long getItemId(int paramInt) {
    return paramInt;
  }

  /**
   * Type ids are 0 header, 1 item, 3 description, 4 page list and 5 button; 2 is never returned.
   */
  public int getItemViewType(int paramInt) {
    int i = this.typeItem;
    // Positions are reduced modulo 100000000, so list positions below that pass through unchanged.
    paramInt %= 100000000;
    if (paramInt == 0) {
      i = this.typeHeader;
    } else if (this.displayCount + 2 == paramInt) {
      // Up to 16 items the last row is an ordinary item; from 17 items on it becomes the button
      // row.
      if ((this.items.size() <= 15) || (this.items.size() == 16)) {
        i = this.typeItem;
      } else {
        i = this.typeButton;
      }
    } else if (paramInt == 1) {
      i = this.typeDescription;
    } else if (paramInt == 2) {
      i = this.typeList;
    }
    return i;
  }

  /**
   * Inserts "_s" before the last '.' (char 46), so "trip/a.jpg" becomes "trip/a_s.jpg". The four
   * default avatar names are returned unchanged. The string must contain a '.'.
   */
  public String toSmallImageUrl(String paramString) {
    String str = paramString;
    if ((!paramString.contains("whale.png"))
        && (!paramString.contains("whale_female.png"))
        && (!paramString.contains("avatar.png")) && (!paramString.contains("avatar_female.png"))) {
      int k = str.lastIndexOf(46);
      int j = str.length();

      String str1 = str.substring(k, j);
      String str2 = str.substring(0, k);
      str = str2 + "_s" + str1;
    }
    return str;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    ListViewHolder listViewHolder = null;
    ReplyHolder replyHolder =null;
    ListItemHolder listItemHolder=null;
    TripCardHolder localHolder=null;
    ActivityHolder activityHolder=null;
    SingleTextHolder localHolder5=null;
    int i = getItemViewType(paramInt);
    // Both branches inflate a new view and holder for the type. A passed-in view only adds a
    // System.gc() call first.
    if (paramView == null)
      switch (i) {
           case 0:
              localHolder = new TripCardHolder();
              paramView = this.inflater.inflate(R.layout.async2, null);
              localHolder.photoView = ((ImageView) paramView.findViewById(R.id.img));
              localHolder.avatarView = ((ImageView) paramView
                  .findViewById(R.id.zhaopianperson));
              localHolder.tripNameView = ((TextView) paramView
                  .findViewById(R.id.tripname));
              localHolder.userNameView = ((TextView) paramView
                  .findViewById(R.id.tripuser));
              localHolder.countView = ((TextView) paramView
                  .findViewById(R.id.tripshu));
              localHolder.copyrightView = ((TextView) paramView
                  .findViewById(R.id.banquan));
              localHolder.photoCountView = ((TextView) paramView
                  .findViewById(R.id.photoNumber));
              localHolder.commentCountView = ((TextView) paramView
                  .findViewById(R.id.pinglunNumber));
              break;
          case 1:
            listItemHolder = new ListItemHolder();
            paramView = this.inflater.inflate(R.layout.async1, null);
            listItemHolder.firstText = ((TextView) paramView
                    .findViewById(R.id.title));
                listItemHolder.avatarView = ((ImageView) paramView
                    .findViewById(R.id.async_photo));
                listItemHolder.secondText = ((TextView) paramView.findViewById(R.id.textnote));
                listItemHolder.thirdText = ((TextView) paramView.findViewById(R.id.yeshu));
                

                // These fields end up pointing at the most recently inflated item row, which
                // updateLikeCount and every item bind write to.
                this.likeCountView=(TextView) paramView.findViewById(R.id.likeNumber);
                commentCountView=(TextView) paramView.findViewById(R.id.pinglunNumber);

              break;
          case 3:
              replyHolder = new ReplyHolder();
              paramView = this.inflater.inflate(R.layout.async4, null);
              replyHolder.userView = ((TextView) paramView.findViewById(R.id.tripmiaoshu));
              replyHolder.timeView = ((TextView) paramView.findViewById(R.id.yeshu));
              replyHolder.replyContainer = paramView.findViewById(R.id.dituButton);
              // Hides the container only when mapEnabled is exactly "false"; 8 is View.GONE.
              // mapEnabled must be non-null here.
              if (this.mapEnabled.equals("false"))
                replyHolder.replyContainer.setVisibility(8);
              break;
          case 4:
              listViewHolder = new ListViewHolder();
              paramView = this.inflater.inflate(R.layout.async5, null);
              listViewHolder.listView = ((ListView) paramView.findViewById(R.id.list1));
              listViewHolder.titleView = ((TextView) paramView.findViewById(R.id.yeshu));
              break;
          case 5:
              activityHolder = new ActivityHolder();
              paramView = this.inflater.inflate(R.layout.async6, null);
              activityHolder.titleView = ((TextView) paramView.findViewById(R.id.title));
              activityHolder.subtitleView = ((TextView) paramView.findViewById(R.id.yeshu));
              activityHolder.imageView = ((ImageView) paramView.findViewById(R.id.async_photo));
              activityHolder.actionButton = ((Button) paramView.findViewById(R.id.mangButton));
              break;
      }
    
    else{
        System.gc();
    switch (i) {
    case 0:
        localHolder = new TripCardHolder();
        paramView = this.inflater.inflate(R.layout.async2, null);
        localHolder.photoView = ((ImageView) paramView.findViewById(R.id.img));
        localHolder.avatarView = ((ImageView) paramView.findViewById(R.id.zhaopianperson));
        localHolder.tripNameView = ((TextView) paramView.findViewById(R.id.tripname));
        localHolder.userNameView = ((TextView) paramView.findViewById(R.id.tripuser));
        localHolder.countView = ((TextView) paramView.findViewById(R.id.tripshu));
        localHolder.copyrightView = ((TextView) paramView.findViewById(R.id.banquan));
        localHolder.photoCountView = ((TextView) paramView.findViewById(R.id.photoNumber));
        localHolder.commentCountView = ((TextView) paramView.findViewById(R.id.pinglunNumber));
        break;
    case 1:
        listItemHolder = new ListItemHolder();
        paramView = this.inflater.inflate(R.layout.async1, null);
        listItemHolder.firstText = ((TextView) paramView
                .findViewById(R.id.title));
            listItemHolder.avatarView = ((ImageView) paramView
                .findViewById(R.id.async_photo));
            listItemHolder.secondText = ((TextView) paramView.findViewById(R.id.textnote));
            listItemHolder.thirdText = ((TextView) paramView.findViewById(R.id.yeshu));
            
            this.likeCountView=(TextView) paramView.findViewById(R.id.likeNumber);
            commentCountView=(TextView) paramView.findViewById(R.id.pinglunNumber);

          break;
    case 3:
        replyHolder = new ReplyHolder();
        paramView = this.inflater.inflate(R.layout.async4, null);
        replyHolder.userView = ((TextView) paramView.findViewById(R.id.tripmiaoshu));
        replyHolder.timeView = ((TextView) paramView.findViewById(R.id.yeshu));
        replyHolder.replyContainer = paramView.findViewById(R.id.dituButton);
        if (this.mapEnabled.equals("false"))
          replyHolder.replyContainer.setVisibility(8);
        break;
    case 4:
        listViewHolder = new ListViewHolder();
        paramView = this.inflater.inflate(R.layout.async5, null);
        listViewHolder.listView = ((ListView) paramView.findViewById(R.id.list1));
        listViewHolder.titleView = ((TextView) paramView.findViewById(R.id.yeshu));
        break;
    case 5:
        activityHolder = new ActivityHolder();
        paramView = this.inflater.inflate(R.layout.async6, null);
        activityHolder.subtitleView = ((TextView) paramView.findViewById(R.id.yeshu));
        activityHolder.titleView = ((TextView) paramView.findViewById(R.id.title));
        activityHolder.imageView = ((ImageView) paramView.findViewById(R.id.async_photo));
        activityHolder.actionButton = ((Button) paramView.findViewById(R.id.mangButton));
        break;
    default:
        paramView = null;
        break;
    }
    }	
   switch(i){
   case 0:
       // Row 0 takes tripList[0] and items[0]. pageCount is set only here, so other rows show 0
       // until the header has been bound.
       Contact localContact = (Contact) this.tripList.get(paramInt);
       Task localTask = (Task) this.items.get(0);
       String str2;
       // Both branches give items.size() + 1: 10 items give 11, and 20 give 21.
       if (this.items.size() <= 15) {
         this.pageCount = (2 + this.displayCount);
         str2 = "书的页数:" + this.pageCount + "页";
       } else {
         this.pageCount = (1 + this.items.size());
         str2 = "书的页数:" + this.pageCount + "页";
       }

       
       // The photo comes from item 0's image URL, and the avatar from the contact's avatar mapped
       // through toSmallImageUrl.
       String smallImageUrl = "http://" + localTask.getImageUrl();
       String bookCoverUrl = "http://www.travelbook.example:8080/tripstruts2/"
           + toSmallImageUrl(localContact.getAvatar());
       ImageRequest imageRequest= this.imageLoader.build(smallImageUrl);
       ImageRequest avatarRequest = this.imageLoader.build(bookCoverUrl);
       
       // Each request is stored on its view's tag before loadImage is called with that view. The
       // avatar passes false and the photo true.
       localHolder.avatarView.setTag(avatarRequest);
       localHolder.photoView.setTag(imageRequest);

       localHolder.tripNameView.setText(localContact.getTripName());
       localHolder.countView.setText(str2);
       localHolder.userNameView.setText(localContact.getUserName());
       
     localHolder.photoCountView.setText("照片张数:" +  this.listener.photoNumber+ "张");
     localHolder.commentCountView.setText("评论次数:" +  listener.commentNumber + "次");
       
       String str6 = "版权所有权归" + localContact.getUserName();
       localHolder.copyrightView.setText(str6);
       faxian.getInstance().getImageLoader().loadImage(localHolder.avatarView, false);
       faxian.getInstance().getImageLoader().loadImage(localHolder.photoView, true);
       break;
       case 1:
           // Rows from 3 on map to items[paramInt - 2], so items[0] stays in the header and row 3
           // shows items[1].
           Task task = (Task) this.items.get(paramInt - 2);
           String desc = task.getCaption();
           listItemHolder.firstText.setText(desc);
           String desc2 = task.getNote();
           // Over 80 chars, the text keeps 80, then adds "..." (3 chars) and a 4-char link text,
           // so the span covers 83 to 87. -16776961 is 0xFF0000FF, opaque blue; 33 is
           // SPAN_EXCLUSIVE_EXCLUSIVE.
           if (desc2.length() > 80) {
             String str11 = desc2.substring(0, 80) + "..."+ "浏览全部";
             SpannableStringBuilder localSpannableString2 = new SpannableStringBuilder(str11);
             ForegroundColorSpan localObject12 = new ForegroundColorSpan(-16776961);
             localSpannableString2.setSpan(localObject12, 83, 87, 33);
             listItemHolder.secondText.setText(localSpannableString2);
             // A click passes the full, untruncated text to showNotice.
             bindTextClick(listItemHolder.secondText, task.getNote());
            } else {// 如果字数不超过80，则不需要显示浏览全部
             // An empty description shows a placeholder instead of a blank line.
             if (desc2.equals("")) {
                 desc2="暂无描述";
                 listItemHolder.secondText.setText("暂无描述");
                 }
             listItemHolder.secondText.setText(desc2);
           }
           // The like count comes from the shared faxian field. The comment count is the size of
           // commentList, or 0 when it is null or empty.
           this.likeCountView.setText("(" + faxian.goodReviewCount + ")");
          if((commentList==null)||(commentList.size()==0)){
              commentCountView.setText("("+0+")");
              }else{
                  commentCountView.setText("("+ commentList.size() + ")");
              }
          
              
          
           String smallImageUrl2 = "http://" + task.getImageUrl();
           // The label is position/pageCount, e.g. 5/11 for 10 items.
           listItemHolder.thirdText.setText(paramInt + "/" + pageCount);

           // 为异步加载器设定目标视图和图片地址
           ImageRequest localObject = this.imageLoader.build(smallImageUrl2);
           listItemHolder.avatarView.setTag(localObject);
           // ImageLoadCallback looks for this position tag on async_photo views.
           listItemHolder.avatarView.setTag(R.id.tag_async_image_view_position, Integer.valueOf(paramInt));
           faxian.getInstance().getImageLoader().loadImage(listItemHolder.avatarView, false);
         break;
         
      case 2:
          localHolder5.textView.setText(paramInt + "/" + this.pageCount);
        break;
      case 3:
          Contact localContact2 = (Contact) this.tripList.get(0);
          // Texts longer than 311 chars are cut to 310, so the link span starts at 310 + 3 = 313
          // and covers the 4 link chars. A text of exactly 311 chars shows in full.
          if (localContact2.getDesc().length() > 311) {
            String str7 = localContact2.getDesc().substring(0, 310) + "..."
                + "浏览全部";
            SpannableStringBuilder localSpannableString = new SpannableStringBuilder(
                str7);
            ForegroundColorSpan localObject2 = new ForegroundColorSpan(
                -16776961);
            localSpannableString.setSpan(localObject2, 313, 317, 33);
            replyHolder.userView.setText(localSpannableString);
            bindTextClick(replyHolder.userView, localContact2.getDesc());
          } else {
            // An empty description shows a placeholder.
            if (localContact2.getDesc().equals("")) {
              replyHolder.userView.setText("暂时没有描述");
            } else {
              replyHolder.userView.setText(localContact2.getDesc());
            }
          }
          replyHolder.timeView.setText(paramInt + "/" + this.pageCount);
        break;
      case 4:
          int i1 = this.items.size();
          int i2;
          if (i1 % 25 != 0) {
            i2 = 1 + i1 / 25;
          } else {
            i2 = i1 / 25;
          }
          // A new PeerAdapter over pageList is built every time this row is bound.
          PeerAdapter localPeerAdapter = new PeerAdapter(this.listener,
              this.pageList);
          listViewHolder.listView.setAdapter(localPeerAdapter);
         listViewHolder.titleView.setText(paramInt + "/" + this.pageCount);
        break;
      case 5:
          // The button row shows items[paramInt - 2], e.g. row 17 shows items[15] when there are
          // 20 items.
          Task localObject3 = (Task) this.items.get(paramInt - 2);
          String str8 = localObject3.getCaption();
          activityHolder.titleView.setText(str8);
          String str9 = "http://" + localObject3.getImageUrl();
          activityHolder.subtitleView.setText(paramInt + "/" + this.pageCount);
          // 为异步加载器设定目标视图和图片地址
          ImageRequest imageRequest2 = this.imageLoader.build(str9);
          activityHolder.imageView.setTag(imageRequest2);
          activityHolder.imageView.setTag(R.id.tag_async_image_view_position, Integer.valueOf(paramInt));
          faxian.getInstance().getImageLoader().loadImage(activityHolder.imageView, false);
          // 为分页展示按钮设定被点击后事件
          bindButtonClick(activityHolder.actionButton, this.pageCount);
        break;
   }
    
    return paramView;
  }

  public int getViewTypeCount() {
    // getItemViewType returns values from 0 to 5
    return 6;
  }

}
