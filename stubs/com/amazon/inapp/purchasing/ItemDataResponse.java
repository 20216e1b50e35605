/*
 * Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing), which is not served:
 * the catalogue's items for the SKUs asked for.
 */
package com.amazon.inapp.purchasing;

import java.util.Map;

/**
 * Carries no request id, status or unavailable SKUs, unlike the SDK's ItemDataResponse.
 */
public class ItemDataResponse {

	private final Map<String, Item> itemData;

	public ItemDataResponse(Map<String, Item> itemData) {
		this.itemData = itemData;
	}

	/**
	 * Items by SKU.
	 */
	public Map<String, Item> getItemData() {
		return itemData;
	}
}
