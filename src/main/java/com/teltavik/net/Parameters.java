/*
 * Collects request parameters in a LinkedHashMap, so Multimode sends them in insertion order
 * either as a query string or as headers. add returns this for chaining; adding an existing name
 * replaces its value but keeps its first position.
 */
package com.teltavik.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named values of a request, in the order they were added.
 */
public class Parameters {
	final Map<String, String> values = new LinkedHashMap<String, String>();

	public Parameters add(String name, String value) {
		values.put(name, value);
		return this;
	}

	/** name=value pairs joined by '&', each side URL-encoded in the charset. */
	String encode(String charset) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			// Example: "a b" mapped to "c&d" in UTF-8 gives "a+b=c%26d". A null value makes
			// URLEncoder throw NullPointerException, and an unknown charset throws
			// UnsupportedEncodingException.
			query.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
					.append(URLEncoder.encode(entry.getValue(), charset));
		}
		return query.toString();
	}
}
