/*
 * Both methods open a connection with 10-second connect and read timeouts and return its input
 * stream, which the caller must close. A failure surfaces as an IOException from getInputStream,
 * and that includes HTTP error statuses.
 */
package com.teltavik.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP GET requests that return the response body. request sends the parameters in the
 * query string; requestWithHead sends them as request headers.
 */
public class Multimode {

	public InputStream request(String url, Parameters parameters, String charset) throws IOException {
		String query = parameters == null ? "" : parameters.encode(charset);
		if (query.length() > 0) {
			// Example: url "/p?x=1" with query "a=b" gives "/p?x=1&a=b", while "/p" gives
			// "/p?a=b". Null or empty parameters leave url unchanged.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return open(url).getInputStream();
	}

	public InputStream requestWithHead(String url, Parameters parameters, String charset) throws IOException {
		HttpURLConnection connection = open(url);
		if (parameters != null) {
			// Header values are sent as given, without URL encoding.
			for (Map.Entry<String, String> entry : parameters.values.entrySet()) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return connection.getInputStream();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}
}
