// Stand-in for the Facebook SDK's LoginResult: the token of a successful sign-in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private AccessToken accessToken;

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
