/*
 * Runs LastlistActivity.exportKml with the given mode on a background thread, then dismisses the
 * zip dialog and, for mode 2 only, posts message 9 to the activity's uiHandler.
 */
package com.Google;

import android.os.AsyncTask;

public class LastlistTask extends AsyncTask{

	private LastlistActivity activity;
	private int mode;
	 
	public LastlistTask(LastlistActivity activity,int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	protected String runTask(Integer... params){
		// Becomes "true" whenever exportKml returns without throwing.
		String result = "false";		
	     activity.exportKml(mode);
		 result = "true";
		return result;	
	}
	
	protected void handleResult(String result) {
				super.onPostExecute(result);
				activity.zipDialog.dismiss();
				if(result.equals("true")&&mode==2){
					activity.uiHandler.sendEmptyMessage(9);            	
				}
		}
	@Override
	protected Object doInBackground(Object... params) {
		 // The Object varargs are copied into an Integer array; a non-Integer element would throw
		 // ArrayStoreException.
		 return this.runTask(java.util.Arrays.copyOf(params, params.length, Integer[].class));
		
	}
	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((String) result);
	}
}
