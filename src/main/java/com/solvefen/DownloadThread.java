/*
 * Downloads the chosen update on a background thread into a folder on external storage, writing
 * into UpdateChecker fields that the UI side reads: savePath, progress, and handler message 1 for
 * progress and 2 for finished. The loop reads up to 1024 bytes at a time until the stream ends or
 * the checker's cancelled flag is set by the cancel button. When storage is not mounted nothing is
 * fetched, but the progress dialog is still dismissed at the end.
 */
package com.solvefen;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread{
	final UpdateChecker checker;
	DownloadThread(UpdateChecker checker){
		this.checker=checker;
	}
	@Override
	public void run(){
		try {
	        //判断SD卡是否存在，并且是否具有读写权限
	        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	        {  //获得存储卡的路径  
	            String sdpath = Environment.getExternalStorageDirectory() + "/";  
	            // installApk rebuilds the same path from savePath, so both must agree on the
	            // folder and file name.
	            checker.savePath = sdpath + "exampleapp";  
	            URL url = new URL(checker.currentUpdate.getUrl());  
	              //创建连接
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	            conn.connect();  
	              //获取文件大小
	            int length = conn.getContentLength();  
	              //创建输入流
	            InputStream is = conn.getInputStream();  
	            File file = new File(checker.savePath);  
	              //判断文件目录是否存在
	            if (!file.exists()) {  
	                file.mkdir();  
	            }  
	            // Only the last path component of the update's name is kept; e.g. "dir/app.apk"
	            // gives "app.apk" inside savePath.
	            File apkFile = new File(checker.savePath, new File(checker.currentUpdate.getName()).getName());  
	            FileOutputStream fos = new FileOutputStream(apkFile);  
	            int count = 0;  
	            //缓存
	            byte buf[] = new byte[1024];
	            //写入到文件中
	            do 
	            {  
	                int numread = is.read(buf);  
	                count += numread;  
	                //计算进度条位置
	                checker.progress = (int) (((float) count / length) * 100);  
	                //更新进度
	                checker.handler.sendEmptyMessage(1);  
	                // End of stream asks the handler to install the file; the loop exits before
	                // any write.
	                if (numread <= 0) 
	                {                       
	                	//下载完成通知安装
	                    checker.handler.sendEmptyMessage(2);
	                    break;  
	                }  
	                //写入文件
	                fos.write(buf, 0, numread);  
	            }while (!checker.cancelled);//点击取消就停止下载.  
	            fos.close();  
	            is.close();  
	        } 
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    //取消下载对话框显示
	    checker.progressDialog.dismiss();  
	}
}
