package com.Google;

import android.os.AsyncTask;

/**
 * Runs exportKmlZip(mode) off the UI thread and always reports "true".
 */
public class LoadListTask2 extends AsyncTask<Integer, Void, String> {
	private LastlistActivity activity;
	private int mode;
	private int page;

	public LoadListTask2(LastlistActivity paramLastactivity, int paramInt1,
			int paramInt2) {
		this.activity = paramLastactivity;
		this.page = paramInt1;
		this.mode = paramInt2;
	}

	protected String doLoad(Integer[] paramArrayOfInteger) {
		activity.exportKmlZip(this.mode);

		return "true";
	}

	protected void onResult(String paramString) {
		super.onPostExecute(paramString);

		  // The dialog is dismissed whatever the result. Mode 1 shows the created zip; mode 3
		  // resets sessionCounter to 1 and sends message 7.
		  activity.zipDialog.dismiss();
		if (paramString.equals("true")) {

			if (this.mode == 1)
				this.activity.showZipCreated();
			if (this.mode == 3) {
				LastlistActivity.sessionCounter = 1;
				this.activity.uiHandler.sendEmptyMessage(7);
			}
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		return doLoad(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onResult(result);
	}
}
