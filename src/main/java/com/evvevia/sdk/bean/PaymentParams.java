/*
 * Carries one purchase through the payment flow. The constructor fixes the goods id and the game's
 * own order id, and these two have no setters. The other fields are filled step by step as the
 * flow reaches them: the platform order id, the store purchase data and signature, token and
 * nonce, and the charged amount and currency. Serializable, with a fixed serialVersionUID, so the
 * whole object can be put into a Bundle and read back.
 */
package com.evvevia.sdk.bean;

import java.io.Serializable;

/**
 * 支付参数 (passed to InAppBillingActivity in a Bundle)
 */
public class PaymentParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String serverId;
	/**
	 * The game's order id, fixed at construction.
	 */
	private String cpOrderId;
	private String gameGoodsId;
	/**
	 * A number whose unit is named separately in goodsPriceUnit.
	 */
	private float goodsPrice;
	private String goodsPriceUnit;
	/**
	 * Free text from the game, stored and returned unchanged.
	 */
	private String extData;
	/** 平台订单号 */
	private String orderId;
	/** Google Play purchase data and its signature */
	private String purchaseData;
	private String purchaseCode;
	private String channelId;
	private String roleId;
	/** Braintree client token and payment nonce */
	private String token;
	private String nonce;
	/**
	 * Kept as a string, like the amount in PaymentMessage.
	 */
	private String amount;
	private String currency;

	public PaymentParams(String gameGoodsId, String cpOrderId) {
		this.gameGoodsId = gameGoodsId;
		this.cpOrderId = cpOrderId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getGameGoodsId() {
		return gameGoodsId;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsPriceUnit() {
		return goodsPriceUnit;
	}

	public void setGoodsPriceUnit(String goodsPriceUnit) {
		this.goodsPriceUnit = goodsPriceUnit;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPurchaseData() {
		return purchaseData;
	}

	public void setPurchaseData(String purchaseData) {
		this.purchaseData = purchaseData;
	}

	public String getPurchaseCode() {
		return purchaseCode;
	}

	public void setPurchaseCode(String purchaseCode) {
		this.purchaseCode = purchaseCode;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Currency can be set but has no getter in this class.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
