/*
 * Hosts tab screens inside one ActivityGroup. Each tab handler starts a child activity through the
 * local activity manager under a fixed id, swaps the tab buttons' background images, and puts the
 * child's decor view alone into the FrameLayout. onCreate opens the news tab. The person tab first
 * checks the local trip database for a stored user. Without one it opens a login dialog whose two
 * buttons, loginactivity and nodelete, both dismiss it, so login must have run before either is
 * clicked.
 */
package com.Google;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.Google.db.TripDatabase;
import com.Google.util.AppManager;

public class selectactivityinternet extends ActivityGroup {
	private FrameLayout tabContainer;
	private View weixinView;
	private View newsTabView;
	private View zhongjianView;
	private View mapView;
	private View personTabView;
	private View currentTabView;
	
	Dialog loginDialog;
	
	public void internet(View v) {
		weixinView.setBackgroundResource(R.drawable.geren);
		zhongjianView.setBackgroundResource(R.drawable.zhongianlan);
		v.setBackgroundResource(R.drawable.remen1);
		Intent intent = new Intent(this,testListView.class);
        // The manager keys children by this id; starting tab_6 again with an equal intent returns
        // the window of the child already running rather than a new one.
        currentTabView =
            getLocalActivityManager().startActivity("tab_6",
                intent).getDecorView();
        // Clearing first keeps only one tab's view in the FrameLayout; without it each switch
        // would stack another decor view on top.
        tabContainer.removeAllViews(); 
        tabContainer.addView(currentTabView);
	}

	public void login() {

		   loginDialog=new Dialog(this,R.style.dialog);

		   LayoutInflater mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		   View layout = mInflater.inflate(R.layout.login1, null);

		   // Wrap-content sizing makes the dialog as big as the login1 layout.
		   LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		   loginDialog.addContentView(layout, layoutParams); //这里dialog还是使用addContentView来加载一个布局
		   
		   // Back cannot close the dialog, so the user has to pick one of its buttons, which call
		   // loginactivity or nodelete.
		   loginDialog.setCancelable(false);
		   
     	   loginDialog.show();
	}
	
	public void loginactivity(View view) {
		
		this.loginDialog.dismiss();
		
		Intent intent = new Intent();
		
		intent.setClass(getApplicationContext(), Login.class);
		
		startActivity(intent);
		
	}
	public void nodelete(View view) {
		
		this.loginDialog.dismiss();
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tabs1);
        tabContainer = (FrameLayout) findViewById(R.id.fl_tab);
        AppManager.getInstance().addActivity(this);
		this.weixinView=(View) findViewById(R.id.weixingview);
		this.mapView=(View) findViewById(R.id.mapview);
		this.zhongjianView=(View) findViewById(R.id.zhongjianview);
       
        Intent intent = new Intent(this, NewsActivty.class);
        // onCreate and zuixin both use id tab_5, so both refer to the same news child activity.
        currentTabView =
            getLocalActivityManager().startActivity("tab_5",
                intent).getDecorView();
        tabContainer.addView(currentTabView);
        
    }

	public void personinternet(View v) {
		puanduanlogin(v);
	}
	
	public void puanduanlogin(View view) {
		  TripDatabase database=new   TripDatabase(getApplicationContext(),   "trip"); 
		  SQLiteDatabase   db=database.getReadableDatabase(); 
		
		  int trackId=database.getMaxUserTrackId(db);
		  
		  // a stored user opens the personal tab, otherwise the login dialog is shown
		  if(trackId!=0)
		  {
			this.zhongjianView.setBackgroundResource(R.drawable.zhongianlan);
			this.mapView.setBackgroundResource(R.drawable.remen);
			view.setBackgroundResource(R.drawable.geren1);
			Intent intent = new Intent(this, WoListView.class);
	        personTabView =
	            getLocalActivityManager().startActivity("tab_2",
	                intent).getDecorView();
	        tabContainer.removeAllViews(); 
	        tabContainer.addView(personTabView);
		  }
		  else {
			  this.login();
		}
		  
	}
	
	public void zuixin(View view) {
		weixinView.setBackgroundResource(R.drawable.geren);
		mapView.setBackgroundResource(R.drawable.remen);
		view.setBackgroundResource(R.drawable.zhongjian);
	    Intent intent = new Intent(this, NewsActivty.class);
	    newsTabView =
	        getLocalActivityManager().startActivity("tab_5",
	            intent).getDecorView();
	    tabContainer.removeAllViews(); 
	    tabContainer.addView(newsTabView);
	}

}
