// Stand-in for Braintree's PaymentMethodNonce: the one-time reference to a payment method.
package com.braintreepayments.api.models;

/**
 * Concrete and not Parcelable here, unlike Braintree's abstract class.
 */
public class PaymentMethodNonce {
	private final String nonce;

	public PaymentMethodNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}
}
