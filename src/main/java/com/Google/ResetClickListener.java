/*
 * Dialog button handler that marks the running upload task cancelled and clears LastlistActivity's
 * export name, trip date and in-progress flag.
 */
package com.Google;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
	final LastlistActivity context;

	ResetClickListener(LastlistActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Needs uploadTask to be non-null.
		context.uploadTask.cancelled = true;
		context.exportName = "";
		context.tripDate = "";
		context.uploadInProgress = 0;
	}
}
