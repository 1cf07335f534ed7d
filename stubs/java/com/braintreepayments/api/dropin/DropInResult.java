// Stand-in for Braintree's drop-in DropInResult: the payment method nonce of a paid drop-in.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult implements Parcelable {
	private final PaymentMethodNonce paymentMethodNonce;

	public DropInResult(PaymentMethodNonce paymentMethodNonce) {
		this.paymentMethodNonce = paymentMethodNonce;
	}

	public PaymentMethodNonce getPaymentMethodNonce() {
		return paymentMethodNonce;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the nonce string is parcelled; Braintree's DropInResult also carries the payment
		// method type and device data.
		dest.writeString(paymentMethodNonce.getNonce());
	}

	public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
		@Override
		public DropInResult createFromParcel(Parcel in) {
			return new DropInResult(new PaymentMethodNonce(in.readString()));
		}

		@Override
		public DropInResult[] newArray(int size) {
			return new DropInResult[size];
		}
	};
}
