/*
 * Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing), which is not served:
 * the purchases and refunds of the purchase history.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

/**
 * Has no offset or isMore, unlike the SDK's PurchaseUpdatesResponse.
 */
public class PurchaseUpdatesResponse {

	public enum PurchaseUpdatesRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final PurchaseUpdatesRequestStatus status;
	private final Set<Receipt> receipts;
	private final Set<String> revokedSkus;

	public PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus status, Set<Receipt> receipts,
			Set<String> revokedSkus) {
		this.status = status;
		this.receipts = receipts;
		this.revokedSkus = revokedSkus;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return status;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}

	public Set<String> getRevokedSkus() {
		return revokedSkus;
	}
}
