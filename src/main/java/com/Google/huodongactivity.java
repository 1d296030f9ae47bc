/*
 * Shows a pull-to-refresh list of activities that can be filtered by time, type, region and
 * keyword, and lets a logged-in user publish an activity or browse their own. onCreate builds the
 * filter spinners and starts ActivityListTask, whose result reaches set, which installs the
 * adapter, wires header and footer refresh and registers an image listener on the process-wide
 * MessageClient. Publishing runs fabuactivity, then location updates whose fixes start reverse
 * geocoding, then fabuButton, which validates the form and starts PublishActivityTask. Login is
 * judged by a nonzero getMaxUserTrackId in the local TripDatabase.
 */
package com.Google;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dortatia.ui.ActivityListAdapter;
import com.amap.mapapi.geocoder.Geocoder;
import com.amap.mapapi.location.LocationManagerProxy;
import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;
import com.Google.db.TripDatabase;
import com.Google.util.AppManager;
import com.autonavi.trip.Activity2;
import com.autonavi.trip.ResponseParser;

import java.util.List;

public class huodongactivity extends ListActivity implements LocationListener,AdapterView.OnItemClickListener,OnHeaderRefreshListener, OnFooterRefreshListener{

    /**
     * Shared by every instance: initClient creates it only while it is null, and getClient hands
     * it to other code.
     */
    private static MessageClient client = null;
    private Spinner dialogSpinner;
    private ArrayAdapter dialogAdapter;
    TextView locationText;
    Geocoder geocoder;
    String address;
    String city;
    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * Activity type that fabuButton sends to PublishActivityTask; it is not assigned in this
     * class, so it is 0 unless other code sets it.
     */
    int type;
    private ListView listView;
    PullToRefreshView refreshView;
    ActivityListAdapter activityAdapter;
    ArrayAdapter regionAdapter;
    ArrayAdapter typeAdapter;
    ArrayAdapter timeAdapter;
    public ProgressBar progressBar;
    Dialog publishDialog;
    Dialog infoDialog;
    ResponseParser dataParser;
    String keyword;
    String extra;
    public ProgressBar loadingBar;
    /**
     * Rows shown by showActivities; onItemClick maps click positions into this list.
     */
    List items;
    /**
     * Null until the first location fix; fabuButton unboxes both into double parameters, which
     * throws NullPointerException if they are still null.
     */
    Double latitude;
    Double longitude;

    private MessageListener listener;


    private Spinner timeSpinner,typeSpinner,regionSpinner;

    private TextView searchText;

    /**
     * Set back to 1 by set and by PublishActivityTask after a successful publish.
     */
    public int pageIndex = 1;

    /**
     * Rows of the main list adapter; onListItemClick indexes into it and updateActivities replaces
     * it.
     */
    List myItems;
    List otherItems;
    public static final MessageClient getClient()
	{
		return client;
	}

	private static void initClient(Context context)
	{
		// Created once, lazily; onCreate passes the application context, so the static client is
		// bound to that instead of to this activity.
		if (client == null)
		{
	    	ClientConfigBuilder builder = new ClientConfigBuilder();
	    	ClientConfig config = builder.setEnabled(true).build(context);
	    	client = new MessageClient(context, config);
	    }
	}


	/**
	 * Receives the location text built in onLocationChanged.
	 */
	Handler handler = new ActivityMessageHandler(this);
	
    /**
     * Filter values start empty; selectActivityButton passes them, with searchKeyword, to
     * ActivityListTask.
     */
    String filterArea = "";
    String filterType = "";
    String filterTime = "";
    public String searchKeyword="";

	
	
	/**
	 * Null until onCreate; stopLocationUpdates checks for null but startLocationUpdates does not,
	 * so it must not run before onCreate.
	 */
	private LocationManagerProxy locationProxy = null;
	public void reverseGeocode(double latitude,double longitude)
	{
		// Each call starts its own thread, so every location fix starts one geocoding thread.
		Thread thread = new Thread(new GeocodeRunnable(this, latitude, longitude));
		thread.start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posting with no delay queues the first-page reload on the UI thread to run after this
		// callback returns.
		refreshView.postDelayed(new LoadFirstPageRunnable(this), 0);
	}

