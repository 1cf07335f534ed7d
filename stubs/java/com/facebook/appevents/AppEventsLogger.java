// Stand-in for the Facebook SDK's AppEventsLogger. Nothing is sent: every call is kept in
// `logged`, oldest first, as "activateApp", "deactivateApp", "<event>", "<event> {k=v, ...}"
// or "purchase <amount> <currency>[ {k=v, ...}]".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {
	/**
	 * Not part of the SDK; nothing here ever clears it, so it grows for the life of the process.
	 */
	public static final List<String> logged = Collections.synchronizedList(new ArrayList<String>());

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
		logged.add("activateApp");
	}

	public static void deactivateApp(Context context) {
		logged.add("deactivateApp");
	}

	public void logEvent(String eventName) {
		logged.add(eventName);
	}

	public void logEvent(String eventName, Bundle parameters) {
		logged.add(eventName + text(parameters));
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
		logged.add("purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + text(parameters));
	}

	private static String text(Bundle parameters) {
		if (parameters == null || parameters.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder(" {");
		for (String key : new TreeSet<String>(parameters.keySet())) {
			if (sb.length() > 2)
				sb.append(", ");
			sb.append(key).append('=').append(parameters.get(key));
		}
		return sb.append('}').toString();
	}
}
