package com.ta.utdid2.android.utils;

/**
 * Stand-in for the UTDID library's StringUtils (bundled in older Alibaba SDK jars): the one string
 * test the app uses.
 */
public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
