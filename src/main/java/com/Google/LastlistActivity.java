/*
 * Lists the trips saved in the local trip database and lets the user pick one to view, replay,
 * delete, export or upload. loadTrips turns each trip into a row map for a SimpleAdapter, and
 * onListItemClick reads the tapped row's hidden id and name views back into tripId and tripName.
 * selectedState blocks the action buttons until a row is picked. The export form's handlers set
 * exportChoice, and sure acts on it: it writes a file directly through exportTrip, or starts
 * background tasks that build a zip and upload it. mainDialog holds whichever dialog opened last,
 * so every dismiss handler closes that one.
 */
package com.Google;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.Google.util.AppManager;
import com.dortatia.FileTransferHelper;
import com.dortatia.TripXmlExporter;
import com.dortatia.XmlExporter;
import com.dortatia.ui.MapPoint;
import com.dortatia.ui.Post;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastlistActivity extends ListActivity {
   /**
    * While nonzero, the back key and contact show a toast instead of closing the screen; only the
    * constructor assigns it in this class.
    */
   int uploadInProgress;
   FileTransferHelper exporter;
	private int tripId;
	String tripName;
	/**
	 * 0 until a row is tapped, then 1; deleteone puts it back to 0 so the buttons ask for a new
	 * selection.
	 */
	private int selectedState;
	Dialog mainDialog;
	/**
	 * Icons indexed by parseSportIndex, so stored sport number 1 picks the first entry and 6 the
	 * last; a number outside 1..6 throws ArrayIndexOutOfBoundsException.
	 */
	private  Integer[] sportIcons={R.drawable.sport7,R.drawable.sport2,R.drawable.sport3,R.drawable.sport6,R.drawable.sport5,R.drawable.sport0};
	Dialog zipDialog;
	/**
	 * Running row number, restarted at 0 by each loadTrips call and shown in the first column
	 * starting from 1.
	 */
	private int listIndex;
	/**
	 * Set to 2 by sure's upload branch, which makes exportTrip read the stored user name; 1 or the
	 * default 0 makes it use the literal text "null".
	 */
	private int exportType;
	VideoUploadTask uploadTask;
	public String tripDate;
	/**
	 * 5 means no export option picked yet, and sure then only prompts for one; the radio handlers
	 * set 0, 1, 2 or 3.
	 */
	private int exportChoice=5;
	ProgressBar progressBar;
	TextView nameText;
	TextView idText;
	public String exportName;
	String userName;
	 /**
	  * Zip file name built by sure's exportChoice 2 branch and read again by exportKml.
	  */
	 String zipName;
	public Handler uiHandler;
	 public static int sessionCounter=0;
	/**
	 * Creates the handler and the file helper at construction, before onCreate, so tasks started
	 * from this screen can use them at once.
	 */
	public LastlistActivity() {
		super();
		uploadInProgress = 0;
		exporter = new FileTransferHelper();
		selectedState=0;
		uiHandler = new LastlistHandler(this);
	}
	/**
	 * True only for the exact MEDIA_MOUNTED state, so storage mounted read-only counts as
	 * unavailable.
	 */
	public static boolean isSdCardMounted() {
		    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Shows a non-cancelable progress dialog and keeps its bar in progressBar for other code to
	 * update. The Dialog made on the first line is replaced by builder.create() before it is
	 * shown. The cancel button is handled by ResetClickListener.
	 */
	final void showUploadDialog() {
		mainDialog = new Dialog(LastlistActivity.this, R.style.dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正在上传");
		final View view = LayoutInflater.from(this).inflate(R.layout.progress, null);
		progressBar=(ProgressBar)view.findViewById(R.id.pb1);
        builder.setView(view);
		builder.setNegativeButton("取消", new  ResetClickListener(this));	
		builder.setCancelable(false);
		mainDialog = builder.create();
		mainDialog.show();
	}
	 
	/**
	 * Metres to kilometres, cut to at most three decimals. 1235 becomes the float 1.235, which
	 * widens to a longer double string and is cut to "1.235". Short results such as "1.5" are left
	 * as they are.
	 */
	public String formatDistance(int distance){
		  double distances=Float.valueOf(distance)/1000;//格式化距离比如1.235km
    	  String d=distances+"";
    	  if(d.length()>4){
    		  d=d.substring(0, Math.min(d.indexOf(".")+4, d.length()));
    	  }
    	  d=""+d;
    	 return d;
	}
	/**
	 * Keeps the date part before the first space and rewrites it with year, month and day
	 * characters: "2011-07-12 17:11:23" gives "2011年07月12日". Null is returned unchanged; a
	 * non-null value without a space throws.
	 */
	public String formatDate(String date){
		if(date!=null){
			//格式化日期比如2011-07-12 17:11:23
	   	  String[] d=date.substring(0, date.indexOf(" ")).split("-");
	   	  date=d[0]+"年"+d[1]+"月"+d[2]+"日";
		}
		return date;
	}
	/**
	 * Rebuilds the whole list from the database each time it is called, so deleteone can call it
	 * to refresh the rows.
	 */
	public void loadTrips() {
		listIndex=0;
		 List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		 TripDatabase db=new TripDatabase(LastlistActivity.this,"trip");
		 // The trip id is read from replyCount, the creation timestamp from url, and "name&sport"
		 // from content.
		 ArrayList<Post> trips=db.loadTripAverages(db.getReadableDatabase());
		 // Even with no trips the method goes on and sets an empty adapter, which clears the rows
		 // after the last trip is deleted.
		 if(trips.size()==0){
			 Toast.makeText(LastlistActivity.this, "无旅程", Toast.LENGTH_LONG).show();
		 }
		 for (Post trip:trips){
			 listIndex++;
			 HashMap<String, Object> item = new HashMap<String, Object>();
			 item.put("resettrip4",listIndex);
			 item.put("id",trip.getReplyCount());
			 //找到每条trip的最后一条轨迹点用于展示
			 TripDatabase db0=new TripDatabase(LastlistActivity.this,"trip");
			 // The end time is taken from the name of the trip's last track point; with no track
			 // points, it falls back to the creation time.
			 List<MapPoint> mpList=db0.loadLastTrackPoint(db0.getReadableDatabase(), trip.getReplyCount());
			 if(mpList!=null&&mpList.size()!=0){
				 MapPoint mpLast=mpList.get(0);
				//结束点  取到到数据中的最后一个轨迹点然后取到钭时间
				 item.put("endtime", formatDate(mpLast.getName()));
				 item.put("endshifen", extractTime(mpLast.getName()));
			 }else{//结束点 创建时间与结束时间一致
				 item.put("endtime", formatDate(trip.getUrl()));
				 item.put("endshifen", extractTime(trip.getUrl()));
			 }
			 item.put("name", stripAmpSuffix(trip.getContent()));
             //开始点
			 item.put("createtime", formatDate(trip.getUrl()));
			 item.put("createshifen", extractTime(trip.getUrl()));
			 item.put("resettrip", trip.getAddress());
			 // Keeps one decimal place when the text is longer than three characters: 12.345
			 // becomes "12.3".
			 String tripDistance = String.valueOf(trip.getRating());
			 if(tripDistance.length()>3){
				 tripDistance=tripDistance.substring(0, tripDistance.indexOf(".")+2);
			 }
			 item.put("resettrip1", tripDistance);
			 item.put("resettrip2", String.valueOf(trip.getPosition()));//距离
			 // The icon is picked from the sport number after "&" in content.
			 item.put("imgsport", sportIcons[parseSportIndex(trip.getContent())]);

			list.add(item);
			
		}
		// The keys map in order to the view ids; idtext gets the trip id that onListItemClick
		// later parses.
		SimpleAdapter adapter = new SimpleAdapter(LastlistActivity.this, list,R.layout.lastmain, 
				new String[] { "imgsport", "resettrip4", "id","name","createtime","createshifen", "resettrip","resettrip1","resettrip2","endtime","endshifen"}, 
				new int[] { R.id.imgsport ,R.id.text1, R.id.idtext,R.id.text2,R.id.text3, R.id.text4,R.id.text9,R.id.text8,R.id.text7,R.id.text5,R.id.text6});
	   this.setListAdapter(adapter);
	   }
	
	 /**
	  * Loads every statistic and point list for tripId, each through a new TripDatabase helper,
	  * then passes them to TripXmlExporter.exportXml when format is 1 or XmlExporter.export when
	  * it is 0. Any other format loads the data but writes nothing. choice is passed through
	  * unchanged. The method also stores the trip's file name in tripDate, which exportKml uses
	  * afterwards.
	  */
	 public void exportTrip(int choice, int format){
	     
	     TripDatabase db002=new TripDatabase(LastlistActivity.this, "trip");
	     // The speed text is cut to four characters: 12.3456 becomes "12.3".
	     String maxSpeed=Float.toString(db002.getMaxSpeed(db002.getReadableDatabase(), tripId));
	   	 if(maxSpeed.length()>4){
	   		 maxSpeed=maxSpeed.substring(0, 4);
	   	 }
	   	 
	   	 TripDatabase db003=new TripDatabase(LastlistActivity.this, "trip");
	    	int maxLore=db003.getMaxHeight(db003.getReadableDatabase(), tripId);
	   	TripDatabase db033=new TripDatabase(LastlistActivity.this, "trip");
	    	int mixHore=db033.getMinHeight(db033.getReadableDatabase(), tripId);
	   	TripDatabase db009=new TripDatabase(LastlistActivity.this, "trip");
	    	String tripTime=db009.getTripDuration(db009.getReadableDatabase(), tripId);
	    	// A trip with no stored duration is exported as "0".
	    	if(tripTime==null){
	    		tripTime="0";
	    	}
	    TripDatabase db290=new TripDatabase(LastlistActivity.this, "trip");
	    //trip
	    ArrayList<Post> trips=db290.loadTrips(db290.getReadableDatabase(), tripId);
	    
	    TripDatabase db291=new TripDatabase(LastlistActivity.this, "trip");
	    //标记
	    ArrayList<Post> plcemarks=db291.loadPlacemarksFull(db291.getReadableDatabase(), tripId);
	    
	    TripDatabase db292=new TripDatabase(LastlistActivity.this, "trip");
	    //轨迹
	    ArrayList<MapPoint> trackPoints=db292.loadTrackPoints(db292.getReadableDatabase(), tripId);
	    
	    TripDatabase db22233=new TripDatabase(LastlistActivity.this, "trip");
	    	// Id of the trip's earliest track point, used on the next line to load that first
	    	// point.
	    	int tripId1=db22233.getMinTrackPointId(db22233.getReadableDatabase(), tripId);//取到最前面一条轨迹
	    TripDatabase db22234=new TripDatabase(LastlistActivity.this, "trip");
	    ArrayList<MapPoint> mapPoint=db22234.loadTrackPoint(db22234.getReadableDatabase(),tripId1, tripId);//取到最前面一条轨迹
	   
	    TripDatabase db224=new TripDatabase(LastlistActivity.this, "trip");
	    	ArrayList<MapPoint> lastTrackPoint=db224.loadLastTrackPoint(db224.getReadableDatabase(),tripId);
	    
	    TripDatabase db2930=new TripDatabase(LastlistActivity.this, "trip");
	    	ArrayList<MapPoint> pausedPoint0=db2930.loadPausedPointsOne(db2930.getReadableDatabase(),tripId);  
	    
	    TripDatabase db2931=new TripDatabase(LastlistActivity.this, "trip");
	    	ArrayList<MapPoint> pausedPoint1=db2931.loadPausedPointsTwo(db2931.getReadableDatabase(),tripId); 
	   
	    TripDatabase db2932=new TripDatabase(LastlistActivity.this, "trip");
	    	ArrayList<MapPoint> lore=db2932.loadSpeedHeights(db2932.getReadableDatabase(),tripId);
	   
	    TripDatabase db293=new TripDatabase(LastlistActivity.this, "trip");
	    	int space=db293.getSpace(db293.getReadableDatabase(), tripId);
	   
	    //获取和图片相关的实体
	    ArrayList<MapPoint> photos=new TripDatabase(LastlistActivity.this, "trip").loadPhotosByTrack(db293.getReadableDatabase(), tripId);
	    
	    // Only the upload path (exportType 2) puts a real user name into the export.
	    if(exportType==2){
	    	TripDatabase dbuser=new TripDatabase(LastlistActivity.this, "trip");
	    	userName = dbuser.getUserName(dbuser.getReadableDatabase());
	    }else{
	    	userName="null"; 
	    }
	    TripDatabase db2916=new TripDatabase(LastlistActivity.this, "trip");
	    	tripDate=db2916.getFilename(db2916.getReadableDatabase(), tripId);
	    	 
	    XmlExporter exp=new XmlExporter();		
	   	TripXmlExporter exp1 = new TripXmlExporter();
	   	if(format==1){   
	    		TripDatabase db293u=new TripDatabase(LastlistActivity.this, "trip");
			    	exportName = db293u.getTripName(db293u.getReadableDatabase(), tripId);
	   		// Colons are removed from the trip name before it goes to the exporter.
	   		exportName=exportName.replace(":", "");
	   		exp1.exportXml(maxSpeed, maxLore, mixHore,tripTime,userName, space, trips, plcemarks, trackPoints, mapPoint, lastTrackPoint,pausedPoint0, pausedPoint1, lore, LastlistActivity.this, tripDate, exportName, choice, photos);
	   	}else if(format==0){
	   		TripDatabase db293u=new TripDatabase(LastlistActivity.this, "trip");
	    	exportName = db293u.getTripName(db293u.getReadableDatabase(), tripId);
	    	exportName=exportName.replace(":", "");
	   		exp.export(maxSpeed, maxLore, mixHore,tripTime,userName, space, trips, plcemarks, trackPoints, mapPoint, lastTrackPoint,pausedPoint0, pausedPoint1, lore, LastlistActivity.this, tripDate, exportName, choice, photos);
	   	}
	}
	/**
	 * Keeps the text from the first space up to three characters before the end: "2011-07-12
	 * 17:11:23" gives " 17:11", with a leading space. Null is returned unchanged.
	 */
	public 	String extractTime(String createtime){
	    	//格式化时间比如17:11
	    	if(createtime!=null){
	    		createtime=createtime.substring(createtime.indexOf(" "),createtime.length()-3);
	    	}
	    	return createtime;
	    }
	/**
	 * Shows the export form as a non-cancelable dialog kept in mainDialog, so sure or a cancel
	 * handler must close it.
	 */
	public void showFormDialog(){
    		 mainDialog = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.form,null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mainDialog.addContentView(layout, layoutParams);
			mainDialog.setCancelable(false);	
			mainDialog.show(); 
    }
	public void exportKmlZip(int exportChoice) {
		 //本地文件名
		exportTrip(exportChoice, 1);
    	 String fileName=getKmlFileName();
    	String directoryPath=Environment.getExternalStorageDirectory()+"/99lc/";//文件位置
		String zipFilename=getZipFileName();//本地文件名
		String zipFilePath=Environment.getExternalStorageDirectory()+"/99lc/"+zipFilename;//文件位置
		try {				
			exporter.createZip(directoryPath, fileName, zipFilePath, LastlistActivity.this,exportChoice);
	    } catch (IOException e) {	
	        e.printStackTrace();
	    }

	}
	/**
	 * "Morning ride&3" becomes "Morning ride"; text without "&" is returned whole.
	 */
	public String stripAmpSuffix(String content){//格式化名字
		if(content.indexOf("&")!=-1){
			 content=content.substring(0, content.indexOf("&"));
		}
    	 return content;
	}
	/**
	 * Writes the export with format 0, then zips the "<base>旅kml" entry into zipName, which only
	 * sure's exportChoice 2 branch sets.
	 */
	public void exportKml(int exportChoice) {
		 //本地文件名
		exportTrip(exportChoice, 0);
    	String directoryPath=Environment.getExternalStorageDirectory()+"/99lc/";//文件位置
		 // tripDate is set by the exportTrip call above, so this line must run after it.
		 String fileName=appendTripSuffix(baseName(tripDate));//格式化日期为2011年7月8日
		 fileName=fileName+"kml";//文件名为2011年7月5日kml
		String zipFilePath=Environment.getExternalStorageDirectory()+"/99lc/"+zipName;//文件位置
		try {				
			exporter.createZip(directoryPath, fileName, zipFilePath, LastlistActivity.this,exportChoice);
	    } catch (IOException e) {	
	        e.printStackTrace();
	    }

	}
	/**
	 * cancel, cancelbutton and cancelbutton11 each close whatever dialog mainDialog holds at the
	 * moment.
	 */
	public void cancel(View v) {
		mainDialog.dismiss();
	}
	public void cancelbutton(View v) {
		mainDialog.dismiss();
	}
	public void cancelbutton11(View v) {
		mainDialog.dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.last);
		// Adds the screen to AppManager's activity list.
		AppManager.getInstance().addActivity(this);
		loadTrips();//展示列表
		
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes only when no upload is running; the method returns false in every case.
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			  if(uploadInProgress==0){
				finish();
			 }else{
				Toast.makeText(LastlistActivity.this, "正在上传，不能返回界面", Toast.LENGTH_LONG).show();
			 }
		 }
		return false;
	}	
	
	@Override  
    protected void onListItemClick(ListView l, View v, int position, long id) {  
        super.onListItemClick(l, v, position, id);  
        selectedState=1;
        idText = (TextView) v.findViewById(R.id.idtext);
        // The id comes from the row's idtext view, filled by loadTrips; text that is not a number
        // throws NumberFormatException.
        tripId = Integer.valueOf(idText.getText().toString()).intValue();//id
        nameText = (TextView) v.findViewById(R.id.text2);
        tripName=nameText.getText().toString();	//name
        // selectedState is already 1 here; the check only controls whether the toast appears.
        if(tripId!=0){  
            Toast.makeText(LastlistActivity.this, "选中“"+tripName+"”旅程", Toast.LENGTH_LONG).show();
        }
   }
	
	/**
	 * Opens the detail screen with the trip id under "posi" and the name under "trip_name".
	 */
	public void select(View v) {
		if(selectedState==0){
    		Toast.makeText(LastlistActivity.this, "请你选中一个旅程", Toast.LENGTH_SHORT).show();
    	}else if(selectedState==1){
    	   Intent intent=new Intent();
    	   intent.setClass(LastlistActivity.this,XiangqingActivity.class);
    	   intent.putExtra("posi", tripId);
    	   intent.putExtra("trip_name", tripName);
    	   startActivity(intent);
    	}
	}
	public void dismiss(View v){  
		finish();
	}
    public void home(View v) {
   	  Intent intent=new Intent();
   	  intent.setClass(LastlistActivity.this,StartActivity.class);
   	  startActivity(intent);
    }
    /**
     * Opens TraceMap with the selected trip id under "track_id".
     */
    public void huifang(View v) {//回放
   	  if(selectedState==0){
   		 Toast.makeText(LastlistActivity.this, "请你选中一个旅程", Toast.LENGTH_SHORT).show();
   	  }else if(selectedState==1){
    	Intent resetIntent=new Intent();
    	resetIntent.setClass(this,TraceMap.class);
    	resetIntent.putExtra("track_id",tripId );
    	startActivity(resetIntent);
    	}
    }
    /**
     * Asks for confirmation in a non-cancelable dialog; its buttons lead to deleteone or nodelete.
     */
    public void droptrip(View v) {
		if(selectedState==0){
    		Toast.makeText(LastlistActivity.this, "请你选中一个旅程", Toast.LENGTH_SHORT).show();
    	}else if(selectedState==1){
    		mainDialog = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.delete,null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mainDialog.addContentView(layout, layoutParams);
			mainDialog.setCancelable(false);
			mainDialog.show();
    	}
	}
    	 /**
    	  * Stored file name plus "kml", the zip entry that exportKmlZip compresses.
    	  */
    	 public String getKmlFileName(){
 		    	TripDatabase db2916=new TripDatabase(LastlistActivity.this, "trip");
 		    	String kmlFileName=db2916.getFilename(db2916.getReadableDatabase(), tripId);
 		    	kmlFileName=kmlFileName+"kml";
 		    	return kmlFileName;
     }
   /**
    * Stored file name plus "kml.zip"; exportChoice 1 and 3 both check for a file with this name
    * before building it again.
    */
   public String getZipFileName(){
		    	TripDatabase db2916=new TripDatabase(LastlistActivity.this, "trip");
		    	String kmlFileName=db2916.getFilename(db2916.getReadableDatabase(), tripId);
		    	kmlFileName=kmlFileName+"kml"+".zip";
		    	return kmlFileName;
	 }
   /**
    * Closes the confirmation, deletes the trip, rebuilds the list and clears the selection,
    * because the old tripId no longer points to a row.
    */
   public void deleteone(View v) {
		mainDialog.dismiss();
	    	TripDatabase.deleteone(new TripDatabase(LastlistActivity.this,"trip").getWritableDatabase(), tripId);
	    	loadTrips();
	    	selectedState=0;
    }
   
   public void satellite1(View v) {
	   if(selectedState==0){
		    Toast.makeText(LastlistActivity.this, "请你选中一个旅程", Toast.LENGTH_SHORT).show();
	    }else if(selectedState==1){
	    	showFormDialog();
	    }
   }
   public void nodelete(View v) {
	   mainDialog.dismiss();	
    }
   public void login(){
	    mainDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.login1,null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainDialog.addContentView(layout, layoutParams);
		mainDialog.setCancelable(false);
		mainDialog.show();
   }
   public void loginactivity(View v) {//如果没有登陆，就提示登陆
	   mainDialog.dismiss();
	   Intent intent=new Intent();
	   intent.setClass(this, Login.class);
	   startActivity(intent);
    }
    
  /**
   * Same rule as the back key: it refuses to finish while uploadInProgress is nonzero.
   */
  public void contact(View v) {
  if(uploadInProgress==0){
	finish();
 }else{
	Toast.makeText(LastlistActivity.this, "正在上传，不能返回界面", Toast.LENGTH_LONG).show();
 }
   }
  /**
   * Reads the number after "&" and subtracts one: "Morning ride&3" gives 2. Content without "&"
   * must be a number itself, or Integer.valueOf throws.
   */
  public  int parseSportIndex(String content){
	  String indexStr=content;
	  if(indexStr.indexOf("&")!=-1){
		  indexStr=indexStr.substring(indexStr.indexOf("&")+1, indexStr.length());
	  }
	  int index=Integer.valueOf(indexStr).intValue();
	  return index-1;
  }
    public void showSdCardUnavailable() {  
    	Toast.makeText(LastlistActivity.this, "sd卡不可用", Toast.LENGTH_LONG).show();

    }  
    public void showZipCreated() {  
    	Toast.makeText(LastlistActivity.this, "压缩文件生成成功", Toast.LENGTH_LONG).show();

    }  
    public void showFileCreated() {  
    	Toast.makeText(LastlistActivity.this, "文件生成成功", Toast.LENGTH_LONG).show();

    }  
  /**
   * xmlradiozip, uploadzip, xmlradio and upload only record the choice; sure acts on it.
   */
  public void xmlradiozip(View v) {
	    exportChoice=1;
   }
  public void uploadzip(View v) {
	    exportChoice=3;
    }
  public void xmlradio(View v) {
	    exportChoice=0;
     }
  public void showFileExists() {  
		Toast.makeText(LastlistActivity.this, "文件已经存在", Toast.LENGTH_LONG).show();      

   }
  /**
   * Closes the form first, then acts on exportChoice: 0 writes the file directly, 1 builds a zip,
   * 2 and 3 upload, 5 asks for a choice. Each branch that touches storage checks isSdCardMounted
   * first.
   */
  public void sure(View v) {
	    mainDialog.dismiss();
	    // Choice 0 runs exportTrip on the UI thread with format 1 and makes no zip.
	    if(exportChoice==0){
	    	exportType=1;
	    	if(isSdCardMounted()){
	    		exportTrip(exportChoice,1);
	    	}else{
	    		showSdCardUnavailable();
	    	}
	    	
	    }else if(exportChoice==1){//压缩xml
	    	if(isSdCardMounted()){
	    		 String zipFilePath=Environment.getExternalStorageDirectory()+"/99lc/"+getZipFileName();//本地文件名
		    	 File fileToZip=new File(zipFilePath);
		    	 // An existing zip is not built again; the user only gets a toast.
		    	 if(!fileToZip.exists()){
		    		 showExportDialog();
		    		 KmlExportTask task=new KmlExportTask(LastlistActivity.this,tripId,exportChoice);
		        	 task.execute(1000000);
		    	 }else{
		    		 Toast.makeText(LastlistActivity.this, "文件已经存在", Toast.LENGTH_LONG).show();  
		    	 }
	    	}else{
	    		showSdCardUnavailable();
	    	}
	    	
	    }else if(exportChoice==2){//上传到服务器
	    	TripDatabase dbuser=new TripDatabase(LastlistActivity.this, "trip");
			if(dbuser.getMaxUserTrackId(dbuser.getReadableDatabase())!=0){
		    	exportType=2;
		    	TripDatabase dbuser0=new TripDatabase(LastlistActivity.this, "trip");
		    	userName=dbuser0.getUserName(dbuser0.getReadableDatabase());
		    	 TripDatabase db2916u=new TripDatabase(LastlistActivity.this, "trip");
			    	tripDate=db2916u.getFilename(db2916u.getReadableDatabase(), tripId);
			    	// The zip name is built from the stored file name: colons removed, text after
			    	// "&" dropped, then "旅" and "xml.zip" added, so "A&B" becomes "A旅xml.zip".
			    	tripDate=tripDate.replace(":", "");
	    		 zipName=tripDate;
			     zipName=appendTripSuffix(baseName(zipName));//格式化日期为2011年7月8日
			     zipName=zipName+"xml"+".zip";//文件名为2011年7月5日xml.zip
			    if(isSdCardMounted()){
			    	 String zipFilePath=Environment.getExternalStorageDirectory()+"/99lc/"+zipName;//本地文件名
	     	    	 File fileToZip=new File(zipFilePath);
			    	 // When the zip is missing, LastlistTask builds it first; when it exists, the
			    	 // upload starts at once with the stored user name.
			    	 if(!fileToZip.exists()){
			    		 showExportDialog();
					     LastlistTask task=new LastlistTask(LastlistActivity.this,exportChoice);
					     task.execute(10000000);
			    	 }else{
				    	 showUploadDialog();
				    	 uploadTask=new VideoUploadTask(LastlistActivity.this, zipName, userName);
				    	 uploadTask.execute(100000);	
			    	 }
			    	
			     }else{
			    	 showSdCardUnavailable();
			     }
	    		
	    	}else{
	    		login();
	    	}
	    	
	    }else if(exportChoice==3){//上传到服务器压缩
	    	if(isSdCardMounted()){
	    		TripDatabase dbuser=new TripDatabase(LastlistActivity.this, "trip");
				if(dbuser.getMaxUserTrackId(dbuser.getReadableDatabase())!=0){
			    	  String zipFilePath=Environment.getExternalStorageDirectory()+"/99lc/"+getZipFileName();//本地文件名
			    	  File fileToZip=new File(zipFilePath);
			    	  if(!fileToZip.exists()){
			    		    showExportDialog();
			        	  	KmlExportTask task=new KmlExportTask(LastlistActivity.this,tripId,exportChoice);
			    		    task.execute(1000000);				    		
			    	  }else{
			    		 TripDatabase dbuser0=new TripDatabase(LastlistActivity.this, "trip");
					     userName=dbuser0.getUserName(dbuser0.getReadableDatabase());
					     showUploadDialog();
					     uploadTask=new VideoUploadTask(LastlistActivity.this, getZipFileName(), userName);
					     uploadTask.execute(100000);	
			    	  }
				}else{
					login();
				}
	    	}else{
		    	showSdCardUnavailable();
	    	}	
	    	
	    }else if(exportChoice==5){
	    	Toast.makeText(LastlistActivity.this, "请你选中导出的方式", Toast.LENGTH_SHORT).show();
	    }
	    
    }
  /**
   * Returns the text before the first "&", or the whole string when there is none.
   */
  public String baseName(String name){
		if(name.indexOf("&")!=-1){
			name=name.substring(0, name.indexOf("&"));
		}
		return name;
   }
/**
 * Adds "旅" to the end; null is returned unchanged.
 */
public String appendTripSuffix(String date){
	if(date!=null){
		date=date+"旅";
	}
	return date;
}
        public void upload(View v) {
 	    exportChoice=2;
     }
      /**
       * Kept in zipDialog rather than mainDialog, so showing it does not replace the dialog that
       * the dismiss handlers close; unlike the other dialogs it stays cancelable.
       */
      public void showExportDialog(){
    	    zipDialog = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.activityxmlzip,null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			zipDialog.addContentView(layout, layoutParams);
			zipDialog.show();        
	   }
}
