/*
 * Covers the static helpers of Yodo1SDKHelper and IapIdTool against the channel configuration. It
 * checks config flags and channel names, the mapping between item ids and product ids, paid state
 * kept by Drateno4GameSmsPay, external pages, toasts and the loading dialog. ConfigUtil's
 * properties belong to a shared singleton, so the tests that change them rely on the @After method
 * to set them back.
 */
package com.drateno.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.privano.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Yodo1SDKHelperTest {

	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final Application app = RuntimeEnvironment.getApplication();

	private static void config(String key, String value) {
		ConfigUtil.getInstance().getBasicConfigProperties().setProperty(key, value);
	}

	/**
	 * Runs after every test so that flags switched on here do not leak into other classes that
	 * read the same ConfigUtil instance.
	 */
	@After
	public void restoreConfig() {
		config("reviewVersion", "false");
		config("hasHardBilling", "false");
	}

	@Test
	public void channelConfigAndNames() {
		assertFalse(Yodo1SDKHelper.isReviewVersion());
		assertFalse(Yodo1SDKHelper.isTestMode());
		assertEquals("duoku-app-id", Yodo1SDKHelper.getStringValueFromSdkWithKey("duoku_appId"));
		assertEquals("anzhuo91", Yodo1SDKHelper.getPublishChannelName());
		assertEquals("anzhuo91", Yodo1SDKHelper.getChannelName());
		assertEquals("duoku", Yodo1SDKHelper.getPayChannelName());
		// Setting the ringer to silent makes isMusicAvailable return false.
		assertTrue(Yodo1SDKHelper.isMusicAvailable());
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertFalse(Yodo1SDKHelper.isMusicAvailable());
	}

	@Test
	public void itemIdsMapBothWays() {
		assertEquals(IapIdTool.PRODUCT_ID_DOUBLE_CASH,
				IapIdTool.getProductIdByItemId(IapIdTool.STORE_DOUBLE_CASH));
		assertEquals(IapIdTool.STORE_DOUBLE_CASH,
				IapIdTool.getItemIdByProductId(IapIdTool.PRODUCT_ID_DOUBLE_CASH));
		// An item with no product, a product with no item, and a null item id all map to null
		// rather than throwing.
		assertNull(IapIdTool.getProductIdByItemId(IapIdTool.STORE_3000_MM));
		assertNull(IapIdTool.getItemIdByProductId(IapIdTool.PRODUCT_ID_SUPER_COMBO_PACK));
		assertNull(IapIdTool.getProductIdByItemId(null));
	}

	@Test
	public void paidItemsAndTheBillingGame() {
		assertFalse(Yodo1SDKHelper.isPaid(IapIdTool.STORE_BIGGER_BEACONS));
		Drateno4GameSmsPay.getInstance().setPaid(IapIdTool.PRODUCT_ID_BIGGER_BEACONS);
		assertTrue(Yodo1SDKHelper.isPaid(IapIdTool.STORE_BIGGER_BEACONS));
		// Paying for one product marks only its own item. STORE_65_TOKENS stays unpaid after
		// PRODUCT_ID_MANY_TOKEN is paid.
		Drateno4GameSmsPay.getInstance().setPaid(IapIdTool.PRODUCT_ID_MANY_TOKEN);
		assertFalse(Yodo1SDKHelper.isPaid(IapIdTool.STORE_65_TOKENS));

		// With hard billing off, the game already counts as paid. Once hard billing is on, calling
		// billingGame() alone does not unlock it; only a payment recorded for product_BillingGame
		// does.
		assertTrue(Yodo1SDKHelper.isBillingGame());
		config("hasHardBilling", "true");
		Yodo1SDKHelper.billingGame();
		assertFalse(Yodo1SDKHelper.isBillingGame());
		Drateno4GameSmsPay.getInstance().setPaid("product_BillingGame");
		assertTrue(Yodo1SDKHelper.isBillingGame());
	}

	@Test
	public void helpersOnScreen() throws InterruptedException {
		Yodo1SDKHelper.showMoreGames();
		assertEquals("http://localhost/moregames", shadowOf(app).getNextStartedActivity().getDataString());
		// With this config flag set, neither showMoreGames nor openURL(2) starts anything, while
		// openURL(1) still opens its page with ACTION_VIEW.
		config("reviewVersion", "true");
		Yodo1SDKHelper.showMoreGames();
		Yodo1SDKHelper.openURL(2);
		assertNull(shadowOf(app).getNextStartedActivity());
		Yodo1SDKHelper.openURL(1);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://wapgame.189.cn", page.getAction() + " " + page.getDataString());

		Yodo1SDKHelper.toastShow("你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());

		// Two calls produce one shown dialog, so showLoading does not stack a second dialog while
		// one is up.
		Yodo1SDKHelper.showLoading();
		Yodo1SDKHelper.showLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		Yodo1SDKHelper.hideLoading();
		assertFalse(loading.isShowing());

		// These calls come from a non-UI thread. After join and an idle, show and hide have both
		// taken effect in order, and the dialog ends hidden.
		Thread game = new Thread(() -> {
			Yodo1SDKHelper.showLoading();
			Yodo1SDKHelper.hideLoading();
		});
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
