/*
 * Shows a pull-to-refresh list of trips. onCreate makes sure one static MessageClient exists, then
 * runs ActivityListLoadTask. set, given the loaded list, builds a TripListAdapter from the screen
 * size, makes this activity the header and footer refresh listener and registers an image callback
 * with the client. A header pull runs TestListDataLoader and a footer pull runs
 * TestListTitleLoader, each on a new thread. onDestroy undoes the work of set and clears the
 * client's cache and queue.
 */
package com.Google;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dortatia.ui.TripListAdapter;
import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;
import com.Google.util.AppManager;

import java.util.List;

public class testListView extends ListActivity implements
		OnHeaderRefreshListener,OnFooterRefreshListener {

	public int page = 1;
	Handler refreshHandler = new TestListMessageHandler(this);
	TripListAdapter adapter;
	/**
	 * Static, so every instance shares one client; getClient returns null until initClient has
	 * run.
	 */
	private static MessageClient client = null;
	private ActivityListLoadTask loadTask;
	private MessageListener listener;

	String savedUser;
	String savedPassword;

	PullToRefreshView refreshView;

	public ProgressBar progressBar;

	public static final MessageClient getClient() {
		return client;
	}
	
	
	private static void initClient(Context context) {
		if (client == null) {
			// Built from the application context, so the static client keeps no reference to an
			// activity.
			ClientConfig config = new ClientConfigBuilder().setEnabled(true).build(context);
			client = new MessageClient(context, config);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Each pull starts a fresh thread, so loading stays off the main thread and two quick
		// pulls can run two loaders at once.
		new Thread(new TestListDataLoader(testListView.this)).start();
	}
	 
	public void openPerson(String userId,String username) {
		
		Intent intent =new Intent();
		intent.setClass(this, person.class);
		intent.putExtra("personusername",username);
		intent.putExtra("userid", userId);
		this.startActivity(intent);
		
	}
	public void openFaxian(String tripId,String photoNumber,String pinglun,String haopingshu) {
		
		Intent intent =new Intent();
		intent.setClass(this, faxian.class);
		intent.putExtra("tripId",tripId);
		intent.putExtra("photoNumber", photoNumber);
		intent.putExtra("pinglunNumber", pinglun);
		intent.putExtra("haopingshu", haopingshu);
		this.startActivity(intent);
		
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new Thread(new TestListTitleLoader(testListView.this)).start();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_listview);
		initClient(getApplicationContext());
		AppManager.getInstance().addActivity(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		loadTask = new ActivityListLoadTask(testListView.this);
		loadTask.execute(new Integer[] { 1000000 });

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// getClient is non-null here because onCreate calls initClient before anything else can
		// register with it.
		getClient().getCache().clear();
		getClient().getQueue().clear();
		// listener stays null when set was never called, so nothing is removed.
		if (listener != null) {
			getClient().removeListener(listener);
		}

		if (adapter != null && adapter.items != null) {
			adapter.items.clear();
		}
		System.gc();
		// Not when a configuration change such as a rotation recreates the screen.
		if (!(isChild() ? getParent() : this).isChangingConfigurations())
			System.exit(0);
	}

	@Override
	protected void onListItemClick(ListView parent,View v, int position, long id) {
	    super.onListItemClick(parent,v, position, id);
	}

	public void set(List list) {
		

        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
  
        // 获得屏幕宽、屏幕高、屏幕密度   
        int screenWidth = dm.widthPixels;  
        int screenHeigh = dm.heightPixels;   
        float density = dm.density;    // 屏幕密度  
        int densityDpi = dm.densityDpi;   // 屏幕密度（每寸像素）        
        
        
	    refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Replaces any previous adapter; the screen width and height are passed in pixels.
		adapter = new TripListAdapter(testListView.this, screenWidth,screenHeigh,list);
		adapter.notifyDataSetChanged();
		setListAdapter(adapter);
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Only the listener from the latest call to set is kept in the field for onDestroy to
		// remove.
		listener = new TestListImageCallback(testListView.this);
		getClient().addListener(listener);

	}


}
