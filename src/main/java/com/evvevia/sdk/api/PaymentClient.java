/*
 * Static helpers for the billing service. Each helper POSTs RequestParams to one endpoint with a
 * JsonHttpResponseHandler, so replies are handled as JSON. Two helpers only return a full URL and
 * send nothing. The base URL comes once from the system property sdk.billing.url, with a built-in
 * default, independent of the account service's base. Paths fall into two families: /billing for
 * creating, confirming and listing orders, and /order for Alipay, third-party payment and the
 * order list view.
 */
package com.evvevia.sdk.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvevia.sdk.utils.HttpUtils;

/**
 * 支付充值模块对应的api访问工具类
 */
public class PaymentClient {

	/**
	 * Read at class initialization, so setting the property later has no effect.
	 */
	private static final String BASE_URL = System.getProperty("sdk.billing.url", "https://billing.sdkhost.example");
	private static final String REG_ORDER_URL = "/billing/CreateOrder";
	private static final String CONFIRM_ORDER_URL = "/billing/GooglePlayIAPConfirm";
	private static final String CONFIRM_PAY_PAL_ORDER_URL = "/billing/BraintreeConfirm";
	
	private static final String GET_CHARGE_CHANNAL_LIST="/billing/GetChannels";
	private static final String REG_THIRDPAYMENT_URL = "/order/reqthirdpayment";
	private static final String GET_CHARGE_RECORD_LIST="/billing/QueryOrders";
	private static final String ORDER_LIST_VIEW_URL = "/order/orderlist";
	
	private static final String REG_ALIPAY_ORDER_URL = "/order/alipayregorder";
	private static final String CONFIRM_ALIPAY_ORDER_URL = "/order/alipayconfirmorder";

	/**
	 * 获取支付渠道列表
	 * @param params
	 * @param responseHandler
	 */
	public static void getChargeChannalList(RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(GET_CHARGE_CHANNAL_LIST), params, responseHandler);
	}
	
	/**
	 * 获取支付订单Order列表
	 * @param params
	 * @param responseHandler
	 */
	public static void getChargeOederList(RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		// Lists past orders through the QueryOrders endpoint. It is separate from
		// ORDER_LIST_VIEW_URL, which is only handed out as a URL.
		HttpUtils.post(getAbsoluteUrl(GET_CHARGE_RECORD_LIST), params, responseHandler);
	}
	
	/**
	 * 用户注册订单
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void registerOrder(RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(REG_ORDER_URL), params, responseHandler);
	}

	/**
	 * 用户阿里支付类型注册订单
	 * 
	 * @param params
	 * @param responseHandler
	 */

	public static void registerAlipayOrder(RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(REG_ALIPAY_ORDER_URL), params,
				responseHandler);
	}

	/**
	 * 用户确认订单
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void confirmOrder(RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		// Confirms through the GooglePlayIAPConfirm endpoint.
		HttpUtils.post(getAbsoluteUrl(CONFIRM_ORDER_URL), params,
				responseHandler);
	}

	public static void confirmPayPalOrder(RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		// Posts to the BraintreeConfirm endpoint.
		HttpUtils.post(getAbsoluteUrl(CONFIRM_PAY_PAL_ORDER_URL), params,
				responseHandler);
	}

	/**
	 * 用户阿里支付类型确认订单
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void confirmAlipayOrder(RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		HttpUtils.post(getAbsoluteUrl(CONFIRM_ALIPAY_ORDER_URL), params,
				responseHandler);
	}
	
	
	/**
	 * 请求第三方支付
	 * @param params
	 * @param responseHandler
	 */
	public static void reqThirdPartyPayment(RequestParams params,
			JsonHttpResponseHandler responseHandler){
		HttpUtils.post(getAbsoluteUrl(REG_THIRDPAYMENT_URL), params,
				responseHandler);
	}
	
	/**
	 * 请求第三方支付支付URL地址
	 * @return
	 */
	public static String getThirdPartyPaymentURL(){
		// Returns the same address that reqThirdPartyPayment posts to, for callers that open it
		// themselves.
		return getAbsoluteUrl(REG_THIRDPAYMENT_URL);
	}
	
	/**
	 * 充值记录列表
	 */
	public static String getOrderListViewURL(){
		// This URL is never requested inside this class; it is only built and returned.
		return getAbsoluteUrl(ORDER_LIST_VIEW_URL);
	}

	/**
	 * Simple concatenation with no separator added, as in the account client.
	 */
	private static String getAbsoluteUrl(String url) {
		return BASE_URL + url;
	}

}
