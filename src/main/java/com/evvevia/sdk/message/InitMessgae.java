/*
 * Answer of the init request: an error code and message plus the InitBean. It has no setters, and
 * the bean's getter is spelled getinitBean.
 */
package com.evvevia.sdk.message;

import com.evvevia.sdk.bean.InitBean;

/**
 * 初始化返回信息
 */
public class InitMessgae {
	private int errorCode;
	private String errorMessage;
	private InitBean initBean;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public InitBean getinitBean() {
		return initBean;
	}
}
