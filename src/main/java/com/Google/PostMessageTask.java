/*
 * Sends a message through MessageSender in the background using the stored account, secret,
 * content and extra, then on the UI thread hides the WoListView's loading indicator and shows a
 * toast chosen by whether the response equals "true".
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.MessageSender;

public class PostMessageTask extends AsyncTask{
	private String account;
	private String secret;
	private String content;
	private String extra;
	private WoListView view;
	public PostMessageTask(WoListView view,String account,String secret,String content,String extra){
		this.view = view;
		this.account = account;
		this.secret = secret;
		this.content = content;
		this.extra = extra;
	}
	protected String sendMessage(Integer... params){
		String response;
		MessageSender sender = new MessageSender();
		response = sender.send(this.account, this.secret, this.content, this.extra);
		return response;

	}
	protected void handleResult(String response){
		super.onPostExecute(response);
		if(response.equals("true")){
			view.dismissLoading();
			Toast.makeText(view, "留言成功", Toast.LENGTH_SHORT).show();
			
		}else{
			view.dismissLoading();
			Toast.makeText(view, "留言失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
		
		
		
	}
	@Override
	protected Object doInBackground(Object... arg0) {
		// Every execute argument must be an Integer or Arrays.copyOf throws ArrayStoreException;
		// sendMessage ignores the values.
		return sendMessage(java.util.Arrays.copyOf(arg0, arg0.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
