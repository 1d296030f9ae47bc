/*
 * Dialog button handler that dismisses the dialog and raises the cancelled flag on the Register
 * screen's current upload task, which the upload loop polls.
 */
package com.Google;

import android.content.DialogInterface;

class CancelUploadListener implements DialogInterface.OnClickListener {

	final Register activity;
	
	CancelUploadListener(Register activity){
		this.activity  = activity;
	}
	 @Override
	 public void onClick(DialogInterface dialog, int which) {
	       		   dialog.dismiss();
	       		   
	       		   //停止上传状态
	       		   activity.profileTask.cancelled = true;
	  }
}
