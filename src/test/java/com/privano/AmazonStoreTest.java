/*
 * Drives AmazonStore against the Amazon purchasing library. Before each test the library is fed a
 * catalogue JSON file written to external storage. A shadow of Store plays the native engine by
 * flattening each callback into one string appended to answers. Item strings are sorted, so their
 * order does not matter. Replies are delivered through the main looper, so answers() idles before
 * returning the list.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AmazonStoreTest.Engine.class)
public class AmazonStoreTest {

	/** The native engine's side of Store. */
	@Implements(Store.class)
	public static class Engine {
		static final List<String> answers = new ArrayList<String>();

		@Implementation
		protected static void itemCallback(Store.Product[] products) {
			List<String> items = new ArrayList<String>();
			for (Store.Product p : products) {
				items.add(p.ID + "|" + p.Name + "|" + p.Description + "|" + p.Price);
			}
			Collections.sort(items);
			answers.add(items.toString());
		}

		@Implementation
		protected static void responseCallback(Store.Order[] orders, int result) {
			List<String> list = new ArrayList<String>();
			for (Store.Order o : orders) {
				list.add(o.ProductID + "/" + o.PurchaseState);
			}
			answers.add(list + " " + result);
		}
	}

	private AmazonStore store;

	@Before
	public void setUp() throws IOException {
		// The catalogue holds two products, gold and pass; any other id is unknown to the store.
		Files.write(new File(Environment.getExternalStorageDirectory(), PurchasingManager.CATALOGUE)
				.toPath(), ("{\"gold\": {\"title\": \"Gold\", \"description\": \"A bag\", \"price\": \"$1\"},"
				+ " \"pass\": {\"title\": \"Pass\", \"description\": \"All towers\", \"price\": \"$5\"}}")
				.getBytes(StandardCharsets.UTF_8));
		// The store reads its activity from MainActivity at construction, so the activity must
		// exist before new AmazonStore.
		Robolectric.buildActivity(MainActivity.class).setup();
		Engine.answers.clear();
		store = new AmazonStore(false);
	}

	private List<String> answers() {
		shadowOf(Looper.getMainLooper()).idle();
		return Engine.answers;
	}

	@Test
	public void catalogueItemsAndAnUnpaidPurchaseReachTheEngine() {
		// Return values depend on whether the main looper has been idled since the store was
		// created. Before idling, isSupported gives 0; after idling, it gives 1.
		assertEquals(0, store.isSupported());
		answers();
		assertEquals(1, store.isSupported());

		// Duplicate and unknown ids are dropped: asking for gold twice plus none yields only the
		// two catalogue items.
		assertEquals(0, store.requestProductInfo(new String[] { "gold", "pass", "gold", "none" }));
		// gold was never allowed via allowPurchase, so the purchase fails. The reply has state 2,
		// a null product id and result 1.
		assertEquals(0, store.requestPurchase("gold", ""));

		assertEquals("[[gold|Gold|A bag|$1, pass|Pass|All towers|$5], [null/2] 1]",
				answers().toString());
	}

	@Test
	public void purchaseStatusesAndRestoreOrdering() {
		// Before any idle, purchase and restore both return 1, and no answer is recorded for them.
		assertEquals(1, store.requestPurchase("gold", ""));
		assertEquals(1, store.requestRestorePurchases());
		answers();

		store.requestPurchase("none", "");
		// allowPurchase makes a product buyable in the library. Buying an allowed product twice
		// reports state 0 both times.
		PurchasingManager.allowPurchase("gold");
		store.requestPurchase("gold", "");
		store.requestPurchase("gold", "");
		PurchasingManager.allowPurchase("pass");
		store.requestPurchase("pass", "");
		answers();
		// After gold is revoked, the restore answers both products in one batch: gold as 3
		// (revoked) and pass as 0.
		PurchasingManager.revoke("gold");
		assertEquals(0, store.requestRestorePurchases());

		assertEquals("[[null/2] 1, [gold/0] 0, [gold/0] 0, [pass/0] 0, [gold/3, pass/0] 0]",
				answers().toString());
	}
}
