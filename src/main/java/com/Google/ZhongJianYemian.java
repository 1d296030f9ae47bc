/*
 * Shows one trip's photos and comments in a paged view and handles liking, commenting and
 * replying. onCreate creates the shared static MessageClient if none exists, reads counts, lists
 * and the trip id from the intent, builds the page view and registers a listener with the client.
 * onDestroy removes that listener and clears the client's cache, queue and both lists. Likes and
 * comments first check TripDatabase for a stored user and otherwise show a login dialog. LikeTask2
 * and CommentTask2 send them with the trip id.
 */
package com.Google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.trip.TripComment;
import com.Google.db.TripDatabase;
import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;
import com.curl.render.ListPageView;
import com.dortatia.ui.CommentListAdapter;
import com.Google.util.AppManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZhongJianYemian extends Activity {

	/**
	 * Cleared when the comment dialog opens and set again by cancelbutton or saveplacepinglun, so
	 * showCommentDialog opens at most one dialog at a time.
	 */
	public boolean canComment = true;

	public String praiseCount;
	public String commentCount;
	public String tripId;
	List photos;
	List comments;
	public int photoCount;
	/**
	 * One client for the whole process, shared by every instance and reached through getClient.
	 */
	private static MessageClient client = null;
	TripPageAdapter adapter;
	ListPageView pageView;
	private MessageListener listener;
	TextView commentEditView;
	Dialog replyDialog;
	Dialog loginDialog;
	TextView replyUserView;
	CommentListAdapter commentAdapter;
	Dialog noteDialog;
	Dialog activityDialog;

	public static final MessageClient getClient() {
		return client;
	}

	/**
	 * Creates the client only once, with the application context passed in from onCreate; later
	 * calls keep the first client.
	 */
	private static void initClient(Context context) {
		if (client == null) {
			ClientConfig config = new ClientConfigBuilder().setEnabled(true).build(context);
			client = new MessageClient(context, config);
		}
	}

	/**
	 * The note is shown after five leading spaces. noteDialog is also assigned by pinglunButton,
	 * so cancel dismisses whichever was opened last.
	 */
	public void showNote(String note) {
		noteDialog = new Dialog(ZhongJianYemian.this, R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View tripLayout = inflater.inflate(R.layout.activity_main, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView loadingTextView = (TextView) tripLayout
				.findViewById(R.id.notes);
		loadingTextView.setText("     " + note);
		noteDialog.addContentView(tripLayout, param);
		noteDialog.show();
	}

	/**
	 * Appends a comment stamped with the current minute to the list behind commentAdapter, so
	 * pinglunButton must have created that adapter first.
	 */
	public void addComment(String avatar, String username, String info) {
		TripComment comment = new TripComment();
		comment.setInfo(info);
		comment.setAvatar(avatar);
		comment.setTime(currentTime());
		comment.setUsername(username);
		commentAdapter.items.add(comment);
		commentAdapter.notifyDataSetChanged();

	}

	public void showCommentDialog() {
		if (canComment) {
			replyDialog = new Dialog(this, R.style.dialog2);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View commentLayout = inflater.inflate(R.layout.pinglun, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Both the comment and reply dialogs write into commentEditView and replyDialog, so
			// the save handlers read whichever was opened last.
			commentEditView = (TextView) commentLayout
					.findViewById(R.id.editText2);
			replyDialog.addContentView(commentLayout, param);
			replyDialog.setCancelable(false);
			replyDialog.show();
			canComment = false;
		}

	}

	/**
	 * userName must contain "于" at index 2 or later and a "时" after it. The text from index 2 up
	 * to "于", and between "于" and "时", turns blue. If either character is missing, indexOf gives
	 * -1 and setSpan rejects the range.
	 */
	public void showReplyDialog(String userName) {
		replyDialog = new Dialog(ZhongJianYemian.this, R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View replyLayout = inflater.inflate(R.layout.huifu, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		replyUserView = (TextView) replyLayout.findViewById(R.id.huifuuser);
		commentEditView = (TextView) replyLayout.findViewById(R.id.editText2);
		SpannableStringBuilder builder = new SpannableStringBuilder(userName);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
		ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(Color.BLUE);
		builder.setSpan(blueSpan, 2, userName.indexOf("于"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(blueSpan1, userName.indexOf("于") + 1, userName
				.indexOf("时"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		replyUserView.setText(builder);
		replyDialog.addContentView(replyLayout, param);
		replyDialog.setCancelable(false);
		replyDialog.show();
	}

	public void showActivityDialog() {
		activityDialog = new Dialog(ZhongJianYemian.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View activityLayout = inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		activityDialog.addContentView(activityLayout, param);
		activityDialog.setCancelable(false);
		activityDialog.show();
	}

	/**
	 * Passes a new like count to the page adapter; ignored before onCreate has built it.
	 */
	public void notifyAdapter(String praiseCount) {
		if (adapter != null) {
			adapter.setLikeCount(praiseCount);
		}
	}

	public void cancel(View v) {
		noteDialog.dismiss();
	}

	public void cancelbutton(View v) {
		canComment = true;
		replyDialog.dismiss();

	}

	/**
	 * Formats the current local time to the minute, so a time of 14:05 is written as the date
	 * followed by 14:05.
	 */
	public String currentTime() {
		final Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		final String time = sdf.format(now).toString();
		return time;
	}

	public void likeButton(View v) {
		TripDatabase t = new TripDatabase(getApplicationContext(),
				"trip");
		SQLiteDatabase sdb = t.getReadableDatabase();
		// A maximum user track id of 0 leads to the login dialog instead of a like.
		int maxTrackId = t.getMaxUserTrackId(sdb);
		if (maxTrackId != 0) {
			TripDatabase t1 = new TripDatabase(getApplicationContext(),
					"trip");
			SQLiteDatabase sdb1 = t1.getReadableDatabase();
			String uname = t1.getUserName(sdb1);

			// Runs LikeTask2 with the trip id and the stored user name.
			new LikeTask2(this, tripId, uname).execute(100000);
		} else {
			login();
		}
	}

	/**
	 * setCancelable(false) blocks the back key; in this class loginactivity and nodelete dismiss
	 * it.
	 */
	public void login() {
		loginDialog = new Dialog(ZhongJianYemian.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View activityLayout = inflater.inflate(R.layout.login1, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		loginDialog.addContentView(activityLayout, param);
		loginDialog.setCancelable(false);
		loginDialog.show();
	}

	public void loginactivity(View v) {
		loginDialog.dismiss();
		Intent i = new Intent();
		i.setClass(getApplicationContext(), Login.class);
		startActivity(i);
	}

	public void nodelete(View v) {
		loginDialog.dismiss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initClient(getApplicationContext());

		AppManager.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		praiseCount = intent.getStringExtra("haopingshu");
		commentCount = intent.getStringExtra("pinglunnumber");
		photos = (List) intent.getSerializableExtra("photos");
		photoCount = intent.getIntExtra("countnumber", 0);
		comments = (List) intent.getSerializableExtra("comments");
		tripId = intent.getStringExtra("tripId");

		adapter = new TripPageAdapter(this, this.photos, this.comments);
		pageView = new ListPageView(this, false);
		pageView.setAdapter(adapter);
		listener = new ImageClickCallback(this);
		// Registered with the shared client before the content view is set; onDestroy removes it
		// again.
		getClient().addListener(listener);
		setContentView(pageView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is static and outlives this screen, so its cache and request queue are
		// emptied here.
		getClient().getCacheStore().clear();
		getClient().getRequestQueue().clear();

		if (listener != null) {
			getClient().removeListener(listener);
		}

		// The lists came from intent extras; clearing them empties the same list objects that
		// TripPageAdapter was given.
		if (photos != null) {
			photos.clear();
		}

		if (comments != null) {
			comments.clear();
		}
		// Ends the whole process, taking every other activity and all static state with it.
		// Not when a configuration change such as a rotation recreates the screen.
		if (!isChangingConfigurations())
			System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded so the page view follows the activity lifecycle.
		if (pageView != null) {
			pageView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pageView != null) {
			pageView.resume();
		}
	}

	/**
	 * Same stored-user check as likeButton, opening the comment dialog instead of sending a like.
	 */
	public void pinglun(View v) {
		TripDatabase tripDatabase = new TripDatabase(
				getApplicationContext(), "trip");
		SQLiteDatabase sdb = tripDatabase.getReadableDatabase();
		int maxTrackId = tripDatabase.getMaxUserTrackId(sdb);
		if (maxTrackId != 0) {
			showCommentDialog();
		} else {
			login();
		}
	}

	/**
	 * 评论
	 */
	public void pinglunButton(View v) {
		noteDialog = new Dialog(ZhongJianYemian.this, R.style.dialog3);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View commentLayout = inflater.inflate(R.layout.pinglunhuodong, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A new comment adapter is made each time this dialog opens, and addComment uses the
		// latest one.
		commentAdapter = new CommentListAdapter(
				ZhongJianYemian.this, comments);

		ListView listView = (ListView) commentLayout
				.findViewById(R.id.listpinglun);
		listView.setAdapter(commentAdapter);
		noteDialog.addContentView(commentLayout, param);
		noteDialog.show();
	}

	/**
	 * 回复
	 */
	public void saveplacehuifu(View v) {
		// Empty text, or text containing a space or a percent sign, is refused with a toast;
		// anything else is sent.
		String text2 = commentEditView.getText().toString();
		if (!text2.equals("")) {
			if (text2.indexOf(" ") == -1 && text2.indexOf("%") == -1) {
				

				TripDatabase tripDatabase = new TripDatabase(
						getApplicationContext(), "trip");

				SQLiteDatabase sdb = tripDatabase.getReadableDatabase();

				String name = tripDatabase.getUserName(sdb);

				// The replied-to user line is sent with its spaces removed, as the last
				// CommentTask2 argument.
				String at = replyUserView.getText().toString();
				if(at!=null){
					 at = at.replace(" ", "");
				}
			
				
			
				new CommentTask2(this, tripId, name, text2,"qq", at).execute(100000);
				// After starting the task, the reply dialog closes and the non-cancelable dialog
				// from showActivityDialog opens.
				showActivityDialog();
				replyDialog.dismiss();
			} else {
				Toast.makeText(getApplicationContext(), "不能含有空格和百分号",
						Toast.LENGTH_LONG).show();

			}
		} else {

			Toast.makeText(getApplicationContext(), "请你输入内容",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 评论
	 */
	public void saveplacepinglun(View v) {
		String text2 = commentEditView.getText().toString();
		// canComment is restored before validation, so a refused comment still lets
		// showCommentDialog open a new dialog; the current one stays open when the text is
		// refused.
		canComment = true;
		if (!text2.equals("")) {
			if (text2.indexOf(" ") == -1 && text2.indexOf("%") == -1) {
				
				TripDatabase tripDatabase = new TripDatabase(
						getApplicationContext(), "trip");

				SQLiteDatabase sdb = tripDatabase.getReadableDatabase();

				String name = tripDatabase.getUserName(sdb);
				// A plain comment sends an empty string where a reply sends the target user line.
				new CommentTask2(this, tripId, name, text2, "qq", "")
						.execute(100000);
				showActivityDialog();
				replyDialog.dismiss();
			} else {
				Toast.makeText(getApplicationContext(), "不能含有空格和百分号",
						Toast.LENGTH_LONG).show();

			}
		} else {
			Toast.makeText(getApplicationContext(), "请你输入内容",
					Toast.LENGTH_LONG).show();
		}
	}
}
