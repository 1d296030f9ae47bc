/*
 * Loads a trip track for an address in two network steps and hands the parsed points to
 * selectDituMapActivity. doInBackground first asks TripTrackLoader for a file URL, then downloads
 * that file with SwfFileLoader and parses it with the constructor-built ResponseParser.
 * onPostExecute reads the points back from the same parser.
 */
package com.Google;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dortatia.SwfFileLoader;
import com.dortatia.TripTrackLoader;
import com.autonavi.trip.ResponseParser;

import java.util.List;

public class MapLoadTask extends AsyncTask{
	ResponseParser parser;
	public String address;
	selectDituMapActivity activity;
	public MapLoadTask (selectDituMapActivity activity,String address){
		parser=new ResponseParser();
		this.address=address;
		this.activity=activity;
	}
   
	@Override
	protected  Object  doInBackground(Object... params){
		TripTrackLoader loader;
		SwfFileLoader sfloader;
		loader =new TripTrackLoader();
		String swfFileUrl=loader.loadTripTrack(address);
		String swfFile;
		try{
			sfloader=new SwfFileLoader();
			swfFile=sfloader.loadSwfFile(swfFileUrl);
		}catch (Exception e) {
			// A download failure returns the marker "cuola" instead of a parser status, which
			// onPostExecute checks as its own case.
			return "cuola";
		}
		return parser.parsePoints(swfFile);
	}
    
	@Override
	protected void onPostExecute(Object result) {
		super .onPostExecute(result);
		
		activity.progressBar.setVisibility(View.GONE);
		// Only "true" shows the points; every other result, "cuola" included, ends in the same
		// network-unavailable toast.
		if(result.equals("true")){
		    List ll=parser.getPoints();

		    this.activity.set(ll);
		}else if(result.equals("false")){
			
			Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
		}else if(result.equals("cuola")){
			Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
}
