/*
 * Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing), which is not served:
 * the proof of a purchase.
 */
package com.amazon.inapp.purchasing;

public class Receipt {

	private final String sku;

	public Receipt(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
