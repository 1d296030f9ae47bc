/*
 * Lets the user sign in, sign out or go to registration, keeping the signed-in account in the trip
 * database's user table. onCreate and onResume read the stored user name and password; when a user
 * name exists they fill the fields and show the exit button in place of the login button.
 * loginprogram checks the input, shows a loading dialog held in the static loginDialog, and starts
 * LoginTask with the entered values. exitbutton clears the user table and swaps the buttons back.
 */
package com.Google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.Google.util.AppManager;

public class Login extends Activity {
	
	private EditText userNameInput/*用户名*/,passwordInput/*密码*/ ;
    public Button loginButton/*登录*/,exitButton;
    private ImageView eyeIcon/*密码显示小眼睛*/;
    /**
     * Static, so it can be reached without a Login reference; each showLoadingDialog call replaces
     * it.
     */
    static Dialog loginDialog;//进度条
    String userName;//用户名
    String password;//密码
    //对话框
	public void showLoadingDialog() {
		loginDialog = new Dialog(Login.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.activityxml,null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loginDialog.addContentView(layout, layoutParams);
		loginDialog.show();
    }	
    public void dismiss(View v){//
	   finish();
    }
    public void exitbutton(View v) {//点击退出按钮，退出登录
    	//清空用户表
    	TripDatabase db=new TripDatabase(Login.this,"trip");
    	db.clearUsers(db.getWritableDatabase());
    	exitButton.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
    	
    }
 //登录获取信息
    public void loginprogram(View v) {//进行登录操作
           String userName=userNameInput.getText().toString();//账号
	       String password=passwordInput.getText().toString();//密码
	       
	       // The single | evaluates both comparisons; since neither has side effects, the result
	       // is the same as with ||.
	       if(userName.equals("")|password.equals("")){
	    	   Toast.makeText(Login.this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
	       }else{
	    		   // A user name containing a space or "%" is rejected before any request is made;
	    		   // the password gets the same check next.
	    		   if(userName.indexOf(" ")!=-1|userName.indexOf("%")!=-1){//账户名有空格或者%提示登录失败 	  
	    			   Toast.makeText(Login.this, "用户名不能有空格和百分号", Toast.LENGTH_SHORT).show();
	    		   }else {
	    			   if(password.indexOf(" ")!=-1|password.indexOf("%")!=-1){
	    				   Toast.makeText(Login.this, "密码不能有空格和百分号", Toast.LENGTH_SHORT).show();
	    			   }else {//登录
	    				   // The dialog is shown before the task starts, so it is already in
	    				   // loginDialog when the task runs.
	    				   showLoadingDialog();
	    				   LoginTask task=new LoginTask(Login.this,userName,password);//登录接口 
	  	           	       task.execute(100000);//执行登录的函数    				   
	    			   }
	    		   }
	         }
    	
    }
    public void register(View v) {
 	    Intent intent=new Intent();
 	    intent.setClass(Login.this,Register.class);
 	    startActivity(intent);
    }
    
    /**
     * True after the first tap; each tap flips it and shows or hides eyeIcon, and the password
     * field's input type is not changed.
     */
    public  boolean  passwordVisible=false;
    //密码是否可见
    public void zizhumima(View v) {//点击密码小图标，密码显示或者隐藏 
  	 if(passwordVisible){
  		   //密码小眼睛后面点亮
  		   eyeIcon.setVisibility(View.VISIBLE);
  		   passwordVisible=false;
  	   }else{
  		   //密码小眼睛后面不点亮
  		   eyeIcon.setVisibility(View.GONE); 
  		   passwordVisible=true;
  	   }
   }
    
 	//开始界面绘制的过程
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();//清理进程消耗的内存
		setContentView(R.layout.login_tab_setting);
		//activity放置于栈中进行管理
		AppManager.getInstance().addActivity(this);
		//账户名
		userNameInput = (EditText)findViewById(R.id.editText1); 
		//密码
        passwordInput = (EditText)findViewById(R.id.editText2); 
       //登录按钮
        loginButton=(Button)findViewById(R.id.loginbutton);
        //退出按钮
        exitButton=(Button)findViewById(R.id.exitbutton);
        //密码可见按钮
        eyeIcon=(ImageView)findViewById(R.id.img); 
        TripDatabase db0=new TripDatabase(Login.this,"trip");
		userName=db0.getUserName(db0.getReadableDatabase());//用户名
		
		TripDatabase db00=new TripDatabase(Login.this,"trip");
		password=db00.getUserPassword(db00.getReadableDatabase());//密码
		// A stored user name means someone is signed in; the password is filled even if it was
		// never stored.
		if(userName!=null){
    		userNameInput.setText(userName);
    		passwordInput.setText(password);
    		exitButton.setVisibility(View.VISIBLE);
    		loginButton.setVisibility(View.GONE);
    	}	    
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
  //继续绘制界面
	@Override
    protected void onResume() {//寻找有没有登录用户，有就进入声明过的控件显示出来
    	super.onResume();
    	TripDatabase db=new TripDatabase(Login.this,"trip");
    	userName=db.getUserName(db.getReadableDatabase());
    	if(userName!=null){
    		if(userNameInput!=null){
    		userNameInput.setText(userName);
    		exitButton.setVisibility(View.VISIBLE);
    		loginButton.setVisibility(View.GONE);
    		}
    	}
    	
    	// The password is restored separately from the user name, so a stored password is filled
    	// even when no user name is found.
    	TripDatabase db00=new TripDatabase(Login.this,"trip");
		password=db00.getUserPassword(db00.getReadableDatabase());//密码
		if(password!=null){
    		passwordInput.setText(password);
    	}
    	
    	
    }
	
}
