/*
 * Sends a message about a trip in the background, using the user's name and password, through
 * MessageSender. On the UI thread it then closes the person screen's dialog and shows a success
 * toast when the reply is "true", or shows a failure toast otherwise.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.MessageSender;

public class UserMessageTask extends AsyncTask {
	
	private person personActivity;
	
	private String username;
	
	private String password;
	
	private String message;
	
	private String tripId;
	
	
	public UserMessageTask(person act,String username, String password, String message, String tripId) {
		personActivity = act;
		this.username = username;
		this.password = password;
		this.message = message;
		this.tripId = tripId;
	}
	
    /**
     * params are ignored; every value sent comes from the constructor.
     */
    protected String sendComment(Integer... params) {
    	MessageSender sender = new MessageSender();
    	String result = sender.send(username, password, message,tripId);
    	return result;
    }
    
    
    protected void handleCommentResult(String result) {
    	
        super.onPostExecute(result);
        // On failure the dialog stays open and only the failure toast is shown.
        if (result.equals("true")) {
           personActivity.dismissDialog();
           Toast.makeText(personActivity, "留言成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(personActivity, "留言失败,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


	@Override
	protected Object doInBackground(Object... params) {
		// copyOf turns the Object array into an Integer array of the same length; execute() with
		// no arguments gives an empty one.
		return sendComment(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}
	@Override
    protected void onPostExecute(Object param) {
        handleCommentResult((String) param);
    }

 
}
