/*
 * Shows a pull-to-refresh list of trips whose images come through one process-wide MessageClient
 * with caching enabled. onCreate creates that client once and starts NewsLoadTask. set, given the
 * items, builds a TripGridAdapter sized to the screen and attaches the refresh listeners and an
 * image listener. Header and footer pulls each start a worker thread. onDestroy clears both
 * caches, detaches the image listener and ends the process.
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

import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;
import com.dortatia.ui.TripGridAdapter;
import com.Google.util.AppManager;

import java.util.List;

public class NewsActivty extends ListActivity implements OnHeaderRefreshListener,
OnFooterRefreshListener{

	/**
	 * Static, so every instance in the process shares one client and its caches.
	 */
	private static MessageClient messageClient = null;
	private NewsLoadTask loadTask;
	public ProgressBar progressBar;

	private MessageListener cacheListener;

	String title;
	String summary;
	TripGridAdapter newsAdapter;
	PullToRefreshView refreshView;
	int pageIndex = 1;


	Handler handler = new NewsMessageHandler(this);


	public static final MessageClient getImageLoader() {
		return messageClient;
	}

	/**
	 * Built with the application context because the static client outlives this activity; later
	 * calls reuse the existing client.
	 */
	private static void initImageLoader(Context context) {
		if (null == messageClient) {
			ClientConfig config = new ClientConfigBuilder()
			.setCacheEnabled(true).build(context);
			messageClient = new MessageClient(context, config);// ImageLoader
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Loads off the UI thread; the handler applies the result.
		new Thread(new NewsLoginRunnable(this)).start();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new Thread(new NewsFetchRunnable(this)).start();
	}
	
	public void openPersonPage(String userId ,String username){
		Intent intent = new Intent();
		intent.setClass(NewsActivty.this,person.class);
		intent.putExtra("personusername", username);
		intent.putExtra("userid", userId);

		startActivity(intent);
	}

	public void openTripPage(String tripId ,String photoNumber,String pinglunNumber,String haopingshu){
		Intent intent = new Intent();
		intent.setClass(NewsActivty.this, faxian.class);
		intent.putExtra("tripId", tripId);
		intent.putExtra("photoNumber", photoNumber);
		intent.putExtra("pinglunNumber", pinglunNumber);
		intent.putExtra("haopingshu", haopingshu);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_listview);
		//configuring the image loader
		NewsActivty.initImageLoader(getApplicationContext());		
		AppManager.getInstance().addActivity(this);


		progressBar = (ProgressBar) findViewById(R.id.progress_bar);	
		//loading thread
		loadTask = new NewsLoadTask(this);
		loadTask.execute(1000000);	
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();	 

		// The shared client's caches are emptied and this activity's listener removed, since the
		// static client would otherwise keep referencing this activity.
		getImageLoader().getMemoryCache().clear();
		getImageLoader().getFileCache().clear();
		if (cacheListener != null) {
			getImageLoader().removeListener(cacheListener);
		}

		if(newsAdapter!=null){		
			if(newsAdapter.trips != null)	 	
			newsAdapter.trips.clear();
		}
		
		System.gc();
		// Ends the whole process, not only this activity.
		// Not when a configuration change such as a rotation recreates the screen.
		if (!(isChild() ? getParent() : this).isChangingConfigurations())
			System.exit(0);
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
	}
	/**
	 * Each call replaces the adapter and registers one more image listener on the shared client.
	 */
	public void set(List list ){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int windowWidth = dm.widthPixels;
		int windowHeight = dm.heightPixels;
		float scale = dm.density;
		int screenDensity = dm.densityDpi;

		refreshView = ((PullToRefreshView) findViewById(R.id.main_pull_refresh_view));		 
		newsAdapter = new TripGridAdapter(NewsActivty.this, windowWidth, windowHeight,list);		

		newsAdapter.notifyDataSetChanged();

		setListAdapter(newsAdapter);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		cacheListener = new AsyncImageListener(this);
		getImageLoader().addListener(cacheListener);		 	
	}
	

}
