/*
 * Uploads a trip zip from external storage as a hand-written multipart HTTP POST and reports each
 * stage to LastlistActivity.uiHandler by message number. uploadTrip checks that storage is
 * mounted, finds the zip under the 99lc folder and calls save. save wraps the file in a FilePart
 * and hands it, with title and timelength fields, to postMultipartFiles. That method writes the
 * request over a raw Socket and counts the file bytes in the static uploadedBytes and totalBytes
 * that progressPercent reads. After an attempt, the zip is deleted and a KML file is exported and
 * then deleted, whatever the upload result.
 */
package com.Google;

import android.os.AsyncTask;
import android.os.Environment;

import com.dortatia.FilePart;
import com.dortatia.KmlExporter;
import com.dortatia.XmlExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VideoUploadTask extends AsyncTask {
	LastlistActivity activity;
	private String tripName;
	XmlExporter client = new XmlExporter();
	private String fileName;
	/**
	 * Checked between streamed chunks; once true, the remaining file bytes are not sent and
	 * message 8 is posted.
	 */
	public boolean cancelled = false;
	/**
	 * Static, so all instances share these progress counters; postMultipartFiles clears them at
	 * its start and before it returns.
	 */
	private static int uploadedBytes = 0;
	private static int totalBytes = 0;

	public VideoUploadTask(LastlistActivity activity, String fileName,String title)
	{
		this.activity = activity;
		this.fileName = fileName;
		this.tripName = title;
	}
	
	protected String uploadInBackground(Integer... params)
	{
	  // All upload work happens here on the background thread; the null result is what
	  // onPostExecute receives.
	  uploadTrip();
      return null;
	}
	
	public void uploadTrip()
	{
	  if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) 
	          || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
		  
		  // The zip is expected at the external storage root, then 99lc, then fileName.
		  File zipFile = new File(Environment.getExternalStorageDirectory()+"/99lc/",fileName);
		  
				  if(zipFile.exists())
				  {
					  // timelength is always sent as "1".
					  boolean result = save(tripName, "1", zipFile);
					  
					  if(result)
					  {
						//提示上传成功
						    activity.uiHandler.sendEmptyMessage(2);
					  	  //导出kml文件
					  	  KmlExporter exp = new KmlExporter();
					  	  // The KML name comes from activity.tripDate: text from the first & on is
					  	  // dropped and the suffix is added, so "0912&x" becomes "0912旅", and then
					  	  // "kml" is appended with no dot.
					  	  exp.export(Environment.getExternalStorageDirectory()+"/99lc/"+appendTripSuffix(trimAmpersand(activity.tripDate))+"kml");
						       File kmlFile = new File(Environment.getExternalStorageDirectory()+"/99lc/",appendTripSuffix(trimAmpersand(activity.tripDate))+"kml");
						       if(kmlFile.exists())
						         kmlFile.delete();
					          zipFile.delete();
					  }
					  else
					  {
						  // The counters are cleared so a later progressPercent call does not use
						  // values from the failed attempt.
						  totalBytes = 0;
						  uploadedBytes = 0;
						  KmlExporter exp1 = new KmlExporter();
					  	    exp1.export(Environment.getExternalStorageDirectory()+"/99lc/"+appendTripSuffix(trimAmpersand(activity.tripDate))+"kml");
						    File kmlFile = new File(Environment.getExternalStorageDirectory()+"/99lc/",appendTripSuffix(trimAmpersand(activity.tripDate))+"kml");
					       if(kmlFile.exists())
					         kmlFile.delete();
					      zipFile.delete();
						   //提示上传失败
						  	activity.uiHandler.sendEmptyMessage(3);
					  }
					  
					  
				  }
				  else
				  {
					  totalBytes = 0;
					  uploadedBytes = 0;
					    KmlExporter exp2 = new KmlExporter();
					  	    // This branch names the KML file after activity.exportName instead of
					  	    // tripDate.
					  	    exp2.export(Environment.getExternalStorageDirectory()+"/99lc/"+appendTripSuffix(trimAmpersand(activity.exportName))+"kml");
						    File kmlFile = new File(Environment.getExternalStorageDirectory()+"/99lc/",appendTripSuffix(trimAmpersand(activity.exportName))+"kml");
					       if(kmlFile.exists())
					         kmlFile.delete();
					      zipFile.delete();
						//提示上传失败
					  	activity.uiHandler.sendEmptyMessage(4);
				  }
	  }
        	

        for(int i=0;i<=1000;i++)
        {
        	if (i==1000)
      	  activity.uiHandler.sendEmptyMessage(5);
        }
	}
	
	protected void handleUploadResult(String result)
	{
	  super.onPostExecute(result);
	}

	 public boolean postMultipartFile(String actionUrl, Map params,
		      FilePart file) throws IOException {
		    // Wraps the single file in a one-element array so both entry points share one
		    // multipart writer.
		    FilePart[] matchedFiles = new FilePart[1];
		    matchedFiles[0] = file;
		    return postMultipartFiles(actionUrl, params, matchedFiles);
		  }

		  /**
		   * Each part opens with "--" plus this boundary and CRLF; the body closes with "--", the
		   * boundary, "--" and CRLF.
		   */
		  private static final String BOUNDARY = "---------------------------7da2137580612";
		  public boolean postMultipartFiles(String actionUrl, Map params, FilePart[] files)
		    throws IOException
		  {
		    totalBytes = 0;
		    uploadedBytes = 0;

		    String biner = "--";

		    String enter = "\r\n";

		    // totalBytes counts only the file parts and is the base of the progress value
		    for (FilePart fp : files)
		    {
		      // The header is built with the same text as in the writing loop below, so the
		      // counted length follows what is later written.
		      String key = "Content-Disposition: form-data;" + "name=\"" + fp.getValue() + "\";" + "filename=\"" + fp.getName() + "\"" + enter;

		      key =key + "Content-Type: " + fp.getContentType() + enter + enter;

		      totalBytes += biner.length();
		      totalBytes += BOUNDARY.length();
		      totalBytes += enter.length();
		      totalBytes += key.length();
		      // With a stream, the size is the File length; without one, it is the length of the
		      // in-memory byte array.
		      if (fp.getStream() != null)
		        totalBytes = (int)(totalBytes + fp.getFile().length());
		      else {
		        totalBytes += fp.getBytes().length;
		      }
		      totalBytes += enter.length();
		    }

		    // Form fields are written before any file part, each as a boundary line, a disposition
		    // header, a blank line, the value and CRLF.
		    StringBuilder sb = new StringBuilder();
		    Set keySet = params.entrySet();
		    for (Iterator i = keySet.iterator(); i.hasNext(); ) {
		      Map.Entry anEntry = (Map.Entry)i.next();

		      sb.append(biner);
		      sb.append(BOUNDARY);
		      sb.append(enter);
		      sb.append("Content-Disposition: form-data; ");
		      sb.append("name=\"" + (String)anEntry.getKey() + "\"" + enter + enter);
		      sb.append((String)anEntry.getValue());
		      sb.append(enter);
		    }
		    // Content-Length is the bytes of the field block plus totalBytes for the file parts
		    // plus the closing boundary line, for example 120 + 5000 + that closing line.
		    int contentLength = sb.toString().getBytes().length + totalBytes;

		    contentLength += (biner + BOUNDARY + "--" + enter).getBytes().length;

		    URL uri = new URL(actionUrl);
		    // A URL with no explicit port gives getPort() == -1, so port 80 is used.
		    int portNumber = uri.getPort() == -1 ? 80 : uri.getPort();
		    Socket socket = new Socket(InetAddress.getByName(uri.getHost()), portNumber);
		    OutputStream outstream = socket.getOutputStream();
		    // The request line and headers are written by hand, each ended by CRLF; the second
		    // CRLF after Host ends the header block.
		    outstream.write(("POST " + uri.getPath() + " HTTP/1.1" + enter).getBytes());
		    outstream.write("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*".getBytes());
		    outstream.write(enter.getBytes());
		    outstream.write("Accept-Language: zh-CN".getBytes());
		    outstream.write(enter.getBytes());
		    outstream.write(("Content-Type: multipart/form-data; boundary=" + BOUNDARY).getBytes());
		    outstream.write(enter.getBytes());
		    outstream.write(("Content-Length: " + contentLength).getBytes());
		    outstream.write(enter.getBytes());
		    outstream.write("Connection: Keep-Alive".getBytes());
		    outstream.write(enter.getBytes());
		    outstream.write(("Host: " + uri.getHost() + ":" + portNumber).getBytes());
		    outstream.write(enter.getBytes());
		    outstream.write(enter.getBytes());

		    outstream.write(sb.toString().getBytes());

		    for (FilePart fp : files)
		    {
		      String key = "Content-Disposition: form-data;" + "name=\"" + fp.getValue() + "\";" + "filename=\"" + fp.getName() + "\"" + enter;

		      key =key + "Content-Type: " + fp.getContentType() + enter + enter;

		      String key2 = biner + BOUNDARY + enter;

		      outstream.write((key2 + key).getBytes());
		      if (fp.getStream() != null) {
		        byte[] bytes = new byte[1024];
		        while (true)
		        {
		          // Reads up to 1024 bytes per pass; each chunk is added to uploadedBytes and
		          // posts message 6 so the UI can refresh progress.
		          int num = fp.getStream().read(bytes, 0, 1024);
		          if (num == -1) {
		            break;
		          }
		          if (cancelled)
		            break;
		          uploadedBytes += num;

		          outstream.write(bytes, 0, num);
		          progressPercent();
		          activity.uiHandler.sendEmptyMessage(6);
		        }
		        fp.getStream().close();
		      }
		      else {
		        outstream.write(fp.getBytes(), 0, fp.getBytes().length);
		      }
		      outstream.write(enter.getBytes());
		    }

		    outstream.write((biner + BOUNDARY + "--" + enter).getBytes());

		    if (cancelled) {
		    	activity.uiHandler.sendEmptyMessage(8);
		      outstream.flush();
		      outstream.close();
		      socket.close();
		      totalBytes = 0;
		      uploadedBytes = 0;
		    }

		    outstream.flush();
		    BufferedReader rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		    // Only the status line is read: "HTTP/1.1 200 OK" counts as success, while a line
		    // without "200", such as a 500 status, returns false.
		    String line = rd.readLine();

		    if (line.indexOf("200") == -1) {
		      totalBytes = 0;
		      uploadedBytes = 0;
		      return false;
		    }

		    outstream.close();
		    rd.close();
		    socket.close();
		    totalBytes = 0;
		    uploadedBytes = 0;

		    return true;
		  }

		  public int progressPercent()
		  {
		    // Example: 2560 of 10240 bytes gives 25; the int cast truncates, so 99.9 percent
		    // reports 99.
		    return (int)((double) uploadedBytes / totalBytes * 100.0D);
		  }

		  public String appendTripSuffix(String title)
			{
				// A null title stays null; otherwise the trip suffix is appended.
				if (title != null)
		      title += "旅";
		    return title;
			}
		  public String trimAmpersand(String title)
		  {
			  // Keeps only the text before the first &, so "a&b&c" becomes "a"; text without & is
			  // returned unchanged, and a null title throws.
			  if (title.indexOf("&")!=-1)
			    title = title.substring(0, title.indexOf("&"));
			  return title;
		  }

		protected  void updateProgress(Integer... values)
		{
		  super.onProgressUpdate(values);
		  	
		}

		@Override
		protected Object doInBackground(Object... params) {
			return uploadInBackground(java.util.Arrays.copyOf(params, params.length, Integer[].class));
		}

		@Override
		protected void onPostExecute(Object result) {
			handleUploadResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			updateProgress(java.util.Arrays.copyOf(values, values.length, Integer[].class));
		}
		
		 public boolean save(String title, String timeLength, File file)
		  {
		    boolean bool = false;
		    HashMap hashMap = new HashMap();
		    hashMap.put("title", title);
		    hashMap.put("timelength", timeLength);
		    // The file is sent in the form field "videofile" with type application/zip.
		    FilePart filePart = new FilePart(file, "videofile", "application/zip");
		    try
		    {
		      bool = postMultipartFile("http://www.travel-upload.example/appstruts2/Servlet/upload/ManageServlet", hashMap, filePart);
		      return bool;
		    }
		    catch (Exception exception)
		    {
		      exception.printStackTrace();
		    }
		    return bool;
		  }
		
}
