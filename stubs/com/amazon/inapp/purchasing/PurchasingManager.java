/*
 * Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing), which is not served,
 * and has no store behind it here. The SDK reports itself available once an observer registers.
 * Items come from the catalogue file CATALOGUE that the tester puts on external storage, a JSON
 * object of {"<sku>": {"title", "description", "price"}}; SKUs not in it are left out. A purchase
 * fails as unpaid unless a test's own allowPurchase call allowed it; receipts and revoked SKUs
 * come only from such calls. Every answer reaches the observer on the main thread.
 */
package com.amazon.inapp.purchasing;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager {

	public static final String CATALOGUE = "amazon.sdktester.json";

	private static BasePurchasingObserver observer;
	private static int lastRequestId;
	private static final Set<String> allowed = new HashSet<String>();
	private static final Map<String, Receipt> receipts = new LinkedHashMap<String, Receipt>();
	private static final Set<String> revoked = new LinkedHashSet<String>();

	public static void registerObserver(final BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		answer(new Runnable() {
			@Override
			public void run() {
				// Always reports sandbox mode; Amazon's SDK reports true only against its SDK
				// Tester and false in the live store.
				purchasingObserver.onSdkAvailable(true);
			}
		});
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		final Map<String, Item> items = new HashMap<String, Item>();
		Map<String, Item> catalogue = readCatalogue();
		for (String sku : skus) {
			if (catalogue.containsKey(sku)) {
				items.put(sku, catalogue.get(sku));
			}
		}
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onItemDataResponse(new ItemDataResponse(items));
			}
		});
		return nextRequestId();
	}

	public static String initiatePurchaseRequest(String sku) {
		final String requestId = nextRequestId();
		Receipt receipt = null;
		final PurchaseResponse.PurchaseRequestStatus status;
		if (!readCatalogue().containsKey(sku)) {
			status = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
		} else if (receipts.containsKey(sku)) {
			// Any SKU with a receipt is ALREADY_ENTITLED from then on, whatever its type, whereas
			// Amazon's SDK lets a consumable be bought again.
			status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
		} else if (allowed.remove(sku)) {
			status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
			receipt = new Receipt(sku);
			receipts.put(sku, receipt);
			revoked.remove(sku);
		} else {
			status = PurchaseResponse.PurchaseRequestStatus.FAILED;
		}
		final Receipt answered = receipt;
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseResponse(new PurchaseResponse(requestId, status, answered));
			}
		});
		return requestId;
	}

	/**
	 * The whole history: this stand-in keeps no other offsets.
	 */
	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
				new LinkedHashSet<Receipt>(receipts.values()), new LinkedHashSet<String>(revoked));
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseUpdatesResponse(response);
			}
		});
		return nextRequestId();
	}

	/**
	 * For tests only: the next purchase of sku succeeds, as if the player paid. Nothing in the
	 * program calls it.
	 */
	public static void allowPurchase(String sku) {
		allowed.add(sku);
	}

	/**
	 * For tests only: sku is refunded, its receipt replaced by a revocation. Nothing in the
	 * program calls it.
	 */
	public static void revoke(String sku) {
		receipts.remove(sku);
		revoked.add(sku);
	}

	private static String nextRequestId() {
		return "request-" + ++lastRequestId;
	}

	private static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static Map<String, Item> readCatalogue() {
		Map<String, Item> catalogue = new HashMap<String, Item>();
		File file = new File(Environment.getExternalStorageDirectory(), CATALOGUE);
		if (!file.exists()) {
			return catalogue;
		}
		try {
			JSONObject items = new JSONObject(
					new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (Iterator<String> skus = items.keys(); skus.hasNext(); ) {
				String sku = skus.next();
				JSONObject item = items.getJSONObject(sku);
				catalogue.put(sku, new Item(item.optString("title"), item.optString("description"),
						item.optString("price")));
			}
		} catch (IOException | JSONException e) {
			Log.e("PurchasingManager", "can not read " + file, e);
		}
		return catalogue;
	}
}
