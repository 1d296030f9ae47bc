/*
 * Fetches the newest trip list with a parameterless GET to a fixed address and returns the
 * response body as one string, with the lines joined and their line breaks removed.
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

public class TripListLoader {

	private static String url = "http://www.tourlog.example/tripstruts2/trip/mobileLoadNewestTripList.action";
	private static HttpResponse response = null;
	private static HttpEntity entity = null;

	public String loadNewestTrips() {
		// Built fresh on each call, so the returned text holds only this request's reply.
		StringBuffer jsonString = new StringBuffer();
		HttpGet get = new HttpGet(url);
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
			// On failure a trace and a fixed message are printed and the text collected so far is
			// returned, "" if nothing arrived.
			e.printStackTrace();
			System.out.println("连接出现问题啦");
		}
		return jsonString.toString();
	}
}
