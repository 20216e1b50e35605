/*
 * Base of the store bridges. Each subclass picks up the current activity at construction and
 * reports catalogue items and orders back to native code through the two static callbacks.
 */
package com.privano;

import android.app.Activity;

/**
 * Base of the in-app stores that native code drives. Request methods return 0 when a request was
 * issued and 1 otherwise; the answers go to native code through itemCallback and responseCallback.
 */
public abstract class Store {

	/**
	 * Plain holder passed in arrays to itemCallback. Every field is a string, Price included.
	 */
	public static class Product {
		public String ID;
		public String Name;
		public String Description;
		public String Price;
	}

	/**
	 * PurchaseState: 0 purchased, 2 failed, 3 revoked.
	 */
	public static class Order {
		public String ProductID;
		public int PurchaseState;
	}

	/**
	 * Set once in the constructor from MainActivity.getActivity().
	 */
	protected Activity m_Activity;

	public Store(boolean bSandbox) {
		// Null if no MainActivity has been created yet, so a store must be built after the
		// activity.
		m_Activity = MainActivity.getActivity();
	}

	public abstract int isSupported();

	public abstract int requestProductInfo(String[] productIds);

	public abstract int requestPurchase(String productId, String hint);

	public abstract int requestRestorePurchases();

	public abstract void terminate();

	protected static native void itemCallback(Product[] products);

	/**
	 * result belongs to the whole batch of orders. In AmazonStoreTest, a batch of purchased or
	 * revoked orders comes with 0 and a failed purchase comes with 1.
	 */
	protected static native void responseCallback(Order[] orders, int result);
}
