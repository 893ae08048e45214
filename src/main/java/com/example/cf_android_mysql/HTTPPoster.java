/*
 * Sends JSON requests to the server and parses each reply body as one JSON object. doPost and
 * executeHttpGet both open the connection through open, which sets the timeouts, and both read the
 * reply through read, which also disconnects.
 */
package com.example.cf_android_mysql;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Talks to the backend server: a request is the JSON text of one object, the reply is one JSON object.
 */
public class HTTPPoster {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout, so each can wait up to
	 * 15 seconds.
	 */
	static final int TIMEOUT = 15000;

	public static JSONObject doPost(String url, JSONObject json) throws Exception {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		// The body is the object's JSON text in UTF-8, matching the charset named in the header.
		out.write(json.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	public static JSONObject executeHttpGet(String url) throws Exception {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("GET");
		return read(connection);
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static JSONObject read(HttpURLConnection connection) throws Exception {
		try {
			int code = connection.getResponseCode();
			// A reply code of 400 or more has its body in the error stream, not the input stream.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 at the end of the stream; a null stream leaves the body
			// empty.
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			String text = body.toString("UTF-8");
			if (code >= 400) {
				// The server's reply text goes into the message, which callers show in a toast.
				throw new Exception("Server error " + code + " " + text);
			}
			return new JSONObject(text);
		} catch (SocketTimeoutException e) {
			// Only timeouts raised inside read are turned into TimeoutException.
			throw new TimeoutException(e.getMessage());
		} finally {
			// Runs on success, on error and on a timeout alike.
			connection.disconnect();
		}
	}
}
