/*
 * One object serves as the answer to every account request: errorCode and errorMessage sit next to
 * the identity fields. Only password has a setter, so the other fields are filled from outside
 * this class, and Serializable lets the user travel in a Bundle.
 */
package com.evvevia.sdk.bean;

import java.io.Serializable;

/**
 * 用户实体 (filled by Gson from every account response; field names are the JSON keys)
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMessage;
	private String userid;
	private String username;
	private String password;
	/** 0 guest, 1 account, 2 third party */
	private int user_type;
	private String token;
	private String channel_uid;
	private String phone_number;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUser_type() {
		return user_type;
	}

	public String getToken() {
		return token;
	}

	public String getChannel_uid() {
		return channel_uid;
	}

	public String getPhone_number() {
		return phone_number;
	}

	/**
	 * Name shown to the player: the user name, or the user id when there is no name.
	 */
	public String getShowName() {
		// For example, username "" with userid "10086" gives "10086", and when both are null the
		// result is null.
		if (username == null || username.length() == 0) {
			return userid;
		}
		return username;
	}
}
