/*
 * Reads the body of a URL as text with 4-second connect and read timeouts and returns it as one
 * string. Any exception is printed and whatever was read so far is returned, an empty string if
 * nothing was.
 */
package com.solvefen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class StringFetcher {

	private URL url;

	public String fetch(String fetchUrl)
	{
		StringBuffer sb = new StringBuffer();
		try {
			url = new URL(fetchUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(4000);

			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));

			while (true) {
				String line = bufReader.readLine();
				if (line == null)
					break;
				// Line breaks are dropped: lines "a" and "b" come back as "ab".
				sb.append(line);
			}
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
