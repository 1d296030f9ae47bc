/*
 * Loads one trip's details for the faxian screen: TripLoader builds a URL from the query,
 * SwfFileLoader downloads it, and after two URL decodes parseTripDetail returns a status while
 * keeping the parsed lists inside the parser. The parser field carries data from the background
 * half to the UI half, where on "true" the lists are read back from the same instance and passed
 * to owner.set; any other status finishes the owner with a toast.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.autonavi.trip.ResponseParser;
import com.dortatia.SwfFileLoader;
import com.dortatia.TripLoader;

import java.net.URLDecoder;
import java.util.List;

public class FaxianLoadTask extends AsyncTask
{
	ResponseParser parser = new ResponseParser();
	
	private faxian owner;
	private String query;
	
	public FaxianLoadTask(faxian owner,String query)
	{
		this.owner = owner;
		this.query = query;
	}
	
	protected String fetchData(Integer... params)
	{
		TripLoader loader = new TripLoader();
		String url = loader.loadTrip(query);
		SwfFileLoader loader2 = new SwfFileLoader();
		String response = null;
		try {
			response = loader2.loadSwfFile(url);
		} catch (Exception e1) {
			e1.printStackTrace();
			// Only a download failure yields "cuola"; a decoding failure is logged and the text is
			// parsed as it stands.
			return "cuola";
		}	
		try {
			response = URLDecoder.decode(response,"utf-8");
			response = URLDecoder.decode(response,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser.parseTripDetail(response);
	}
	
	protected void handleResult(String response)
	{
		super.onPostExecute(response);
		owner.dialog.dismiss();
		owner.dialog.cancel();
		if(response.equals("true"))
		{
			List comments = this.parser.getMembers();
			List items = this.parser.getItems();
			List photos = this.parser.getPhotos();
			List members = this.parser.getComments();
			List trips = this.parser.getTrips();
			List tripInfo = this.parser.getTripInfo();
			List stats = this.parser.getStats();
			// flag is "true" only for a non-empty stats list; null or empty stats give "false".
			String flag = "false";
			if(stats!=null&&stats.size()!=0)
				flag = "true";
			owner.set(comments,photos,items,members,trips,tripInfo,stats,flag);
		}
		else if(response.equals("cuola"))
		{
			owner.finish();
			Toast.makeText(owner, "网络不可用", Toast.LENGTH_SHORT).show();
		}
		else
		{
			owner.finish();
			Toast.makeText(owner, "解析失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return fetchData(java.util.Arrays.copyOf(arg0, arg0.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}

}
