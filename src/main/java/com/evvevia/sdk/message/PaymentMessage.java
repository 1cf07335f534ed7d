/*
 * One shape is shared by several payment answers, so each answer fills only the fields it uses and
 * the rest stay null. Every value is a string except code.
 */
package com.evvevia.sdk.message;

/**
 * 支付返回信息 (channel list, order creation and order confirmation answers)
 */
public class PaymentMessage {
	private int code;
	private String msg;
	/** comma-separated channel ids, e.g. "10001,10003" */
	private String channels;
	/**
	 * The platform order id, a string like the other ids.
	 */
	private String plat_order_id;
	private String token;
	private String amount;
	private String currency;
	/**
	 * Price is kept separately from amount, both as strings.
	 */
	private String price;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getChannels() {
		return channels;
	}

	public String getPlat_order_id() {
		return plat_order_id;
	}

	public String getToken() {
		return token;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getPrice() {
		return price;
	}
}
