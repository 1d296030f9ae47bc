/*
 * Requests the comments of one club activity with an HTTP GET and returns the response text,
 * joined into a single string held in a static field. loadComments is static, so it can be called
 * without an instance, and it logs the URL to standard output before sending.
 */
package com.dortatia;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ClubActivityCommentLoader {

	private static String endpointUrl = "http://www.travelhub.example/tripstruts2/trip/mobileLoadClubActivityComment.action";
	
	private static HttpResponse response = null;
	private static HttpEntity entity = null;
	
	private static String body = "";


	public static String loadComments(String activityId) {
		body = "";

		// The id is appended without URL-encoding, so it must already be valid query text, such as
		// plain digits.
		String url = endpointUrl + "?activityId=" + activityId;
		System.out.println(url);
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();

		try {
			response = httpclient.execute(httpGet);
			entity = response.getEntity();

			InputStream in = entity.getContent();
			BufferedReader buf = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = buf.readLine()) != null) {
				body += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return body;
	}


}
