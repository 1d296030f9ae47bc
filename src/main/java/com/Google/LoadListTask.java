/*
 * Loads a user's trips and user info for the list view. In the background it fetches both for the
 * same URL and parses the user info into a shared ResponseParser. It returns the twice-decoded
 * SWF-file text, or "false" on failure. On the UI thread it parses trips from that text, hands
 * them with the cached user infos to the list view, and hides the progress bar.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.autonavi.trip.ResponseParser;
import com.dortatia.SwfFileLoader;
import com.dortatia.TripListByUserLoader;
import com.dortatia.UserInfoLoader;

import java.net.URLDecoder;
import java.util.List;

public class LoadListTask extends AsyncTask {
   private String url;
   private WoListView listView;
   /**
    * Shared between both phases: fetchData fills its user info, and showResult reads it through
    * getUserInfos after parsing the trips.
    */
   ResponseParser cache = new ResponseParser();

   public LoadListTask(WoListView listView, String url) {
      this.listView = listView;
      this.url = url;
   }

   protected String fetchData(Integer... params) {
      TripListByUserLoader loader = new TripListByUserLoader();
      String tripList = loader.loadTripListByUser(this.url);
      UserInfoLoader userLoader = new UserInfoLoader();
      String user = userLoader.loadUserInfo(this.url);

      try {
         // Errors while decoding or parsing user info are swallowed, so the trip list still loads
         // with whatever user info the parser holds.
         String userInfo = URLDecoder.decode(user, "utf-8");
         userInfo = URLDecoder.decode(userInfo, "utf-8");
         this.cache.parseUserInfo(userInfo);
      } catch (Exception e) {
      }

      try {
         SwfFileLoader swfLoader = new SwfFileLoader();
         String result = swfLoader.loadSwfFile(tripList);
         String decodedResult = URLDecoder.decode(result, "utf-8");
         return URLDecoder.decode(decodedResult, "utf-8");
      } catch (Exception e) {
         e.printStackTrace();
         // Any exception from loading or decoding the trip text ends here and becomes the "false"
         // marker that showResult checks.
         return "false";
      }

   }

   protected void showResult(String result) {
      super.onPostExecute(result);
      if (result.equals("false")) {
         Toast.makeText(this.listView, "网络错误", Toast.LENGTH_SHORT).show();
      } else {
         List trips = this.cache.parseTrips(result);
         List userInfo = this.cache.getUserInfos();
         // An empty or unparsable trip list is treated like a network failure and shows a toast.
         if (trips != null && trips.size() != 0) {
            this.listView.set(trips, userInfo);
         } else {
            Toast.makeText(this.listView, "网络不可用", Toast.LENGTH_SHORT).show();
         }
      }

      // 8 is View.GONE; the bar is hidden on each path through this method.
      this.listView.progressBar.setVisibility(8);
   }

   @Override
   protected Object doInBackground(Object... params) {
      return this.fetchData(java.util.Arrays.copyOf(params, params.length, Integer[].class));
   }

   @Override
   protected void onPostExecute(Object result) {
      this.showResult((String)result);
   }
}