	public void showActivities(List items){
		this.items = items;
	    // items is set before the adapter so positions from onItemClick match the rows; each call
	    // builds a fresh adapter.
	    ActivityListAdapter adapter = new ActivityListAdapter(this,items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page loads on a new background thread.
		new Thread(new LoadSecondPageRunnable(this)).start();
	}
	/**更新活动*/
	public void updateActivities(List moreItems){
		// Does nothing until set has created activityAdapter; a null or empty page keeps the
		// current rows but still notifies the adapter.
		if(activityAdapter!=null){
			  if(moreItems!=null && moreItems.size()!=0){
				  myItems = moreItems;
				  activityAdapter.items = moreItems;
			    	
			  }
		    	activityAdapter.notifyDataSetChanged();
		    }
	}

	/**开启地址查询*/
	public boolean startLocationUpdates()
	{
		// Only enabled providers are listed, and only the one named "lbs" is asked for updates,
		// with interval and distance arguments of 1000.
		List proxies = locationProxy.getProviders(true);
		for(int i=0; i<proxies.size(); i++)
		{
			String name = (String)proxies.get(i);
			//if lbs is ready, start
			if("lbs".equals(name))
			{
				locationProxy.requestLocationUpdates(name, 1000, 1000f, this);
			}
		}
		
		// Returns true even when no "lbs" provider was found.
		return true;
	}
	
	/**停止地址查询*/
	public void stopLocationUpdates()
	{
		if(locationProxy!=null)
		{
			locationProxy.removeUpdates(this);
		}
	}
	public void initTimeSpinner(){
		timeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		timeAdapter.add("全部时间");
		timeAdapter.add("今天");
		timeAdapter.add("一周内");
		timeAdapter.add("一个月内");

                timeSpinner = (Spinner) findViewById(R.id.editText2);
		timeSpinner.setAdapter(timeAdapter);
		
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



		// Selection positions follow the add order above, position 0 being the first entry.
		timeSpinner.setOnItemSelectedListener(new TypeSpinnerListener(this));
	}
	public void dismiss(View view){
		// Closes whichever dialog publishDialog refers to, which is the one opened last by
		// showPublishDialog or showMyActivities.
		publishDialog.dismiss();
	}
	public void initTypeSpinner(){
		typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		typeAdapter.add("全部类型");
		typeAdapter.add("户外活动");
		typeAdapter.add("拼租车");
		typeAdapter.add("招募");
		typeAdapter.add("求沙发");
		typeAdapter.add("提供沙发");
		typeAdapter.add("捡人");
		typeAdapter.add("求被捡");
		typeAdapter.add("装备推荐");
		typeAdapter.add("二手装备");

                typeSpinner = (Spinner) findViewById(R.id.editText3);
		typeSpinner.setAdapter(typeAdapter);
		
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



		// The publish form's list in spinnerdialog has no equivalent of this list's first entry,
		// so a shared category sits one position lower there, e.g. the first category is position
		// 1 here and 0 there.
		typeSpinner.setOnItemSelectedListener(new CategorySpinnerListener(this));
	}
	
	
	
	/**增加地址选择下拉框*/
	public void initRegionSpinner(){
		// Positions follow the add order, 0 being the first entry; CountSpinnerListener receives
		// the selection.
		regionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		regionAdapter.add("全部地区");
		regionAdapter.add("北京");
		regionAdapter.add("天津");
		regionAdapter.add("河北");
		regionAdapter.add("山西");
		regionAdapter.add("\u5167\u8499");
	
		regionAdapter.add("辽宁");
		regionAdapter.add("吉林");
		regionAdapter.add("黑龙");
		
		regionAdapter.add("上海");
		regionAdapter.add("江苏");
		regionAdapter.add("浙江");
		regionAdapter.add("安徽");
		regionAdapter.add("福建");
		regionAdapter.add("江西");
		regionAdapter.add("山东");

		regionAdapter.add("河南");
		regionAdapter.add("湖北");
		regionAdapter.add("湖南");
		regionAdapter.add("广东");
		regionAdapter.add("广西");
		regionAdapter.add("海南");
		
		regionAdapter.add("重庆");
		regionAdapter.add("四川");
		regionAdapter.add("贵州");
		regionAdapter.add("云南");
		regionAdapter.add("西藏");
		
		regionAdapter.add("陕西");
		regionAdapter.add("甘肃");
		regionAdapter.add("青海");
		regionAdapter.add("宁夏");
		regionAdapter.add("新疆");
		regionAdapter.add("澳门");
		regionAdapter.add("台湾");
		
		regionAdapter.add("美洲");
		regionAdapter.add("欧洲");
		regionAdapter.add("非洲");
		regionAdapter.add("大洋");

                regionSpinner = (Spinner) findViewById(R.id.editText4);
		regionSpinner.setAdapter(regionAdapter);
		
		regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



		regionSpinner.setOnItemSelectedListener(new CountSpinnerListener(this));
	}
	/**发布活动button*/
	public void fabuButton(View view){
		// s is the title, s2 the content.
		String s = titleEdit.getText().toString();
		String s2 = contentEdit.getText().toString();
		
		// Checks run in order: address known, title non-empty, title without spaces or percent
		// signs, then the same for content; the first failure shows its toast and nothing is sent,
		// e.g. the title "a b" stops at the space check.
		if(address!=null){
			if(!s.equals("")){
		if(s.indexOf(" ")==-1){
			if(s.indexOf("%")==-1){
				if(!s2.equals("")){
					if(s2.indexOf(" ")==-1){
						if(s2.indexOf("%")==-1){
		TripDatabase dt = new TripDatabase(this,"trip");
		SQLiteDatabase db = dt.getReadableDatabase();
		// The user id comes from the local database, not from the form.
		String userid = dt.getUserName(db);
		
		PublishActivityTask t = new PublishActivityTask(this, s2, type, userid, address,
				latitude, longitude, s);
		// The Integer argument is not used by PublishActivityTask.
		t.execute(10000000);
		
		publishDialog.dismiss();
		// infoDialog is set here, before this handler returns, and onPostExecute runs later on the
		// same UI thread, so it exists when PublishActivityTask dismisses it.
		showInfoDialog();
						}else{

							Toast.makeText(getApplicationContext(), "\u5167\u5bb9不能有空格和百分号", Toast.LENGTH_SHORT).show();
						}
					}else{

						Toast.makeText(getApplicationContext(), "\u5167\u5bb9不能有空格和百分号", Toast.LENGTH_SHORT).show();
					}
				}else{

					Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(getApplicationContext(), "标题不能有空格和百分号", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getApplicationContext(), "标题不能有空格和百分号", Toast.LENGTH_SHORT).show();
		}
			}else{
				
				Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
			}
		}else{
			// address is still null, so the form stays open and nothing is sent.
			Toast.makeText(getApplicationContext(), "正在获取地址,请稍等", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**点击发布活动的点击事件*/
	public void fabuactivity(View view){
		TripDatabase t = new TripDatabase(this.getApplicationContext(),"trip");
		// A nonzero id is the logged-in test; 0 opens the login dialog instead.
		long id = t.getMaxUserTrackId(t.getReadableDatabase());
		if(id!=0){
			showPublishDialog();	
			// Location updates start only once the form is shown; onDestroy stops them.
			startLocationUpdates();
		}else{
			login();
		}
		
	}
	/**显示发布活动的窗口*/
	public void showPublishDialog(){
		

		
		// Each call builds a new dialog and replaces the publishDialog reference.
		publishDialog = new Dialog(this,R.style.dialog4);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.fabuhuodong, null);
		
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		locationText = (TextView) v.findViewById(R.id.myLocation);
		titleEdit = (EditText) v.findViewById(R.id.titleText);
		contentEdit = (EditText) v.findViewById(R.id.contentText);
		publishDialog.addContentView(v, param);
		// Binds the type spinner inside the inflated form view, not the activity layout.
		spinnerdialog(v);
		
		publishDialog.show();
	}
	/**显示我自己发起的活动*/
	public void showMyActivities(){
		TripDatabase dt = new TripDatabase(this,"trip");
		SQLiteDatabase db = dt.getReadableDatabase();
		String userid = dt.getUserName(db);
		// Reuses the publishDialog field, so dismiss(View) closes this dialog too.
		publishDialog = new Dialog(this,R.style.dialog4);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.wodehuodong, null);
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// listView now points into this dialog, which showActivities fills.
		listView = (ListView) v.findViewById(R.id.list);
		loadingBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		// The task starts before the dialog is shown.
		new HuodongTask(this,userid).execute(100000);
		publishDialog.addContentView(v, param);
		
		publishDialog.show();
	}
	/**显示发布活动的信息窗口*/
	public void showInfoDialog(){
		infoDialog = new Dialog(this,R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoDialog.addContentView(v, param);
		infoDialog.show();
	}
	/**关闭发布活动的信息窗口*/
	public void dismissInfoDialog(){
		// infoDialog is null until showInfoDialog or login has run.
		infoDialog.dismiss();
	}
	
	public void reloadActivities(){
		progressBar.setVisibility(View.VISIBLE);
		
		// Reloads with every filter empty, ignoring the current spinner values and keyword.
		ActivityQueryTask t = new ActivityQueryTask(this,"","","","");
		t.execute(1000000);
	}
	
	/**显示需要登录的窗口*/
	public void login(){
		infoDialog = new Dialog(this,R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.login1, null);
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoDialog.addContentView(v, param);
		// Not cancellable, so the back key does not close it; loginactivity and nodelete dismiss
		// it.
		infoDialog.setCancelable(false);
		infoDialog.show();
	}
	
	/**跳转到登录页面*/
	public void loginactivity(View view){
		infoDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Login.class);
		startActivity(intent);
	}
	
	public void nodelete(View view){
		infoDialog.dismiss();
	}
	
	/**启动页面*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecthuodong);
		// Registered with AppManager before anything else is set up.
		AppManager.getInstance().addActivity(this);
		/**将activity添加在appmanager中*/

		initClient(this.getApplicationContext());
		// Looked up once here; reloadActivities and selectActivityButton make it visible.
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		this.searchText = (TextView) findViewById(R.id.editText1);
		

		// Must be set before startLocationUpdates, which uses it without a null check.
		locationProxy = LocationManagerProxy.getInstance(this);
					
		geocoder = new Geocoder(this);
		// The spinners use findViewById, so they need the layout set above.
		initTimeSpinner();
		initTypeSpinner();
		initRegionSpinner();
		// Initial load with empty filters and keyword.
		ActivityListTask t = new ActivityListTask(this,"","","","","");
		t.execute(1000000);
		
	}
	
	
	/**销毁页面多出释放的操作*/
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Releases the shared client's loader and queue; the listener is removed only if set
		// registered one.
		getClient().getLoader().release();
		getClient().getQueue().release();
		
		if(listener!=null)
			getClient().removeListener(listener);
		stopLocationUpdates();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
				 // Positions index items from showActivities, not myItems.
				 Activity2 item = (Activity2) items.get(position);
				 Intent intent = new Intent();
				 intent.setClass(getApplicationContext(), HXiangqingActivity.class);
				 intent.putExtra("activityName",item.getTitle());
				 intent.putExtra("content", item.getContent());
				 // The numeric id becomes text by concatenation, e.g. 42 gives "42".
				 intent.putExtra("activityId", item.getId()+"" ) ;
				startActivity(intent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		 // Rows of the ListActivity's own list index into myItems.
		 Activity2 item = (Activity2) myItems.get(position);
		 


		 Intent intent = new Intent();
		 intent.setClass(getApplicationContext(), HXiangqingActivity.class);
		 intent.putExtra("activityName",item.getTitle());
		 intent.putExtra("content", item.getContent());
		 intent.putExtra("activityId", item.getId()+"" ) ;
		 startActivity(intent);

	}
	
	@Override
	public void onLocationChanged(Location location) {
	    if (location != null)
	    {	    	
	    	latitude=location.getLatitude();
			longitude = location.getLongitude();
			// Longitude comes first, e.g. "(116.4,39.9)" for latitude 39.9 and longitude 116.4.
			String string = "定位成功:("+longitude+","+latitude+")";
			Message msg = new Message();
			msg.obj = string;
			// Geocoding starts before the message is sent to the handler.
			reverseGeocode(latitude,longitude);
			if(handler!=null){
				handler.sendMessage(msg);
			}
	    }
	}
	/**定位方法*/
	@Override
	public void onProviderDisabled(String provider) {

	}
	/**定位方法*/
	@Override
	public void onProviderEnabled(String provider) {
	}
	/**定位方法*/
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**活动查询button*/
	public void selectActivityButton(View v){
		String s = searchText.getText().toString();
		// Same rules as the publish title: non-empty, no space, no percent sign.
		if(!s.equals("")){
			if(s.indexOf(" ")==-1){
				if(s.indexOf("%")==-1){
				this.searchKeyword = s;
				progressBar.setVisibility(View.VISIBLE);

				// Uses the current filter values together with the new keyword.
				ActivityListTask t = new ActivityListTask(this,filterArea,filterType,filterTime,searchKeyword,"");
				t.execute(1000000);
				}else{
					Toast.makeText(getApplicationContext(), "不能含有空格,和百分号", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "不能含有空格,和百分号", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getApplicationContext(), "请你输入", Toast.LENGTH_SHORT).show();
		}

		
	}
	public void selectactivity(View v){
		
	}
	
	
	public void set(List list){

		// A fresh list restarts paging at 1.
		this.pageIndex = 1;
		this.myItems=list;

		
			 // Looked up on each call, so it is ready once the first list arrives.
			 refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

		/**用listadapter对数据进行填充*/
			activityAdapter = new ActivityListAdapter(this,list);
		activityAdapter.notifyDataSetChanged();
				setListAdapter(activityAdapter);
				refreshView.setOnHeaderRefreshListener(this);
				refreshView.setOnFooterRefreshListener(this);
                // Each call registers another listener; the field keeps only the latest, which is
                // the one onDestroy removes.
                listener = new ImageLoadCallback(this);
                getClient().addListener(listener);
		
	}
	
	/**加载dialog*/
	public void spinnerdialog(View v){
		dialogAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		dialogAdapter.add("户外活动");
		dialogAdapter.add("拼车");
		dialogAdapter.add("招募义工");
		dialogAdapter.add("求沙发");
		dialogAdapter.add("提供沙发");
		dialogAdapter.add("捡人");
		dialogAdapter.add("求被捡");
		dialogAdapter.add("装备推荐");
		dialogAdapter.add("二手装备");

                dialogSpinner = (Spinner) v.findViewById(R.id.spin);
		dialogSpinner.setAdapter(dialogAdapter);
		
		dialogAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		dialogSpinner.setOnItemSelectedListener(new  PageNumberSpinnerListener(this));
	}
	/**我的活动请求button*/
	
	public void wodeactivity(View view){
		TripDatabase t = new TripDatabase(this.getApplicationContext()
				,"trip");
		// Same login test as fabuactivity.
		long id =t.getMaxUserTrackId(t.getReadableDatabase());
		if(id!=0){
			showMyActivities();	
			}else{
				login();
			}		
	}

	
}
