/*
 * Stand-in for the publisher SDK's SMS billing (com.drateno.sdk.game), which is not served. There
 * is no billing service behind it: every product is unpaid and every payment fails, unless a test's
 * own call to setPaid marked the product paid.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Drateno4GameSmsPay {

	private static Drateno4GameSmsPay instance;
	private final Set<String> paid = new HashSet<String>();

	public static Drateno4GameSmsPay getInstance() {
		if (instance == null) {
			instance = new Drateno4GameSmsPay();
		}
		return instance;
	}

	/**
	 * For tests only: records the product as paid. Nothing in the program calls it.
	 */
	public void setPaid(String productId) {
		paid.add(productId);
	}

	public boolean isPaid(Context context, String productId) {
		return paid.contains(productId);
	}

	public void startPay(Activity activity, String productId, Drateno4GameSmsPayListener listener) {
		if (isPaid(activity, productId)) {
			listener.onSuccess();
		} else {
			listener.onFailed();
		}
	}
}
