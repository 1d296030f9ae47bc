/*
 * Fetches the full trip list with a parameterless HTTP GET and returns the response lines joined
 * into one string.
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

public class TripListLoader2 {
	private static String endpointUrl = "http://www.travelhub.example/tripstruts2/trip/mobileLoadTripList.action";
	
	private static HttpResponse response = null;
	private static HttpEntity entity = null;
	
	public String loadTripList()
	{
		StringBuffer sb = new StringBuffer();
		// A new client is created for each call, and the fixed endpoint is requested with no query
		// string.
		HttpGet httpGet = new HttpGet(endpointUrl);
		HttpClient httpclient = new DefaultHttpClient();
		
		try {
			response = httpclient.execute(httpGet);
			entity = response.getEntity();

			InputStream in = entity.getContent();
			BufferedReader buf = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = buf.readLine()) != null) {		
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this fixed notice follows the stack trace, and an empty or partial string
			// is returned.
			System.out.println("连接出现问题啦");
		}

		return sb.toString();
	}
}
