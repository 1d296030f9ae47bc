/*
 * Sends a vote for one trip id on behalf of userId through VoteTripClient on a background thread.
 * It then closes the faxian screen's dialog2 and reports the server's answer.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.VoteTripClient;

public class LikeTask extends AsyncTask<Integer, Integer, String> {
	private faxian context;
	private String id;
	private String userId;

	public LikeTask(faxian context, String id, String userId) {
		this.context = context;
		this.id = id;
		this.userId = userId;

	}

	@Override
	protected String doInBackground(Integer... arg0) {
		VoteTripClient client = new VoteTripClient();
		String result = client.voteTrip(id, userId);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		context.dialog2.dismiss();
		if (result != null) {
			// Any '#' counts as success, and the text after the first '#' goes to applyFilter:
			// "ok#12" passes "12". A null result shows no toast, but the dialog is still
			// dismissed.
			if (result.indexOf("#") != -1) {
				String number = result.substring(result.indexOf("#") + 1,
						result.length());			
				context.applyFilter(number);
				Toast.makeText(context, "喜欢成功", Toast.LENGTH_SHORT).show();
			} else if (result.equals("false")) {
				Toast.makeText(context, "喜欢失败", Toast.LENGTH_SHORT).show();
			} else  {
				Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
