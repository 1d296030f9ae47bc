/*
 * Casts a vote for a trip by sending the trip id and user name as a GET query and returns the
 * response body as one string. Although voteTrip is an instance method, the response and entity it
 * stores are static, so all instances share and overwrite them.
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

public class VoteTripClient {

	private static String url = "http://www.tourlog.example/tripstruts2/trip/mobileVoteTrip.action";
	private static HttpResponse response = null;
	private static HttpEntity entity = null;

	public String voteTrip(String tripId, String userName) {
		String requestUrl = url + "?tripId=" + encode(tripId) + "&userName="
				+ encode(userName);
		// A new buffer is made on each call, so the returned text never carries over from an
		// earlier vote.
		StringBuffer jsonString = new StringBuffer();
		System.out.println(requestUrl);
		HttpGet get = new HttpGet(requestUrl);
		HttpClient client = new DefaultHttpClient();
		try {
			response = client.execute(get);
			entity = response.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));

			String readLine = null;

			while ((readLine = reader.readLine()) != null) {
				jsonString.append(readLine);
			}

		} catch (Exception e) {
			// On failure a trace and a fixed message are printed and the text read so far is
			// returned, "" if nothing arrived.
			e.printStackTrace();
			System.out.println("连接出现问题啦");
		}
		return jsonString.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
