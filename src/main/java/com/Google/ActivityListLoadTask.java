/*
 * Downloads and shows the trip list: in the background TripListLoader2 supplies a URL,
 * SwfFileLoader fetches its body and the text is URL-decoded twice; on the UI thread
 * ResponseParser.parseTrips turns it into items for the testListView. Failures come back as the
 * string "cuola" instead of an exception, and the view's progress bar is hidden on every path.
 */
package com.Google;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.autonavi.trip.ResponseParser;
import com.dortatia.SwfFileLoader;
import com.dortatia.TripListLoader2;

import java.net.URLDecoder;
import java.util.List;

public class ActivityListLoadTask extends AsyncTask
{
	private testListView view;
	public ActivityListLoadTask(testListView view)
	{
		this.view = view;
	}

	/**返回下载并解码后的数据*/
	protected String fetchData(Integer... params)
	{		
		TripListLoader2 loader = new TripListLoader2();
		String url = loader.loadTripList();
		SwfFileLoader loader2 = new SwfFileLoader();
		String response = null;
		try {
			response = loader2.loadSwfFile(url);
			// Two decodes undo double encoding, e.g. "%2520" becomes "%20" and then a space.
			response = URLDecoder.decode(response,"utf-8");
			response = URLDecoder.decode(response,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();	
			return "cuola";
		}
		return response;
	}
	
	
	protected void handleResult(String response)
	{
		super.onPostExecute(response);
		// Never null here: a null body makes URLDecoder.decode throw, and the catch returns
		// "cuola".
		if(response.equals("cuola"))
			Toast.makeText(view, "网络错误", Toast.LENGTH_SHORT).show();
		else
			{List items=null;
			ResponseParser parser = new ResponseParser();
			items = parser.parseTrips(response);			
			
		
			 /**对数据进行填充*/
			if(items==null||items.size()==0)
			{
			Toast.makeText(view, "网络不可用", Toast.LENGTH_SHORT).show();
			}else{
				view.set(items);	
			}
		}
		
		view.progressBar.setVisibility(View.GONE);
	}
	
	/**加载数据*/
	@Override
	protected Object doInBackground(Object... arg0) {
		return fetchData(java.util.Arrays.copyOf(arg0, arg0.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}

}
