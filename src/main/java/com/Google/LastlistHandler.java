/*
 * Keeps a LastlistActivity's upload dialog, progress bar and uploadInProgress flag in step with
 * numbered messages, which run on the looper of the thread that built this handler. Codes 1 and 6
 * report progress. Codes 2, 3, 4 and 8 end an upload. Codes 7 and 9 start a new VideoUploadTask.
 * Code 5, and any number not listed, changes nothing.
 */
package com.Google;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Google.db.TripDatabase;

class LastlistHandler extends Handler {
	final LastlistActivity context;

	LastlistHandler(LastlistActivity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 1 and 6 do the same work: mark the upload as running and copy the task's
		// percentage into the bar, so uploadTask must already be set.
		if (msg.what == 1) {
			context.uploadInProgress = 1;
			context.progressBar.setProgress(context.uploadTask
					.progressPercent());
		} else if (msg.what == 2) {
			// Codes 2, 3 and 4 each close the dialog, toast their own outcome and clear the flag
			// back to 0.
			context.mainDialog.dismiss();
			Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
			context.uploadInProgress = 0;
		} else if (msg.what == 3) {
			context.mainDialog.dismiss();
			Toast.makeText(context, "上传失败,请你检查网络连接或者服务器没有开启",
					Toast.LENGTH_SHORT).show();
			context.uploadInProgress = 0;
		} else if (msg.what == 4) {
			context.mainDialog.dismiss();
			Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
			context.uploadInProgress = 0;
		} else if (msg.what == 5) {

		} else if (msg.what == 6) {
			context.uploadInProgress = 1;
			context.progressBar.setProgress(context.uploadTask
					.progressPercent());

		} else if (msg.what == 7) {
			// The upload starts only when the static sessionCounter is exactly 1; any other value
			// drops the message.
			if(LastlistActivity.sessionCounter==1){
				TripDatabase ta = new TripDatabase(
						context, "trip");
				SQLiteDatabase db = ta.getReadableDatabase();
				// The user name comes from the local "trip" database and is stored on the
				// activity, so a later code 9 can reuse it.
				context.userName = ta.getUserName(db);
				context.uploadTask = new VideoUploadTask(
						context, context.getZipFileName(),
						context.userName);
				context.uploadTask.execute(100000);
				context.showUploadDialog();
			}
		} else if (msg.what == 8) {
			// Code 8 ends the upload like 2 to 4 but shows no toast.
			context.mainDialog.dismiss();
			context.uploadInProgress = 0;

		} else if (msg.what == 9) {
			// Unlike code 7, this reuses the zipName and userName already on the activity, reads
			// no database and shows the dialog before the task starts.
			context.showUploadDialog();
			context.uploadTask = new VideoUploadTask(
					context, context.zipName,
					context.userName);
			context.uploadTask.execute(100000);
		}
	}
}
