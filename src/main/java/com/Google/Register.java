/*
 * Runs the sign-up screen: it collects a username, email, password, its confirmation, a gender
 * choice and an optional avatar, then starts RegisterTask2 with those values. registerButton
 * checks the inputs in a fixed order and stops at the first failure with a toast, so the user sees
 * one problem at a time. The avatar path is shared with the local trip database: onResume re-reads
 * it each time the screen returns to the front, for example after photoselect opens the gallery
 * screen, and onDestroy clears it.
 */
package com.Google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.Google.db.TripDatabase;
import com.Google.util.AppManager;

import java.util.regex.Pattern;

public class Register extends Activity {

    ProgressBar uploadProgressBar;     //进度条类
    public MultipartUploadTask profileTask;    
    private EditText usernameField;  //用户名称输入类
    private EditText passwordField;  //用户密码输入类
    private EditText confirmPasswordField;     //用户再次密码输入类
    private EditText emailField;        //用户邮箱类
    private ImageView avatarView;       //图像视图类
    private String avatarPath;          //图像路径类
    private Bitmap avatarBitmap;        //Bitmap图像类
    private ImageView maleImage;   //性别男
    private ImageView femaleImage;   //性别女
    /**
     * 0 is the unset value; registerButton refuses to submit while it is 0, so selectMale or
     * selectFemale must run first.
     */
    private int gender=0;  //这里是用来区分用户的性别，1为男；2为女
    /**
     * Static, so every Register instance shares it; showUploadDialog and showLoadingDialog both
     * assign it, and only the dialog created last stays referenced.
     */
    static Dialog progressDialog;  //进度条Dialog类
    
    Handler handler = new RegisterHandler(this);
    
   
// 以下是验证输入格式是否正确的3个方法：

    public static boolean isValidEmail(String email) {
    	
    	return Pattern.compile("[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+") .matcher(email).matches();
    	
    	}
    
