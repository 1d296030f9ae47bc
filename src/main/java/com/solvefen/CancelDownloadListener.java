/*
 * Cancel button of the download progress dialog: closes it and sets the flag that DownloadThread
 * checks after writing each chunk.
 */
package com.solvefen;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener{
	final UpdateChecker checker;
	CancelDownloadListener(UpdateChecker checker){
		this.checker=checker;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    	checker.cancelled = true;
	}

}
