/*
 * Registers a user by posting the form fields and a photo as a hand-built multipart HTTP request
 * over a raw socket, then records the outcome in the local trip database and tells the Register
 * screen through its handler. submit runs on the background thread and chooses between uploading
 * the photo file, starting a RegisterTask for the default photo name, or reporting a missing file.
 * postForm computes Content-Length in advance, streams each part while watching the cancelled
 * flag, and reads only the status line of the reply. The byte counters are static, so they are
 * shared by every instance, and getProgress reads them from the UI thread after message 4.
 */
package com.Google;

import android.os.AsyncTask;
import android.os.Environment;

import com.Google.db.TripDatabase;
import com.dortatia.FilePart;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public  class MultipartUploadTask extends AsyncTask{
	private int gender;
	private String username;
	private String password;
	private String email;
	private String photoPath;
	private String nickname;
	Register activity;
	/**
	 * Set from the UI thread by CancelUploadListener; the send loop checks it after each 1 KB read
	 * and, once it is true, sends message 3 and closes without reading a reply.
	 */
	public boolean cancelled=false;//是否取消上传
	/**
	 * totalBytes is the expected size of the file parts with their headers and uploadedBytes the
	 * streamed file bytes so far; postForm resets both at its start and again before returning on
	 * the cancel, non-200 and 200 paths.
	 */
	private static int totalBytes=0;
	private static int uploadedBytes=0;
	
	public MultipartUploadTask (Register activity,String username,String email,String password,String nickname,String photoPath,int gender){
		this.activity=activity;
		this.username=username;
		this.password=password;
		this.nickname=nickname;
		this.email=email;
		this.photoPath=photoPath;
		this.gender=gender;
	}
 
	/**
	 * Returns null in every case; outcomes are reported only through handler messages from submit
	 * and postForm.
	 */
	protected  String doUpload(Integer... params){
		String result=null;
		submit();
		return result;
	}

	public void submit(){
	      // The photo file is only tried when external storage is mounted, read-write or
	      // read-only; otherwise only the default name can proceed.
	      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)||Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))
	      {
	      
	           File file=new File(photoPath);
	      	if(file.exists()){
	      		boolean result = save(username,password,email,file);
	      		// On success the user row is inserted only when getMaxUserTrackId returns 0, then
	      		// the stored mobile photos are cleared and message 2 is sent.
	      		if(result){
	      				TripDatabase tb=new TripDatabase(activity,"trip");
	      				int maxid=tb.getMaxUserTrackId(tb.getReadableDatabase());
	      				if(maxid==0){      			
	      					tb.insertUser(new TripDatabase(activity,"trip").getWritableDatabase(), username, password);
	      				
	      				}
	      				tb=new TripDatabase(activity,"trip");
	      				tb.clearMobilePhotos(tb.getWritableDatabase());
	      				activity.handler.sendEmptyMessage(2);
	      			}
	      			else{
	      				// A cancelled upload makes postForm return false, so it also ends here;
	      				// the mobile photos are cleared either way.
	      				TripDatabase tb=new TripDatabase(activity,"trip");
	      				tb.clearMobilePhotos(tb.getWritableDatabase());
	      				activity.handler.sendEmptyMessage(3);
	      			}
	      	}else{
	      		// For a missing file, the fixed default name set by RegisterTask2 shows the
	      		// loading dialog via message 5 and starts a RegisterTask with the same fields
	      		// minus the photo path; any other missing path gets message 6.
	      		if(photoPath.equals("travel.example.whale.jpg")){
	      		activity.handler.sendEmptyMessage(5);
	      		RegisterTask avatarTask = new RegisterTask(activity,this.username,this.email,this.password,this.nickname,this.gender);
	      		avatarTask.execute(new Integer[]{100000});
	      		}else{
  					activity.handler.sendEmptyMessage(6);  				
  				}
	      		
	      		
	      	}
	      }else{//sd卡不存在
	    	  // Same default-name check as for a missing file.
	    	  if(photoPath.equals("travel.example.whale.jpg")){
	    		  activity.handler.sendEmptyMessage(5);
	    		  RegisterTask avatarTask = new RegisterTask(activity,this.username,this.email,this.password,this.nickname,this.gender);
	    		  avatarTask.execute(new Integer[]{100000});
	    	  }else{
					activity.handler.sendEmptyMessage(6);  				
				}
	    	  
	      }
	}
	
	protected void handleResult(String result) {
	            super.onPostExecute(result);
		}	

	public boolean postFile(String targetUrl, Map params, FilePart Part) throws IOException{
	    boolean result = false;
	    // Wraps the single part in an array for postForm.
	    result = postForm(targetUrl, params, new FilePart[]{Part});
	    return result;
	} 
	
	
	public boolean postForm(String targetUrl, Map params, FilePart[] parts) throws IOException {
	    Socket socket = null;
	    // Fixed boundary; by the multipart rules it must not occur inside any field value or file
	    // content.
	    String boundary = "---------------------------7da2137580612";
	    OutputStream output = null;
	    StringBuilder multipartFormData = null;
	    String tmpBoundary = "";
	    boolean status = false;
	    URL url = null;
	    int port = 80;
	    String host = null;
	    totalBytes = 0;
	    uploadedBytes = 0;
	    
	    // First pass sums, for each file part, its header block, its content size (file length
	    // when a stream is present, else the byte array length) and the trailing CRLF. Header
	    // sizes use String.length, which equals the byte count only for single-byte characters.
	    for (FilePart part : parts) {
            tmpBoundary = "--" + boundary + "\r\n";
            tmpBoundary += "Content-Disposition: form-data;name=\"" + part.getValue() + "\";filename=\"" + part.getName() + "\"" + "\r\n";
            tmpBoundary += "Content-Type: " + part.getContentType() + "\r\n\r\n";
            totalBytes += tmpBoundary.length();

            if (part.getStream() != null) {
                 totalBytes += part.getFile().length();
            } else {
                 totalBytes += part.getBytes().length;
            }

            tmpBoundary = "\r\n";
            totalBytes += tmpBoundary.length();
       }
	    
	    multipartFormData = new StringBuilder();
	   
	    // Text fields are written before any file, in the Map's iteration order, which for HashMap
	    // is unspecified.
	    for (Map.Entry<String, String> entry : ((Set<Map.Entry>) params.entrySet())) {
	        multipartFormData.append("--").append(boundary).append("\r\n");
	        multipartFormData.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
	        multipartFormData.append(entry.getValue()).append("\r\n");
	    }       
	    // Total body size is field text bytes plus totalBytes plus the closing line of boundary
	    // length B plus 6; e.g. 300 field bytes, a 150-character part header and a 2000-byte file
	    // give 300 + (150 + 2000 + 2) + B + 6.
	    int contentLength = multipartFormData.toString().getBytes().length + totalBytes;
        contentLength += ("--" + boundary + "--\r\n").getBytes().length;
        url = new URL(targetUrl);
		// A URL without an explicit port falls back to 80, and the Host header always carries the
		// port.
		if (url.getPort() == -1)
			port = 80;
		else
			port = url.getPort();
		host = url.getHost();
		socket = new Socket(InetAddress.getByName(host), port);
		output = socket.getOutputStream();
		// Only the path goes into the request line, so any query string in targetUrl is not sent.
		output.write(("POST " + url.getPath() + " HTTP/1.1\r\n").getBytes());
		output.write("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n".getBytes());
		output.write("Accept-Language: zh-CN\r\n".getBytes());
		output.write(("Content-Type: multipart/form-data; boundary=" + boundary + "\r\n").getBytes());
		output.write(("Content-Length: " + contentLength + "\r\n").getBytes());
		output.write("Connection: Keep-Alive\r\n".getBytes());
		output.write(("Host: " + url.getHost() + ":" + port + "\r\n").getBytes());
		output.write("\r\n".getBytes());
		output.write(multipartFormData.toString().getBytes());
	
	    // Second pass writes each part's header, content and CRLF in the same shape the first pass
	    // counted.
	    for (FilePart part : parts) {
	        String disposition = "Content-Disposition: form-data;name=\"" + part.getValue() + "\";filename=\"" + part.getName() + "\"\r\n";
	        String type = "Content-Type: " + part.getContentType() + "\r\n\r\n";
	        tmpBoundary = "--" + boundary + "\r\n";
	        output.write((tmpBoundary + disposition + type).getBytes());

	        if (part.getStream() != null) {
	             byte[] buffer = new byte[1024];
	             int count = 0;

	             // The read happens before the cancelled check, so the chunk read when cancel is
	             // seen is dropped; each written chunk posts message 4 so the handler refreshes
	             // the bar from getProgress.
	             while ((count = part.getStream().read(buffer, 0, buffer.length)) != -1&&cancelled==false) {
	                uploadedBytes += count;
	                output.write(buffer, 0, count);
	                int progress = getProgress();
	              activity.handler.sendEmptyMessage(4);
	             }

	             part.getStream().close();

	         } else {
	                output.write(part.getBytes(), 0, part.getBytes().length);
	         }

	        output.write("\r\n".getBytes());
        }
	    output.write(("--" + boundary + "--\r\n").getBytes());
	    // On cancel the closing boundary is still written, then the socket is closed without
	    // reading a reply and false is returned.
	    if(cancelled==true){//取消上传
	    	activity.handler.sendEmptyMessage(3);
	    	output.flush();
	        output.close();
	        socket.close();
	        totalBytes = 0;
	        uploadedBytes = 0;
	        return status;
	    }
	    	output.flush();
		    
	        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	        // Only the first response line is read; success means it contains "200" anywhere.
	        String response = reader.readLine();

	        if (response.indexOf("200") == -1) {
	            totalBytes = 0;
	            uploadedBytes = 0;

	        } else {
	            output.close();
	            reader.close();
	            socket.close();
	            totalBytes = 0;
	            uploadedBytes = 0;
	            status = true;
	            
	        }
	        
	        return status;
	}
	
	
	
	public int getProgress(){
	    // Truncated percentage from the static counters: 512 of 2048 bytes gives (int)(0.25 * 100)
	    // = 25; with both counters at 0, 0/0 is NaN, which casts to 0.
	    return (int)((double)uploadedBytes/totalBytes*100);
	}
	
	protected void updateProgress(Integer... progress){
	    	 super.onProgressUpdate(progress);
	    }
	 
	 @Override
	protected Object doInBackground(Object... params) {
		 return this.doUpload(java.util.Arrays.copyOf(params, params.length, Integer[].class));
		
	}
	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((String) result);
	}
   
	@Override
    protected void onPreExecute() {
		super.onPreExecute(); 
   }
	@Override
	protected void onProgressUpdate(Object... progress) {
		this.updateProgress(java.util.Arrays.copyOf(progress, progress.length, Integer[].class)) ;
	}
	
	
    /*
     * 提交注册信息和头像到服务器
     * */
   public boolean save(String username, String password,String emailaddress,File file){
		// Sends four text fields, gender turned into a string, plus one file part, and turns any
		// exception from postFile into false.
		boolean b = false;
		Map params = new HashMap();
		params.put("username", username);
		params.put("password", password);
		params.put("email", emailaddress);
		params.put("gender", gender+"");
        // The part is always declared as image/bmp, whatever the file's real format.
        FilePart part = new FilePart(file,"videofile","image/bmp");
        try {
        	b = postFile("http://www.travel.example/tripstruts2/Servlet/upload/MobileRegisterServlet", params,part);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
	}

   
}
