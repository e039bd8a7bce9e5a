/*
 * Performs a blocking HTTP GET on location with a new client per call and returns the body as a
 * string. It returns an empty string on any failure, including a status of 300 or above, which
 * BasicResponseHandler rejects.
 */
package com.sytera.webaccess;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebAccess {

	public WebAccess() {

	}

	public static String sendRequest(final WebData[] data, final String location) {
		String response = "";
		final DefaultHttpClient hc = new DefaultHttpClient();
		final ResponseHandler<String> res = new BasicResponseHandler();

		final HttpGet getMethod = new HttpGet(location);

		try {
			response = hc.execute(getMethod, res);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
