/*
 * Runs the first registration step, checking the username and email with RegisterClient off the UI
 * thread, then on success starts MultipartUploadTask to send the full profile. The new upload task
 * is stored in activity.profileTask, which RegisterHandler and CancelUploadListener later read for
 * progress and cancellation.
 */
package com.Google;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dortatia.RegisterClient;

public  class RegisterTask2 extends AsyncTask{

	private  int gender;
	private String username;
	private String password;
	private String email;
	private String photoPath;
	private String nickname;
	private RegisterClient client;
	 private Register activity;
	
	
	public RegisterTask2 (Register activity,String username,String email,String password,String nickname,String photoPath,int gender){
		this.activity=activity;
		this.username=username;
		this.password=password;
		this.nickname=nickname;
		this.email=email;
		this.photoPath=photoPath;
		this.gender=gender;
		
	}
   
	protected  String doRegister(Integer... params){
		client = new RegisterClient();
		// Only username and email are sent here; the returned string decides the branch in
		// showResult.
		return client.register(username,email);
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		showResult(result);
	}	
	
	/*
	 * 方法名:showResult
	 * 功        能:根据查询的返回值，显示相应的界面
	 * 参        数:String tip
	 * */
	public void showResult(String tip ){
		if(tip.equals("true")){
			// A null photo path becomes the fixed default name, which MultipartUploadTask
			// recognises when the file is missing and routes to RegisterTask.
			if(photoPath==null){
				photoPath="travel.example.whale.jpg";
			}
			// profileTask is assigned before execute so the handler's progress updates and the
			// cancel button reach this task.
			activity.profileTask = new MultipartUploadTask(activity,username,email,password,nickname,photoPath,gender);
			activity.profileTask.execute(new Integer[]{1000000});
		                  	
			// The upload dialog is shown only for a path other than the default name.
			if(!photoPath.equals("travel.example.whale.jpg")){
				   	activity.showUploadDialog();	
			 }
		}else if(tip.equals("false")){
			Toast.makeText(activity, "注册失败,用户名存在或者邮箱存在，请重新输入", Toast.LENGTH_LONG).show();
		}else if(tip.equals("special")){
			Toast.makeText(activity, "用户名存在非法的字符,请输入数字和字母", Toast.LENGTH_LONG).show();
        }
		else{
		  	Toast.makeText(activity, "注册失败,请检查网络", Toast.LENGTH_LONG).show();
			
		}
		
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		 return this.doRegister(java.util.Arrays.copyOf(params, params.length, Integer[].class));
		
	}
	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((String) result);
	}
	
}
