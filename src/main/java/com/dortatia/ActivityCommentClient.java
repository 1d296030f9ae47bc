/*
 * Posts a comment on a club activity through one HTTP GET whose query carries the user name,
 * activity id and comment, and returns the response body as text. The response, entity and result
 * fields are static and shared by every call, and each call overwrites them.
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

public class ActivityCommentClient {

	private static String url = "http://www.tourlog.example/tripstruts2/trip/mobileAddClubActivityComment.action";
	private static HttpResponse response = null;
	private static HttpEntity entity = null;
	private static String result = "";

	public static String addComment(String username, String activityId,
			String comment) {
		result = "";
		// Each value passes through encode, so a comment "a b&c" is sent as "a+b%26c" and cannot
		// break the query apart.
		String requestUrl = url + "?userName=" + encode(username)
				+ "&activityId=" + encode(activityId) + "&comment="
				+ encode(comment);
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
				result += readLine;
			}

		} catch (Exception e) {
			// On any failure the trace is printed and the text read so far is returned, which is
			// "" if the request itself failed, because result was cleared at the top.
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
