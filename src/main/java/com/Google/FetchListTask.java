/*
 * Fetches a message list from a URL off the UI thread and URL-decodes it twice. On the UI thread
 * it parses the result into messages for the list view's comment adapter. doInBackground and
 * onPostExecute only adapt AsyncTask's Object signatures to fetchData and showResult.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.autonavi.trip.ResponseParser;
import com.dortatia.MessageListLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class FetchListTask extends AsyncTask{
   private WoListView listView;
   private String url;

   public FetchListTask(WoListView listView, String url) {
   this.listView = listView;
   this.url = url;
   }

   /**
    * The Integer params are not read; the result depends only on the URL given to the constructor.
    */
   protected String fetchData(Integer... params) {
      MessageListLoader loader = new MessageListLoader();
      String result = loader.loadMessages(this.url);
      try {
         // On an encoding error, the string decoded so far is returned.
         result = URLDecoder.decode(result, "utf-8");
         result = URLDecoder.decode(result, "utf-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
      return result;
   }

   protected void showResult(String result) {
      super.onPostExecute(result);
      // 8 is View.GONE, so the bar leaves the layout whether or not data arrived.
      this.listView.commentProgressBar.setVisibility(8);
      if (result != null) {
         ResponseParser responseParser = new ResponseParser();
         List messages = responseParser.parseMessages(result);
         if (messages != null) {
            this.listView.updateCommentAdapter(messages);
         } else {
            Toast.makeText(this.listView, "网络不可用", Toast.LENGTH_SHORT).show();
         }
      } else {
         Toast.makeText(this.listView, "网络不可用", Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   protected Object doInBackground(Object... params) {
      // Arrays.copyOf with Integer[].class retypes the varargs; a non-Integer argument throws
      // ArrayStoreException.
      return this.fetchData(java.util.Arrays.copyOf(params, params.length, Integer[].class));
   }

   @Override
   protected void onPostExecute(Object result) {
      this.showResult((String)result);
   }
}
