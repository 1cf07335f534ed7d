/*
 * Holds a single null-safe check for blank strings.
 */
package com.zennovik.client;

public class ExampleUtil {
	/** True when the string is null or holds only white space. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
