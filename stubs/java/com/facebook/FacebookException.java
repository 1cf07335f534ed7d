// Stand-in for the Facebook SDK's FacebookException (its text is the message alone).
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
