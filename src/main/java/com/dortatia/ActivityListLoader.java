/*
 * Loads a filtered page of club activities from the server. loadActivities writes the full query
 * into the url field and then calls fetch, which sends whatever url holds at that moment; calling
 * fetch first sends the bare base address with no query.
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

public class ActivityListLoader {

	private String baseUrl = "http://www.tourlog.example/tripstruts2/trip/mobileLoadClubActivities.action";
	private HttpResponse response = null;
	private HttpEntity entity = null;
	private String result = "";
	String url = baseUrl;

	public String loadActivities(String timeScope, String type,
			String regionId, String keyword, String page) {
		// String.valueOf in encode turns a null argument into the text "null", so an absent
		// keyword is sent as keyword=null rather than being left out.
		url = baseUrl + "?timeScope=" + encode(timeScope) + "&type="
				+ encode(type) + "&regionId=" + encode(regionId) + "&keyword="
				+ encode(keyword) + "&page=" + encode(page);
		return fetch();
	}

	public String fetch() {
		result = "";
		HttpGet get = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		try {
			response = client.execute(get);
			entity = response.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));

			String readLine = null;

			// readLine strips line terminators, so a body "a\nb" is returned as "ab".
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
