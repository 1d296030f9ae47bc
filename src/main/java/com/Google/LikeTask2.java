/*
 * Votes for one trip as one user off the main thread and reports the outcome on it. doInBackground
 * passes its arguments to sendLike, which calls VoteTripClient.voteTrip with the stored trip and
 * user ids. onPostExecute casts the reply to String and hands it to handleLikeResult, which
 * updates the activity and shows a toast.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.VoteTripClient;

public class LikeTask2 extends AsyncTask {

	private ZhongJianYemian activity;

	private String tripId;

	private String userId;

	public LikeTask2(ZhongJianYemian act, String tri, String user) {
		activity = act;
		this.tripId = tri;
		this.userId = user;
	}
	
	protected String sendLike(Integer... params) {
    	VoteTripClient client = new VoteTripClient();
    	String result = client.voteTrip(tripId, userId);
    	return result;
    }
    
    
    protected void handleLikeResult(String result) {
        super.onPostExecute(result);
        if (result != null) {
            if (result.indexOf("#")!=-1) {
                int index = result.indexOf("#");
                // Takes everything after the first '#' as the new like count, so a reply of
                // "ok#12" passes "12" to notifyAdapter.
                String likeCount = result.substring(index + 1, result.length());
                activity.notifyAdapter(likeCount);
                Toast.makeText(activity, "喜欢成功", Toast.LENGTH_SHORT).show();
            } else if (result.equals("false")) {
                Toast.makeText(activity, "喜欢失败", Toast.LENGTH_SHORT).show();
            }else{
            	 Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }


	@Override
	protected Object doInBackground(Object... params) {
		// copyOf needs every argument to be an Integer, otherwise it throws ArrayStoreException.
		return sendLike(java.util.Arrays.copyOf(params, params.length, Integer[].class));
	}
	@Override
    protected void onPostExecute(Object param) {
        handleLikeResult((String) param);
    }

}
