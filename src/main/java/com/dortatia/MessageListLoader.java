/*
 * Loads the message list for a user by sending the trimmed, URL-encoded user name in an HTTP GET
 * query and returning the joined response lines. The static body field is reset at the start of
 * each call and collects the text that is returned.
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

public class MessageListLoader {
	private static String endpointUrl = "http://www.travelhub.example/tripstruts2/trip/mobileLoadMessageList.action";
	
	private static HttpResponse response = null;
	private static HttpEntity entity = null;
	
	private static String body = "";

	public String loadMessages(String userName) {
		body = "";

		// Trimming runs before encode, so a null userName raises NullPointerException here instead
		// of being sent as the text null.
		userName = userName.trim();

		String url = endpointUrl + "?userName=" + encode(userName);

		HttpGet httpGet = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();

		try {
			response = httpclient.execute(httpGet);
			entity = response.getEntity();

			InputStream in = entity.getContent();
			BufferedReader buf = new BufferedReader(new InputStreamReader(in));
			String line = null;
			// readLine strips line terminators, so a body with the two lines a and b comes back as
			// ab.
			while ((line = buf.readLine()) != null) {
				body += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return body;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
