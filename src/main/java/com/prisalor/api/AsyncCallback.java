/*
 * By default an error only prints its stack trace, so subclasses need only onResult.
 */
package com.prisalor.api;

/**
 * Callback of an HTTP request, called on the UI thread.
 */
public abstract class AsyncCallback<T> {

	public abstract void onResult(T result);

	public void onError(String message, Throwable throwable) {
		throwable.printStackTrace();
	}
}