    public static boolean isAlphanumeric(String str) // 是否只含字母、数字和中文
    {
	    // The range U+4E00 to U+9FA5 is the common CJK ideograph block; the + makes an empty
	    // string fail, and one space or underscore rejects the whole name.
	    Pattern pattern=Pattern.compile("^[A-Za-z\\d\\u4E00-\\u9FA5]+$");
	    return pattern.matcher(str).matches();
    }
    public   static   boolean  containsChinese(String s)  // 判断字符串是否全为中文
    {    
	    // Every character must be in the range: "中文" gives true, "ab中" gives false, and "" gives
	    // false.
	    return  s.matches("[\\u4e00-\\u9fa5]+");    
    }    
    //上传进度Dialog界面 
	public void showUploadDialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("正在注册并上传头像");

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.progress, null);

		// The bar is looked up in the dialog's inflated view, not the activity layout, so
		// uploadProgressBar stays null until this method has run.
		uploadProgressBar = (ProgressBar) v.findViewById(R.id.pb1);
		builder.setView(v);
		builder.setNegativeButton("取消", new CancelUploadListener(this));
		// With this set, the back key does not close the dialog; only the cancel button can.
		builder.setCancelable(false);
	    progressDialog=builder.create();
	    progressDialog.show();
	}
	//加载进度Dialog界面
	public  void showLoadingDialog()
	  {
		// Unlike the upload dialog, this one has no title or buttons, only the inflated content
		// view.
		progressDialog=new Dialog(this,R.style.dialog);
		LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		progressDialog.addContentView(view, params);
		progressDialog.show();
		
	  }
	 public void dismiss(View v)    //用户点击返回按钮关闭当前页面
	 {
	     finish();
	 }
	 public void selectMale(View v)   //选择性别为男
	 {
		 gender=1;
		 maleImage.setVisibility(View.VISIBLE);
		 femaleImage.setVisibility(View.GONE);
		 
	 }
	 public void selectFemale(View v)   //选择性别为女
	 {
		 gender=2;
		 maleImage.setVisibility(View.GONE);
		 femaleImage.setVisibility(View.VISIBLE);
	 }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_tab_setting);

        // Registers the screen with the shared AppManager, which StartActivity uses for its
        // exit-all call.
        AppManager.getInstance().addActivity(this);

        usernameField = (EditText)findViewById(R.id.editText0);
        emailField = (EditText)findViewById(R.id.editText1);
        passwordField = (EditText)findViewById(R.id.editText2);
        confirmPasswordField = (EditText)findViewById(R.id.editText3);
        avatarView=(ImageView)findViewById(R.id.balloon_item_image);
        maleImage=(ImageView)findViewById(R.id.nanimg);
        femaleImage=(ImageView)findViewById(R.id.nvimg);
    }
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	//当activity销毁时，清空已选择的头像记录
    	TripDatabase myDatabase = new TripDatabase(this, "trip");
     	SQLiteDatabase myDb = myDatabase.getWritableDatabase();
	    // Clearing here means the next registration screen starts without the previously chosen
	    // avatar.
	    myDatabase.clearMobilePhotos(myDb);
    }
    @Override
    protected void onResume()
    {  	  
   	  super.onResume();
   	  //读取已选择的头像路径并显示缩略图
   	  try
   	  {
   	  TripDatabase myDatabase = new TripDatabase(this, "trip");
  	  SQLiteDatabase myDb = myDatabase.getWritableDatabase();
  	  // If the read throws, avatarPath keeps its earlier value rather than becoming null.
  	  avatarPath=myDatabase.getMobilePhotoName(myDb);
   	  }
   	  catch(Exception e)
   	  {
   		e.printStackTrace();
   	  }
   	  if(avatarView!=null)
   	  {
   	  // With no stored path, the image view keeps whatever it showed before.
   	  if(avatarPath!=null)
   	  {
   	  BitmapFactory.Options opts=new BitmapFactory.Options();
	  // The decoder rounds this down to a power of two, so 10 acts as 8: a 4000x3000 photo decodes
	  // to 500x375, enough for the thumbnail and far smaller in memory.
	  opts.inSampleSize=10;
	  // decodeFile returns null for a missing or undecodable file, which blanks the image view.
	  avatarBitmap=BitmapFactory.decodeFile(avatarPath, opts);
	  avatarView.setImageBitmap(avatarBitmap);
   	 
   	  }
   	  }
     }
    public void photoselect(View v)
    {    
    	Intent intent=new Intent();
      	intent.setClass(this,ImageGalleryDemoActivity.class);
      	startActivity(intent);
    }
    // 这是点击注册按钮后的反应
    public void registerButton(View v) {
        String username = usernameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        // Any of the four fields being empty gives this one message, even when only the email is
        // blank.
        if (username.equals("")||password.equals("")||
        		confirmPassword.equals("")||email.equals("")) {
            Toast.makeText(this,
                   "用户名或者密码不能为空", Toast.LENGTH_SHORT)
                   .show();
            return;
            }
        else if(!isAlphanumeric(username))
        {
        	Toast.makeText(this,
                    "不能含有特殊字符", Toast.LENGTH_SHORT)
                    .show();
             return;
        }
        else if(!isValidEmail(email))
        {
        	Toast.makeText(this,
                    "请你输入正确的邮箱", Toast.LENGTH_SHORT)
                    .show();
             return;
        }
        else if(!((password.length()>=4&&password.length()<=16)||(confirmPassword.length()>=4&&confirmPassword.length()<=16)))
        {
        	Toast.makeText(this,
                    "密码是4位到16位，请重新输入", Toast.LENGTH_SHORT)
                    .show();
             return;
        }
        else if(containsChinese(password))
        {
        	Toast.makeText(this,
                    "密码不能有中文", Toast.LENGTH_SHORT)
                    .show();           
             return;
        }
        else if (!password.equals(confirmPassword)) {
            Toast.makeText(this,
                    "两次输入的密码不一致，请你重新输入", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        else if(gender==0)
        {
        	Toast.makeText(this,
                    "请选择男或女", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        else{
        
        
        Toast.makeText(this,
               "正在进行后台注册...请稍等", Toast.LENGTH_SHORT)
               .show();
        // avatarPath may still be null here when no picture was chosen, so the task gets null for
        // it.
        RegisterTask2 rtask= new RegisterTask2(this, username, email, password, confirmPassword,avatarPath,gender);
        rtask.execute(10000000);
        }
    }
}
