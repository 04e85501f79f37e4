/*
 * Runs GET requests through one shared HttpUtils, which setHttp must supply before any request. A
 * request either runs on a new thread with the answer posted to the UI thread, or blocks the
 * caller.
 */
package com.prisalor.api;

public class AppHttpUtils {

	private static HttpUtils http;

	public static HttpUtils http() {
		return http;
	}

	public static void setHttp(HttpUtils httpUtils) {
		http = httpUtils;
	}

	/**
	 * GETs the url on a background thread and hands the answer to the callback on the UI thread.
	 */
	public static void executeGetRequest(final String url, final AsyncCallback<String> callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					final String result = http.executeGetRequest(url);
					UIHandler.get().post(new Runnable() {
						public void run() {
							callback.onResult(result);
						}
					});
				} catch (final Exception e) {
					// Any exception from the request reaches onError on the UI thread, so
					// callbacks never run on the worker thread.
					UIHandler.get().post(new Runnable() {
						public void run() {
							callback.onError(e.getMessage(), e);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * @return the answer, or null when the request fails
	 */
	public static String executeGetSyncRequest(String url) {
		try {
			return http.executeGetRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
