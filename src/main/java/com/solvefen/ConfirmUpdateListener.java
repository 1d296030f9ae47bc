/*
 * Accept button of the update prompt: closes the prompt, then opens the progress dialog, which
 * also starts the download thread.
 */
package com.solvefen;

import android.content.DialogInterface;

class ConfirmUpdateListener implements DialogInterface.OnClickListener{

	final UpdateChecker checker;
	
	ConfirmUpdateListener(UpdateChecker checker){
		this.checker=checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    	checker.showProgressDialog();
	}
	
}
