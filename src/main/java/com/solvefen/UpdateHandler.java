/*
 * Runs on the Looper of UpdateChecker's handler: message 1 copies the checker's progress into its
 * progress bar, and message 2 starts installation.
 */
package com.solvefen;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler{
	final UpdateChecker checker;
	UpdateHandler(UpdateChecker downloader){
		this.checker=downloader;
	}
	public void handleMessage(Message msg){
		switch(msg.what){
			case 1:
				//设置进度条位置
				checker.progressBar.setProgress(checker.progress);
				break;
			case 2:
				checker.installApk();
				break;
			default:
				break;
		}
	}
}
