/*
 * Builds a service URL from the newfan.feeds.url system property and a path ending in a query
 * parameter. It then either hands back the raw response stream (open) or reads the stream fully
 * into a string (read). Both throw on network or HTTP failure and leave handling to the caller.
 */
package com.lanmerex.newfan.services;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads one answer of the news, tweet and search services, whose base URL is the setting
 * newfan.feeds.url.
 */
class FeedsClient {

	static InputStream open(String path, String query) throws Exception {
		// The query is URL-encoded as UTF-8 and appended right after the path. For example, "Tom
		// Hanks" becomes "Tom+Hanks". If the property is unset, a built-in default base is used.
		String url = System.getProperty("newfan.feeds.url", "http://127.0.0.1:8089") + path
				+ URLEncoder.encode(query, "UTF-8");
		return ((HttpURLConnection) new URL(url).openConnection()).getInputStream();
	}

	static String read(String path, String query) throws Exception {
		StringBuilder body = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(open(path, query), "UTF-8"));
		try {
			String line;
			// Lines are appended without separators, so the returned body has no line breaks.
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
		} finally {
			// The reader is closed in finally, so the connection stream is released even when
			// reading fails.
			reader.close();
		}
		return body.toString();
	}
}
