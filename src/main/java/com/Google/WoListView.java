/*
 * Shows a pull-to-refresh list of trips and visitors, with dialogs for reading and posting
 * messages. onCreate creates the process-wide MessageClient once, reads the current user name from
 * the "trip" database and starts LoadListTask. set then builds the list adapter from the loaded
 * data and registers the pull and data listeners. Pulling the header or footer runs a worker
 * thread, and uiHandler applies the results on the UI thread. The comment, reply, loading and
 * login dialogs share the fields that the button handlers dismiss. onDestroy clears the client's
 * caches and the adapters' lists, then ends the process unless the screen is only being recreated.
 */
package com.Google;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;

import com.Google.db.TripDatabase;
import com.dortatia.ui.MessageListAdapter;
import com.dortatia.ui.VisitorGridAdapter;
import com.Google.util.AppManager;

import java.util.List;

public class WoListView extends ListActivity implements OnHeaderRefreshListener,
OnFooterRefreshListener{
	/**
	 * Created in set and registered on the shared client; onDestroy removes it only if set has
	 * run.
	 */
	private MessageListener dataListener;
	/**
	 * Returns null until initSharedManager has run, which onCreate does before anything else uses
	 * the client.
	 */
	public static final MessageClient getSharedManager() {
		return sharedManager;
	}
	private static MessageClient sharedManager = null;
	/**
	 * Creates the client only on the first call, so every instance of this screen shares one.
	 * Callers pass the application context so that the static field does not hold on to an
	 * Activity.
	 */
	private static void initSharedManager(Context context){
		if(sharedManager==null){
			ClientConfig config = new ClientConfigBuilder().setEnabled(true).build(context);
			sharedManager = new MessageClient(context,config);
		}
	}
	Dialog primaryDialog;
	Dialog activityDialog;
	Dialog replyDialog;
	private LoadListTask loadTask;
	public ProgressBar progressBar;
	int pageNumber = 1;
	EditText titleEdit;
	EditText contentEdit;
	VisitorGridAdapter listAdapter;
	String pendingText;
	String pendingText2;
	String userId;
	private String targetId;
	public ProgressBar commentProgressBar;
	PullToRefreshView pullToRefreshView;
	View weixinView;
	View mapView;
	/**
	 * Receives results from the refresh runnables, which run off the UI thread, and applies them
	 * to the views.
	 */
	Handler uiHandler = new ListUpdateHandler(this);
	public boolean keepDialogOpen = true;
	MessageListAdapter commentAdapter;
	ListView commentListView;
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Loads off the UI thread; the handler applies the result.
		new Thread(new FetchDataRunnable(this)).start();
	}
	/**
	 * Stores targetId and the two EditText fields for saveplacepinglun, so that method needs this
	 * dialog to have been shown first. Because the dialog is not cancelable, Back does not close
	 * it; only cancelbutton or a successful save does.
	 */
	public void showReplyDialog(String targetId){
		this.targetId = targetId;
		replyDialog=new Dialog(this,R.style.dialog2);            
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View textEntryView = inflater.inflate(R.layout.liuyan, null);
		LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleEdit = (EditText)textEntryView.findViewById(R.id.editText3);
		contentEdit = (EditText)textEntryView.findViewById(R.id.editText2);
		replyDialog.addContentView(textEntryView, params);
		replyDialog.setCancelable(false);
		replyDialog.show();	
	}
	/**
	 * The comment and favourite counts are put under the extra keys "pinglunNumber" and
	 * "haopingshu", so the receiving screen must read those names.
	 */
	public void openTripPhotos(String trackId,String photoNumber,String commentNumber,String favoriteNumber) {
		Intent intent=new Intent();
		intent.setClass(this, faxian.class);
		intent.putExtra("tripId", trackId);
		intent.putExtra("photoNumber", photoNumber);
		intent.putExtra("pinglunNumber", commentNumber);
		intent.putExtra("haopingshu", favoriteNumber);
		this.startActivity(intent);
	}
	/**
	 * Needs showCommentDialog to have run first, since that is where commentListView is assigned.
	 */
	public void updateCommentAdapter(List list){
		commentAdapter = new MessageListAdapter(this, list);
		commentListView.setAdapter(commentAdapter);
	}
	/**
	 * Uses the stored user name as the id for FetchListTask. The task is started before the view
	 * is attached to the dialog, and commentListView and commentProgressBar are assigned before it
	 * starts so that the task's results have a view to land in.
	 */
	public void showCommentDialog(){
		TripDatabase hd = new TripDatabase(this, "trip");
		SQLiteDatabase cd = hd.getReadableDatabase();
		String tripId = hd.getUserName(cd);
		primaryDialog=new Dialog(this,R.style.dialog3);            
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View textEntryView = inflater.inflate(R.layout.pengyouliuyan, null);
		LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		commentListView = (ListView)textEntryView.findViewById(R.id.listpinglun);
		commentProgressBar = (ProgressBar)textEntryView.findViewById(R.id.progress_bar);
		new FetchListTask(this, tripId).execute(1000000);
		primaryDialog.addContentView(textEntryView, params);	
		primaryDialog.show();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new Thread(new FetchTextRunnable(this)).start();
	}
	/**
	 * Shown while a message is posted; dismissLoading closes it through the same field.
	 */
	public void showLoadingDialog(){
		activityDialog=new Dialog(this,R.style.dialog);            
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View textEntryView = inflater.inflate(R.layout.activityxml, null);
		LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		activityDialog.addContentView(textEntryView, params);
		activityDialog.show();	
	}
	public void cancel(View view){
		primaryDialog.dismiss();
		primaryDialog.cancel();
	}
	public void cancelbutton(View view){
		replyDialog.dismiss();	
		replyDialog.cancel();
	}
	public void dismissLoading(){		
		activityDialog.dismiss();
	}
	/**
	 * Reuses primaryDialog, so cancel, loginactivity and nodelete act on whichever of this dialog
	 * or the comment dialog was opened last.
	 */
	public void login(){
		primaryDialog=new Dialog(this,R.style.dialog);            
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View textEntryView = inflater.inflate(R.layout.login1, null);
		LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		primaryDialog.addContentView(textEntryView, params);		
		primaryDialog.setCancelable(false);
		primaryDialog.show();
	}
	public void loginactivity(View view){
		primaryDialog.dismiss();
		Intent regIntent = new Intent();
		regIntent.setClass(WoListView.this, Login.class);
		startActivity(regIntent);			
	}
	public void nodelete(View view){
		keepDialogOpen = true;
		primaryDialog.dismiss();
	}
	/**
	 * initSharedManager must come before LoadListTask and before set, because both onDestroy and
	 * set call getSharedManager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.test_listview);
        AppManager.getInstance().addActivity(WoListView.this);		
		weixinView = (View)findViewById(R.id.weixingview);
		mapView = (View)findViewById(R.id.mapview);
		initSharedManager(getApplicationContext());
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		TripDatabase hd = new TripDatabase(this, "trip");
		SQLiteDatabase cd = hd.getReadableDatabase();
		userId=hd.getUserName(cd);
		loadTask = new LoadListTask(this, userId);
		loadTask.execute(1000000);
	}
	protected void onDestroy() {
		super.onDestroy();
		getSharedManager().getPrimaryCache().clear();
		getSharedManager().getSecondaryCache().clear();
		if(dataListener!=null){
			getSharedManager().removeListener(dataListener);
		}
		if(listAdapter!=null){
			if(listAdapter.trips!=null){
				listAdapter.trips.clear();
			}
			if(listAdapter.visitors!=null){
				listAdapter.visitors.clear();
			}
		}
		if(commentAdapter!=null){
			if(commentAdapter.items!=null){
				commentAdapter.items.clear();
			}
		}
		System.gc();
		// Ends the whole process, so other activities and services in it stop together with this
		// screen.
		// Not when a configuration change such as a rotation recreates the screen.
		if (!(isChild() ? getParent() : this).isChangingConfigurations())
			System.exit(0);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);	
	}
	/**
	 * Both fields must be non-empty and contain no space and no '%'. For example, the title "a b"
	 * is rejected with a Toast. Only when every check passes is the reply dialog closed, the
	 * loading dialog shown and PostMessageTask started with the stored targetId.
	 */
	public void saveplacepinglun(View view){	
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		TripDatabase hd = new TripDatabase(this.getApplicationContext(), "trip");
		SQLiteDatabase cd = hd.getReadableDatabase();
		String headImage = hd.getUserName(cd);
		if(!title.equals(""))
		{
			if (title.indexOf(" ") == -1&&title.indexOf("%")==-1){				
				if(!content.equals(""))
				{
					if (content.indexOf(" ") == -1&&content.indexOf("%")==-1){	
						replyDialog.dismiss();
						showLoadingDialog();
						new PostMessageTask(this, title, content, headImage,targetId).execute(100000);
					}
					else{
						Toast.makeText(this.getApplicationContext(), "不能含有空格和百分号", Toast.LENGTH_SHORT).show();
					}	
				}
				else
				{Toast.makeText(this.getApplicationContext(), "请你输入内容", Toast.LENGTH_SHORT).show();}	
			}
			else{
				Toast.makeText(this.getApplicationContext(), "不能含有空格和百分号", Toast.LENGTH_SHORT).show();
			}	
		}
		else
		{Toast.makeText(this.getApplicationContext(), "请你输入标题", Toast.LENGTH_SHORT).show();}	
	}
	/**
	 * A nonzero result from getMaxUserTrackId opens the message list; zero shows the login prompt
	 * instead.
	 */
	public void selectiuyan(View view){
		TripDatabase hd = new TripDatabase(this.getApplicationContext(), "trip");
		SQLiteDatabase cd = hd.getReadableDatabase();
		int maxTripId = hd.getMaxUserTrackId(cd);
		if (maxTripId != 0){			
			showCommentDialog();
		}
		else{
			login();
		}
	}
	/**
	 * Sizes the adapter from the screen's pixel width and height. Each call creates and registers
	 * a new ListImageCallback and overwrites dataListener, so onDestroy removes only the most
	 * recently registered one.
	 */
	public void set(List list,List trips){
		Display display = getWindowManager().getDefaultDisplay();  
		DisplayMetrics  dm  =  new  DisplayMetrics();  
		display.getMetrics(dm);  
		int screenWidth=dm.widthPixels;
		int screenHeight=dm.heightPixels;
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		pullToRefreshView =(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		listAdapter=new VisitorGridAdapter(this,screenWidth,screenHeight,list,trips);
		listAdapter.notifyDataSetChanged();
		setListAdapter(listAdapter);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		dataListener = new ListImageCallback(this);
		getSharedManager().addListener(dataListener);
	}
}
