/*
 * Shows a trip's detail screen: onCreate reads the trip id and counters from the Intent, shows a
 * loading dialog and starts FaxianLoadTask, while set takes the loaded lists and builds the
 * adapter and ListPageView that become the content. The like and comment handlers treat a maximum
 * user track id of 0 in the local trip database as needing login; otherwise they send the request
 * through LikeTask or CommentTask. A single static MessageClient acts as an image cache that set
 * registers a listener on and onDestroy empties. Several dialog fields are reused, so each show
 * method replaces whatever the field held before.
 */
package com.Google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;
import com.curl.render.ListPageView;
import com.Google.db.TripDatabase;
import com.autonavi.trip.TripComment;
import com.dortatia.ui.CommentAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class faxian extends Activity {

	/**
	 * Registered on the shared client in set; onDestroy removes it only if set has run.
	 */
	private MessageListener cacheListener;
	/**
	 * Static, so openMiddlePage sends the value read by the most recently created instance.
	 */
	public static String goodReviewCount;
	public String photoNumber, commentNumber;
	ListPageView listView;
	Dialog dialog;
	Dialog loginDialog;
	Dialog dialog2;
	Dialog successDialog;
	Dialog replyDialog;
	public String tripId;
	FaxianLoadTask loadTask;
	List items;
	List photos;
	List comments;
	List placeList;
	TravelListAdapter adapter;
	CommentAdapter commentAdapter;
	TextView commentEditText;
	/**
	 * Stops showCommentDialog from opening a second comment dialog; cancelbutton and
	 * saveplacepinglun set it back to true.
	 */
	public boolean canComment = true;
	TextView replyUserView;
	/**
	 * Shared by all instances for the life of the process; getInstance returns null until
	 * initCache has run.
	 */
	private static MessageClient cache = null;

	public static final MessageClient getInstance() {
		return cache;
	}

	/**
	 * Only the first call builds the client, so the context and config of that first call stay in
	 * use afterwards.
	 */
	private static void initCache(Context context) {
		if (cache == null) {
			ClientConfig config = new ClientConfigBuilder().setEnabled(true)
					.build(context);
			cache = new MessageClient(context, config);
		}
	}
	/**
	 * The lists are cast to Serializable, so a list implementation that is not Serializable throws
	 * ClassCastException here.
	 */
	public void openMiddlePage(int countnumber) {
		Intent intent = new Intent();
		intent.setClass(this, ZhongJianYemian.class);
		intent.putExtra("photos", (Serializable) photos);
		intent.putExtra("comments", (Serializable) comments);
		intent.putExtra("countnumber", countnumber);
		intent.putExtra("tripId", tripId);
		intent.putExtra("haopingshu", goodReviewCount);
		intent.putExtra("pinglunnumber", commentNumber);
		faxian.this.startActivity(intent);
	}

	/**
	 * Reuses the dialog field, so cancel and onDestroy act on whichever of showNotice,
	 * showLoadingDialog or pinglunButton ran last.
	 */
	public void showNotice(String content) {
		dialog = new Dialog(faxian.this, R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mYView = inflater.inflate(R.layout.activity_main, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((TextView) mYView.findViewById(R.id.notes))
				.setText("     " + content);

		dialog.addContentView(mYView, params);
		dialog.show();
	}

	/**
	 * Appends to the adapter created by pinglunButton, so that dialog must have been opened first.
	 */
	public void addComment(String avater, String userName, String content) {
		TripComment comment = new TripComment();
		comment.setInfo(content);
		comment.setAvatar(avater);
		comment.setTime(currentTimeString());
		comment.setUsername(userName);
		commentAdapter.items.add(comment);
		commentAdapter.notifyDataSetChanged();
	}
	public void showLoadingDialog() {
		dialog = new Dialog(faxian.this, R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mYView = inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.addContentView(mYView, params);
		dialog.show();
	}

	/**
	 * Each list is null-checked because set may never have run before the screen is destroyed.
	 */
	public void clearData() {
		if (placeList != null) {
			placeList.clear();
		}
		if (comments != null) {
			comments.clear();
		}
		if (photos != null) {
			photos.clear();
		}
		if (items != null) {
			items.clear();
		}
		if (adapter != null) {
			if (adapter.commentList != null) {
				adapter.commentList.clear();
			}
			if (adapter.pageList != null) {
				adapter.pageList.clear();
			}
			if (adapter.items != null) {
				adapter.items.clear();
			}
			if (adapter.tripList != null) {
				adapter.tripList.clear();
			}
			if (adapter.tagList != null) {
				adapter.tagList.clear();
			}
		}
	}

	/**
	 * Does nothing before set has created the adapter.
	 */
	public void applyFilter(String likeCount) {
		if (adapter != null) {
			adapter.updateLikeCount(likeCount);
		}
	}

	public void cancel(View view) {
		dialog.dismiss();
	}
	public void cancelbutton(View view) {
		canComment = true;
		replyDialog.dismiss();
	}
	public void showCommentDialog() {
		if (canComment == true) {
			replyDialog = new Dialog(faxian.this, R.style.dialog2);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View mYView = inflater.inflate(R.layout.pinglun, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			commentEditText = ((TextView)mYView.findViewById(R.id.editText2));
			replyDialog.addContentView(mYView, params);
			// Not cancelable, so it closes only through cancelbutton or saveplacepinglun, both of
			// which set canComment back to true.
			replyDialog.setCancelable(false);
			replyDialog.show();
			canComment = false;
		}
	}
	public void showReplyDialog(String info) {
		replyDialog = new Dialog(faxian.this, R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mYView = inflater.inflate(R.layout.huifu, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		replyUserView = ((TextView)mYView.findViewById(R.id.huifuuser));
		commentEditText = ((TextView)mYView.findViewById(R.id.editText2));
		// Highlight the text before "于" and the text between "于" and "时"
		SpannableStringBuilder ssb = new SpannableStringBuilder(info);
		 int indexA = info.indexOf("于");
		 int indexB = info.indexOf("时");
		 // For info "回复ab于12时说", 于 is at 4 and 时 at 7, so "ab" (2 to 4) and "12" (5 to 7) turn
		 // blue; if either character is missing or 于 comes before index 2, setSpan throws
		 // IndexOutOfBoundsException.
		 ssb.setSpan(new ForegroundColorSpan(Color.BLUE), 2, indexA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ssb.setSpan(new ForegroundColorSpan(Color.BLUE), indexA + 1, indexB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		replyUserView.setText(ssb);
		replyDialog.addContentView(mYView, params);
		replyDialog.setCancelable(false);
		replyDialog.show();
	}

	/**
	 * Not cancelable; it stays until dismissSuccessDialog is called.
	 */
	public void showSuccessDialog() {
		successDialog = new Dialog(faxian.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mYView = inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		successDialog.addContentView(mYView, params);
		successDialog.setCancelable(false);
		successDialog.show();
	}
	public void dismissSuccessDialog() {
		successDialog.dismiss();
	}
	/**
	 * HH gives 24-hour time, so 2:05 pm formats as 14:05; a new formatter is built on each call in
	 * the default locale and time zone.
	 */
	public String currentTimeString() {
		Date now;
		SimpleDateFormat f;
		String timeString;
		now = new Date();
		f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return timeString = f.format(now).toString();
	}
	public void showProgressDialog() {
		dialog2 = new Dialog(faxian.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mYView = inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog2.addContentView(mYView, params);
		dialog2.show();
	}
	/**
	 * A maximum user track id of 0 opens the login prompt instead of sending; otherwise the
	 * progress dialog is shown and LikeTask runs with the stored user name.
	 */
	public void likeButton(View view) {
		TripDatabase mTripDatabase = new TripDatabase(getApplicationContext(),
				"trip");
		int trackId = mTripDatabase.getMaxUserTrackId(mTripDatabase
				.getReadableDatabase());

		if (trackId == 0) {
			login();
		} else {
			showProgressDialog();
			TripDatabase mTripListDatabase = new TripDatabase(
					getApplicationContext(), "trip");
			String userName = mTripListDatabase
					.getUserName(mTripListDatabase.getReadableDatabase());

			new LikeTask(faxian.this, tripId, userName)
					.execute(new Integer[] { 100000 });
		}
	}
	/**
	 * loginactivity and nodelete both dismiss this dialog; only loginactivity goes on to open
	 * Login.
	 */
	public void login() {
		loginDialog = new Dialog(faxian.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mYView = inflater.inflate(R.layout.login1, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loginDialog.addContentView(mYView, params);
		loginDialog.setCancelable(false);
		loginDialog.show();
	}

	public void loginactivity(View view) {
		loginDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Login.class);
		faxian.this.startActivity(intent);
	}

	public void nodelete(View viw) {
		loginDialog.dismiss();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before set or onDestroy, which both call methods on getInstance().
		initCache(getApplicationContext());
		Intent intent = getIntent();
		tripId = intent.getStringExtra("tripId");
		photoNumber = intent.getStringExtra("photoNumber");
		// Read under the key "pinglunNumber", while openMiddlePage passes it on under
		// "pinglunnumber".
		commentNumber = intent.getStringExtra("pinglunNumber");
		goodReviewCount = intent.getStringExtra("haopingshu");
		showLoadingDialog();
		setTitle(R.string.activity_title);
		loadTask = new FaxianLoadTask(this, tripId);
		loadTask.execute(new Integer[] { 100000 });
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getInstance().getMemoryCache().clear();
		getInstance().getDiskCache().clear();
		if (cacheListener != null) {
			getInstance().removeListener(cacheListener);
		}
		if (dialog != null) {
			dialog.cancel();
		}
		clearData();
		// Not when a configuration change such as a rotation recreates the screen.
		if (!isChangingConfigurations())
			System.exit(0);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The list view exists only after set, so pause and resume are forwarded only once data
		// has loaded.
		if (listView != null) {
			listView.onPause();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();

		if (listView != null) {
			listView.onResume();
		}
	}

	/**
	 * Same login check as likeButton, leading to the comment dialog instead of a like.
	 */
	public void pinglun(View view) {
		TripDatabase mTripDatabase = new TripDatabase(getApplicationContext(),
				"trip");
		int trackId = mTripDatabase.getMaxUserTrackId(mTripDatabase
				.getReadableDatabase());
		if (trackId == 0) {

			login();
		} else {
			showCommentDialog();
		}

	}
	/**
	 * Builds a new CommentAdapter over the comments list each time it runs; addComment writes into
	 * the latest one.
	 */
	public void pinglunButton(View view) {
		dialog = new Dialog(faxian.this, R.style.dialog3);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mYView = inflater.inflate(R.layout.pinglunhuodong, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		commentAdapter = new CommentAdapter(faxian.this, comments);
		ListView commentListView = (ListView) mYView
				.findViewById(R.id.listpinglun);
		commentListView.setAdapter(commentAdapter);
		dialog.addContentView(mYView, params);
		dialog.show();
	}

	/**
	 * Rejects empty text and any text containing a space or percent sign; on acceptance it closes
	 * the reply dialog and shows the success dialog without waiting for CommentTask.
	 */
	public void saveplacehuifu(View view) {
		String content = commentEditText.getText().toString();
		if (!content.equals("")) {
			if (content.indexOf(" ") == -1
					&& content.indexOf("%") == -1) {
				String commentType = "qq";

				TripDatabase mTripListDatabase = new TripDatabase(
						getApplicationContext(), "trip");
				String userName = mTripListDatabase
						.getUserName(mTripListDatabase.getReadableDatabase());
				String responsername = replyUserView.getText().toString();
				if (responsername != null) {// 如果有要回复的人就把空格去掉，不过一般都会有
					// Spaces are stripped from the highlighted reply line before it is sent as the
					// responder name.
					responsername = responsername.replace(" ", "");
				}
				new CommentTask(faxian.this, tripId, userName, content,
						commentType, responsername).execute(100000);
				replyDialog.dismiss();
				showSuccessDialog();
			} else  {
				Toast.makeText(getApplicationContext(), "不能含有空格和百分号",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请你输入内容",
					Toast.LENGTH_LONG).show();
		}
	}
	public void saveplacepinglun(View view) {
		String content = commentEditText.getText().toString();
		// Set before validation, so it is true again even when the text is rejected and the dialog
		// stays open.
		canComment = true;
		if (!content.equals("")) {

			if (content.indexOf(" ") == -1
					&& content.indexOf("%") == -1) {
				String commentType = "qq";

				TripDatabase mTripListDatabase = new TripDatabase(
						getApplicationContext(), "trip");
				String userName = mTripListDatabase
						.getUserName(mTripListDatabase.getReadableDatabase());
				new CommentTask(faxian.this, tripId, userName, content,
						commentType, "").execute(100000);
				replyDialog.dismiss();
				showSuccessDialog();

			} else {
				Toast.makeText(getApplicationContext(), "不能含有空格和百分号",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(getApplicationContext(), "请你输入内容",
					Toast.LENGTH_LONG).show();
		}
	}
	public void selectditu(View view) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), selectDituMapActivity.class);
		// Same Serializable casts as openMiddlePage, so the same ClassCastException applies to
		// placeList and items.
		intent.putExtra("placelist", (Serializable) placeList);
		intent.putExtra("items", (Serializable) items);
		intent.putExtra("photos", (Serializable) photos);
		intent.putExtra("tripId", tripId);
		faxian.this.startActivity(intent);
	}
	/**
	 * Stores the lists, builds the adapter and list view, registers the image listener and
	 * replaces the content view; a second call registers another listener, while cacheListener
	 * keeps only the newest for onDestroy to remove.
	 */
	public void set(List pageList, List photos, List items,
			List comments, List tagList, List tripList, List placeList,
			String tripId) {

		this.comments = comments;
		this.placeList = placeList;
		this.photos = photos;
		this.items = items;
		adapter = new TravelListAdapter(this, faxian.this, pageList, photos, tagList,
				tripList, tripId, comments);
		listView = new ListPageView(faxian.this, false);
		listView.setAdapter(adapter);
		cacheListener = new FaxianImageCallback(this);
		getInstance().addListener(cacheListener);
		setContentView(listView);
	}

}
