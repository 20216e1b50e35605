/*
 * Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing), which is not served:
 * the observer that PurchasingManager answers. Each answer does nothing unless overridden.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Has no onGetUserIdResponse, unlike the SDK's BasePurchasingObserver.
 */
public abstract class BasePurchasingObserver {

	public BasePurchasingObserver(Context context) {
	}

	public void onSdkAvailable(boolean isSandboxMode) {
	}

	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
	}
}
