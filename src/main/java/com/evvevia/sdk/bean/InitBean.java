/*
 * Holds the app settings used at SDK start, with the third-party channel list kept as an array of
 * raw JSON strings. getAccountThirdBeans turns each string into an AccountThirdBean when called,
 * and SDKUtils.initThirdPartyAccountChannel calls it to set up Facebook.
 */
package com.evvevia.sdk.bean;

import com.google.gson.Gson;

/**
 * 初始化实体
 */
public class InitBean {
	private String appid;
	private String appName;
	private String googleKey;
	private String supportMail;
	private String appsFlyerKey;
	/**
	 * Each element is one JSON object string whose keys match AccountThirdBean's field names, such
	 * as channel_id and fb_app_id.
	 */
	private String[] third;
	private int sham_status;
	private int ui_type;

	/**
	 * 将third中的每条JSON解析为第三方账号配置
	 */
	public AccountThirdBean[] getAccountThirdBeans() {
		// A null or empty list gives null, not an empty array, so callers must check before
		// iterating; SDKUtils does this by testing getThird first.
		if(third == null || third.length < 1) return null;
		
		AccountThirdBean[] accountThirdBeans = new AccountThirdBean[third.length];
		for (int i = 0; i < third.length; i++) {
			Gson gson = new Gson();
			// Elements are parsed in order, so index i of the result matches third[i]; a malformed
			// string makes Gson throw, and no array is returned.
			accountThirdBeans[i] = gson.fromJson(third[i], AccountThirdBean.class);
		}
		return accountThirdBeans;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getGoogleKey() {
		return googleKey;
	}

	public void setGoogleKey(String googleKey) {
		this.googleKey = googleKey;
	}

	public String[] getThird() {
		return third;
	}

	public void setThird(String[] third) {
		this.third = third;
	}

	public String getSupportMail() {
		return supportMail;
	}

	public void setSupportMail(String supportMail) {
		this.supportMail = supportMail;
	}

	public String getAppsFlyerKey() {
		return appsFlyerKey;
	}

	public void setAppsFlyerKey(String appsFlyerKey) {
		this.appsFlyerKey = appsFlyerKey;
	}

	public int getSham_status() {
		return sham_status;
	}

	public void setSham_status(int sham_status) {
		this.sham_status = sham_status;
	}

	public int getUi_type() {
		return ui_type;
	}

	public void setUi_type(int ui_type) {
		this.ui_type = ui_type;
	}
}
