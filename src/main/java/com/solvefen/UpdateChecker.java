/*
 * Checks a server for a newer build of the installed app and walks the user through downloading
 * and installing it. As an AsyncTask, doInBackground fetches an XML list of updates, parses it
 * with UpdateXmlHandler and keeps the first entry whose version exceeds the installed versionCode;
 * onPostExecute then shows the update prompt. Accepting opens a progress dialog and starts
 * DownloadThread, which shares this object's package-private fields and reports through
 * UpdateHandler. When the download ends, installApk hands the file to the package installer only
 * if its signatures match the installed app's.
 */
package com.solvefen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.Google.R;
import com.Google.SetActivity;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class UpdateChecker extends AsyncTask {
	/**
	 * Set on the UI thread by the cancel button and read by DownloadThread between chunks.
	 */
	boolean cancelled = false;
    /**
     * A Handler made without a Looper binds to the constructing thread, so this object must be
     * built on a thread with a Looper, such as the UI thread, for progress updates and installApk
     * to run there.
     */
    Handler handler=new UpdateHandler(this);
    ProgressBar progressBar;
    Dialog progressDialog;
    Dialog dialog;
    UpdateInfo currentUpdate;
    int progress;
    String savePath;
    public List updates = null; //用来保存UpdateInfo信息的
    private ArrayList parsedUpdates;
    private Context context;
    private SetActivity activity;
    private int mode;
    
    public UpdateChecker(Context context){
    	this.context=context;
    	// Mode 1 stays silent when no update exists; mode 2, from the constructor that takes an
    	// activity, shows a toast instead and can show the loading dialog.
    	this.mode=1;
    }
    public UpdateChecker(Context context,SetActivity activity){
    	this.context=context;
    	this.activity=activity;
    	this.mode=2;
    }
    
	private int getVersionCode(Context context)
    {
        int versionCode = 0;
        try{
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
        	versionCode = context.getPackageManager().
                    getPackageInfo("com.Google", 0).versionCode;

        }catch(PackageManager.NameNotFoundException e){
        	e.printStackTrace();
        }
        // Returns 0 when the package is not installed, so any positive version in the feed counts
        // as newer.
        return versionCode;
    }
	
	private void showUpdateDialog(){
    	AlertDialog.Builder builder=new AlertDialog.Builder(context);
    	builder.setTitle("软件更新");
    	builder.setMessage("示例应用");
    	builder.setPositiveButton("更新", new ConfirmUpdateListener(this));
    	builder.setNegativeButton("稍后更新", new DismissDialogListener(this));
    	builder.create().show();
    }
	
	final void showProgressDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle("正在更新");
		LayoutInflater inflater=LayoutInflater.from(context);
		View v=inflater.inflate(com.Google.R.layout.progress, null);
		progressBar=(ProgressBar)v.findViewById(com.Google.R.id.pb1);
		builder.setView(v);
		builder.setNegativeButton("取消", new CancelDownloadListener(this));
        progressDialog=builder.create();
        progressDialog.show();
		startDownload();
	}
	private void startDownload(){
		DownloadThread thread=new DownloadThread(this);
		thread.start();
	}
	final void installApk(){
		File apkfile = new File(savePath,new File(currentUpdate.getName()).getName());
		// A missing file or a signature mismatch skips installation without any message.
		if(apkfile.exists() && hasMatchingSignature(apkfile)){
			Intent i = new Intent(Intent.ACTION_VIEW); 
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),  
                    "application/vnd.android.package-archive"); 
            context.startActivity(i); 
		}
	}
	
	private boolean hasMatchingSignature(File apkfile){
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive whose package info or signatures cannot be read is rejected outright.
		if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0){
			return false;
		}
		try{
			PackageInfo installedInfo = pm.getPackageInfo("com.Google", PackageManager.GET_SIGNATURES);
			// Both packages must carry the same package name before signatures are compared.
			if(installedInfo.signatures == null || !installedInfo.packageName.equals(archiveInfo.packageName)){
				return false;
			}
			// Compared as sets, so order and duplicates do not matter: the archive must be signed
			// by exactly the same signatures as the installed app.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			return false;
		}
	}
	 
	public String fetchContent(String urlString)
	{
		StringFetcher stringFetcher = new StringFetcher();
		String content = stringFetcher.fetch(urlString);
		if(content == null){
			content = " ";
		}
		return content;
	}
	
	/**
	 * Runs on the background thread. Example: installed version 5 and entries with versions "4"
	 * and "6" return true with currentUpdate left on the "6" entry; when none is newer,
	 * currentUpdate ends on the last entry.
	 */
	public boolean hasNewVersion(){			
		int currentVersion = getVersionCode(context);
		String updateContent=fetchContent("http://updates.example/update/resources.xml");			
		updates = parseUpdates(updateContent);
		Iterator iterator=updates.iterator();
	    	while(iterator.hasNext()){
	    		currentUpdate=(UpdateInfo)iterator.next();
	        	// Version text must be a whole number; otherwise Integer.valueOf throws
	        	// NumberFormatException.
	        	if (Integer.valueOf(currentUpdate.getVersion())> currentVersion)
	        		return true;
	        }
	        return false;
	}
		
	public  List parseUpdates(String xml){
        SAXParserFactory factory = SAXParserFactory.newInstance(); 
        // A fresh list per call; on a parse error the entries completed before the failure are
        // returned.
        parsedUpdates = new ArrayList();
        try{
            //创建一个XML解析
            javax.xml.parsers.SAXParser parser=factory.newSAXParser();
            //获得一个XMLReader对象。
            XMLReader reader=parser.getXMLReader();
            //外部实体一律解析为空内容
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            //设置读取器的事件处理器，即xmlReader解析xml时，
            //会将对应的事件通知给UpdateXmlHandler对应的方法。
            UpdateXmlHandler handler=new UpdateXmlHandler(parsedUpdates);
            reader.setContentHandler(handler);
            //使用reader.parse()方法，传入的是一个inputSource
            reader.parse(new InputSource(new StringReader(xml)));
         } catch (SAXException e) {
	         e.printStackTrace();
          } catch(ParserConfigurationException e){
	         e.printStackTrace();
	      }catch (IOException e) {
	         e.printStackTrace();
	      }
         return parsedUpdates;
    }
	
	public void showLoadingDialog(){	
		// Needs the activity from the two-argument constructor.
		dialog = new Dialog(activity,R.style.dialog); 
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
         		LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
         dialog.addContentView(v, params);
         dialog.show();	
	}
	
	@Override
	protected Object doInBackground(Object... params) {  
        // The boolean is boxed as the task result and reaches onPostExecute on the UI thread.
        return this.hasNewVersion();   
    } 

    @Override 
    protected void onPostExecute(Object result) { 
		super.onPostExecute(result);
		// Boolean true becomes the string "true"; anything else, including null, takes the else
		// branch.
		String fg=result+"";
		// dialog is only set by showLoadingDialog, so nothing is dismissed when it was never
		// shown.
		if(dialog!=null){
			dialog.dismiss();
		}
		if(fg.equals("true")){
			showUpdateDialog();
		}else{
			if(this.mode==2){
				Toast.makeText(context, "这是最新版本", Toast.LENGTH_LONG).show();
			}
		}
    } 
    }
