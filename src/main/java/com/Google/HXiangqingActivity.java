/*
 * Shows one event's details and comments as a list and lets a logged-in user post a comment.
 * onCreate creates the process-wide MessageClient once, registers a listener on it, reads the
 * event id, name and content from the intent, installs TripDetailAdapter and starts
 * DetailLoadTask. set() replaces the adapter's comments and addComment appends one. Posting runs
 * pinglun, then the comment dialog, then saveplacepinglun, which starts ActivityCommentTask behind
 * a loading popup. onDestroy clears the client's caches and removes the listener.
 */
package com.Google;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;
import com.autonavi.trip.ActivityComment;
import com.dortatia.ui.TripDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HXiangqingActivity extends ListActivity {  

	public ProgressBar progressBar;
	private TripDetailAdapter adapter; 
	private String activityId; 
	private String content; 
	private String activityName;
	EditText commentInput;
	private Dialog commentDialog;
	private Dialog popupDialog; 
	/**
	 * Static, so all instances and the listener share one client; it stays null until initApi
	 * runs.
	 */
	private static MessageClient api = null;
	private MessageListener overlayListener;
	public static final MessageClient getApi() {
		return api;
	}
	private static void initApi(Context context) {
		// Only the first call in the process builds the client; later calls keep it.
		if(api==null) {
			ClientConfig con = new ClientConfigBuilder().setEnabled(true).build(context); 
			api = new MessageClient(context, con); 
		}
	}  
	public void addComment(String comment,String author,String avatar) { 
		ActivityComment ac = new  ActivityComment(); 
		ac.setContent(comment);
		// Stamped by getCurrentTime(), the device clock at minute precision in the default time
		// zone.
		ac.setCommentTime(getCurrentTime());
		ac.setUserName(author);
		ac.setAvatar(avatar); 
		adapter.items.add(ac); 
		adapter.notifyDataSetChanged();
	}
	public void registerListener() { 
		// Must run after initApi, since getApi() returns null before that.
		overlayListener = new HXiangqingImageListener(this);
		HXiangqingActivity.getApi().addListener(overlayListener);        
	}
	public void showCommentDialog() {
		commentDialog = new Dialog(this, R.style.dialog2);  
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		@SuppressWarnings("deprecation")
		View view = inflater.inflate(R.layout.pinglun, null);
		LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
		commentInput = (EditText) view.findViewById(R.id.editText2);
		commentDialog.addContentView(view,ap); 
		commentDialog.show();  
	} 
	/**
	 * Methods taking a single View, like this one, have the signature Android requires for onClick
	 * handlers named in layout XML.
	 */
	public void cancel(View view) {
		finish();
	}
	public void cancelbutton(View view) {
		// Needs showCommentDialog to have run, or commentDialog is null.
		commentDialog.dismiss();
		commentDialog.cancel();   
	}
	public void showLoadingDialog() {
		popupDialog = new Dialog(this, R.style.dialog);  
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("deprecation")
		View view = inflater.inflate(R.layout.activityxml, null); 
		LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
		popupDialog.addContentView(view,ap); 
		popupDialog.show();  
	}
	/**
	 * popupDialog holds whichever of the loading or login popup was created last; dismissPopup,
	 * nodelete and loginactivity all dismiss that one.
	 */
	public void dismissPopup() {
		popupDialog.dismiss();
	}
	public String getCurrentTime() {
		Date now=new Date();  
		SimpleDateFormat  sdf2=new SimpleDateFormat  ("yyyy-MM-dd HH:mm");  
		String datetime=sdf2.format(now).toString();   
		return datetime;
	}
	public void login() {
		popupDialog = new Dialog(this, R.style.dialog);  
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		@SuppressWarnings("deprecation")
		View view = inflater.inflate(R.layout.login1, null);   
		LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
		popupDialog.addContentView(view,ap);  
		// Not cancelable, so back does not close the login prompt; nodelete or loginactivity must
		// dismiss it.
		popupDialog.setCancelable(false);    
		popupDialog.show(); 
	}
	public void loginactivity(View view) {   
		popupDialog.dismiss();
		Intent intent = new Intent(); 
		intent.setClass(getApplicationContext(), Login.class);
		startActivity(intent);   
	}
	public void nodelete(View view) {
		popupDialog.dismiss(); 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xingxihuodong);
		initApi(this.getApplicationContext());  
		registerListener();    
		Intent intent = getIntent();   
		activityId=intent.getStringExtra("activityId");
		content=intent.getStringExtra("content");
		activityName=intent.getStringExtra("activityName");   
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);  
		adapter = new TripDetailAdapter(this,activityName,content);
		setListAdapter(adapter);   
		new DetailLoadTask(this,activityId).execute(1000000); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is static and stays after this screen closes, so its caches are cleared and
		// the listener is removed here.
		getApi().getFileCache().clear();
		getApi().getMemoryCache().clear();
		if(overlayListener!=null) {
			getApi().removeListener(overlayListener);
		}
	}
	// only a logged-in user may comment, others get the login prompt
	public void pinglun(View view) { 
		TripDatabase tripDb =new TripDatabase(this.getApplicationContext(), "trip");  		
		SQLiteDatabase db = tripDb.getReadableDatabase(); 
		// The logged-in test is getMaxUserTrackId returning nonzero on the local trip database.
		int number=tripDb.getMaxUserTrackId(db);  
		if (number!=0) { 
			showCommentDialog();
		}else { 
			login(); 
		}
	}  
	public void saveplacepinglun(View view) { 
		// commentInput exists only after showCommentDialog has run.
		String string=commentInput.getText().toString(); 
		if (!string.equals("")) { 
			// Text with any space or '%' is rejected with a toast and the dialog stays open; for
			// example "good trip" fails and "goodtrip" passes.
			if (string.indexOf(" ")==-1&&string.indexOf("%")==-1) {
				commentDialog.dismiss();
				showLoadingDialog();
				TripDatabase tripDb =new TripDatabase(getApplicationContext(), "trip");  		
				SQLiteDatabase db = tripDb.getReadableDatabase(); 
				// The stored user name is sent as the comment's author.
				String upload=tripDb.getUserName(db); 
				new ActivityCommentTask(this,string,activityId,upload,"qq").execute(1000000); 
			}else { 
				Toast.makeText(getApplicationContext(), "不能有空格和百分号", 0).show();
			}
		}else { 
			Toast.makeText(getApplicationContext(), "内容不能为空", 0).show();
		}
	}
	public void set(List comment) { 
		// Replaces the list object itself, so the adapter then uses the caller's list, and
		// addComment appends to it.
		adapter.items=comment;
		adapter.notifyDataSetChanged();
	}
}
