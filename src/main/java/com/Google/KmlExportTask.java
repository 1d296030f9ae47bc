/*
 * Runs the activity's KML zip export on a background thread and reacts on the UI thread when it
 * ends. The background step always returns "true", so the result step always dismisses the zip
 * dialog. After that, mode 1 shows the zip-created notice, and mode 3 resets the static session
 * counter to 1 and sends message 7 to the activity's UI handler.
 */
package com.Google;

import android.os.AsyncTask;

public class KmlExportTask extends AsyncTask<Integer, Void, String> {
	private LastlistActivity activity;
	private int mode;
	private int page;

	/**
	 * The first int is stored as page and the second as mode.
	 */
	public KmlExportTask(LastlistActivity lastactivity, int int1,
			int int2) {
		this.activity = lastactivity;
		this.page = int1;
		this.mode = int2;
	}

	protected String doLoad(Integer[] arrayOfInteger) {
		activity.exportKmlZip(this.mode);

		return "true";
	}

	protected void onResult(String result) {
		super.onPostExecute(result);

		  activity.zipDialog.dismiss();
		if (result.equals("true")) {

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
