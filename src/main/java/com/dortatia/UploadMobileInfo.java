/*
 * Sends a user's mobile number and total time to the server in one GET and returns the reply text.
 * Its url, response, entity and result fields are per instance, and result is reset at the start
 * of each upload, so replies never pile up across calls on the same object.
 */
package com.dortatia;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadMobileInfo {

	private String url = "http://www.tourlog.example/tripstruts2/trip/uploadMobileInformation.action";
	private HttpResponse response = null;
	private HttpEntity entity = null;
	private String result = "";

	public String upload(String username, String mobileNumber,
			String totalTime) {
		result = "";
		// Number and time are trimmed, so " 123 " is sent as 123, and a null for either throws
		// NullPointerException before any request; username is sent as given.
		mobileNumber = mobileNumber.trim();
		totalTime = totalTime.trim();
		String requestUrl = url + "?mobileNumber=" + encode(mobileNumber)
				+ "&totalTime=" + encode(totalTime) + "&username="
				+ encode(username);
		HttpGet get = new HttpGet(requestUrl);
		HttpClient client = new DefaultHttpClient();
		try {
			response = client.execute(get);
			entity = response.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));

			String readLine = null;

			// Lines are appended without their terminators; on failure the text read so far is
			// returned.
			while ((readLine = reader.readLine()) != null) {
				result += readLine;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
