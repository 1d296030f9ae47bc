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

/**
 * Registration requests. The server answers "true" (done, or the name and email are free), "false"
 * (the name or the email is taken) or "special" (the name has characters it refuses); an empty
 * answer means no network.
 */
public class RegisterClient {

	private String checkUrl = "http://www.travelhub.example/tripstruts2/trip/checkUserNameAndEmail.action";

	private String registerUrl = "http://www.travelhub.example/tripstruts2/trip/mobileRegister.action";

	/** Checks that the user name and the email are free. */
	public String register(String username, String email) {
		return get(checkUrl + "?userName=" + encode(username.trim()) + "&email=" + encode(email.trim()));
	}

	/** Registers a user with the default avatar of the gender given in mode (1 male, 2 female). */
	public String register(String username, String nickname, String email, String password, int mode) {
		return get(registerUrl + "?userName=" + encode(username.trim()) + "&nickName=" + encode(nickname)
				+ "&email=" + encode(email) + "&password=" + encode(password) + "&gender=" + mode);
	}

	private String get(String url) {
		String body = "";
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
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

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
