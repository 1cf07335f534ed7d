// Stand-in for the Facebook SDK's AccessToken. No sign-in succeeds on this host, so there is no
// current token.
package com.facebook;

import java.util.Set;

public final class AccessToken {
	private String token;
	private String userId;
	private Set<String> permissions;

	public static AccessToken getCurrentAccessToken() {
		// Always null here, where the SDK returns the cached signed-in token.
		return null;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
