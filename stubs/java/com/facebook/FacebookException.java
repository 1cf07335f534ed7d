// Stand-in for the Facebook SDK's FacebookException (its text is the message alone).
package com.facebook;

public class FacebookException extends RuntimeException {
	@Override
	public String toString() {
		return getMessage();
	}
}
