/*
 * Fetches comments for a given name in the background and shows them on HXiangqingActivity. The
 * parser is built in the constructor and shared between the two steps: doInBackground fills it and
 * returns its status string, and onPostExecute reads the comment list from it.
 */
package com.Google;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dortatia.ClubActivityCommentLoader;
import com.autonavi.trip.ResponseParser;

import java.util.List;

public class DetailLoadTask extends AsyncTask{
	ResponseParser parser;
	private String username;
	private HXiangqingActivity activity;
	public DetailLoadTask (HXiangqingActivity activity,String username){
		parser=new ResponseParser();
		this.username=username;
		this.activity=activity;
	}
   
	@Override
	protected  Object  doInBackground(Object... params){
		 ClubActivityCommentLoader pointloader=new ClubActivityCommentLoader();
		 String points=pointloader.loadComments(username);
		 
		 //字符串需解码两次
		 try{
			 // A failed decode is only printed; the string as it stands is still parsed.
			 points=java.net.URLDecoder.decode(points,"utf-8");
			 points=java.net.URLDecoder.decode(points,"utf-8");
		 }catch (Exception e) {
				e.printStackTrace();			
		 }
		 return parser.parseActivityComments(points);
	}
    
	@Override
	protected void onPostExecute(Object result) {
		super .onPostExecute(result);
		// Hidden before the status is checked, so it disappears on every outcome.
		activity.progressBar.setVisibility(View.GONE);
		if(result.equals("true")){
		    List ll=parser.getActivityComments();

		    this.activity.set(ll);
		}else if(result.equals("false")){			
			Toast.makeText(activity, "解析文件失敗，請重試", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "網絡異常,請重試", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
}
