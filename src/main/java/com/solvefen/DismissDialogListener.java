/*
 * Decline button of the update prompt: only closes the dialog and changes no checker state.
 */
package com.solvefen;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

	final UpdateChecker checker;
	
	DismissDialogListener(UpdateChecker checker){
		this.checker=checker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
