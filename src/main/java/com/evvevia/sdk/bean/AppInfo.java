/*
 * Holds the credentials the game passes at init next to the InitBean that comes back later.
 * initParams stays null until setInitParams runs. There are no checks: each setter stores whatever
 * it gets.
 */
package com.evvevia.sdk.bean;

/**
 * 游戏应用信息: the id and keys given to init, and the init data from the server
 */
public class AppInfo {
	private String appId;
	private String appKey;
	private String paysecret;
	private InitBean initParams;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getPaysecret() {
		return paysecret;
	}

	public void setPaysecret(String paysecret) {
		this.paysecret = paysecret;
	}

	public InitBean getInitParams() {
		return initParams;
	}

	public void setInitParams(InitBean initParams) {
		this.initParams = initParams;
	}
}
