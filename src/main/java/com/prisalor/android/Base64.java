/*
 * Passes decoding straight to android.util.Base64 with the same flags.
 */
package com.prisalor.android;

public class Base64 {

	public static byte[] decode(String data, int flags) {
		return android.util.Base64.decode(data, flags);
	}
}
