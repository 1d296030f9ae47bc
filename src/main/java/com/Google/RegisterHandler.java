/*
 * Maps registration message codes to UI actions on the Register screen: 2 and 3 close the shared
 * static progress dialog with a success or failure toast, 4 copies the upload task's getProgress
 * value into the progress bar, 5 opens the loading dialog, and 6 reports missing storage and
 * closes the dialog. Other codes only reach the base Handler.
 */
package com.Google;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 注册Handler
 *
 */
class RegisterHandler extends Handler {

	final Register activity;
	
	RegisterHandler(Register activity){
		this.activity  = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
			   
           
			switch (msg.what) {
			case 2:
					Register.progressDialog.dismiss();
					 Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
					break;
			case 3:
				Register.progressDialog.dismiss();
				Toast.makeText(activity, "注册失败,请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				activity.uploadProgressBar.setProgress(activity.profileTask.getProgress());
				break;
			case 5:
				activity.showLoadingDialog();
				break;
			case 6:
				Toast.makeText(activity, "sd卡不存在,请重新注册", Toast.LENGTH_SHORT).show();
				Register.progressDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
	 }  
}
