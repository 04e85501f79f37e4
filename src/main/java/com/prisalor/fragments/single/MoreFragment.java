package com.prisalor.fragments.single;

public class MoreFragment {

	public static void clear() {
	}
}
