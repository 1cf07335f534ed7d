/*
 * Read-only record of one charge order, with every value kept as a string. It has no setters or
 * constructor, so its fields are filled from outside this class. Serializable lets a list of
 * orders travel in a Bundle.
 */
package com.evvevia.sdk.bean;

import java.io.Serializable;

/**
 * 充值记录 (one order of the charge record list)
 */
public class ChargeOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pay_channel;
	private String currency;
	private String amount;
	private String time;
	private String status;

	public String getPay_channel() {
		return pay_channel;
	}

	public String getCurrency() {
		return currency;
	}

	public String getAmount() {
		return amount;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}
}
