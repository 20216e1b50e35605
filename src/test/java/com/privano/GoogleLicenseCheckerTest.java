/*
 * Runs GoogleLicenseChecker under Robolectric with LicenseChecker's nativeLicenseResult swapped
 * for a recorder, so each result meant for the engine is listed as "status/code". Checks answer
 * through tasks posted to the main looper, so the tests idle the looper before they look. The
 * second test reads the stored refusal back through a new NKPolicy, which it builds by reflection.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.Obfuscator;
import com.android.vending.licensing.Policy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleLicenseCheckerTest.Engine.class)
public class GoogleLicenseCheckerTest {

	/** The native engine's side of LicenseChecker. */
	@Implements(LicenseChecker.class)
	public static class Engine {
		/**
		 * Static, so entries outlive a single test; a test that asserts on the list clears it
		 * first.
		 */
		static final List<String> results = new ArrayList<String>();

		@Implementation
		protected static void nativeLicenseResult(int status, int code) {
			results.add(status + "/" + code);
		}
	}

	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void everyCheckReachesTheEngineAsRefused() {
		Engine.results.clear();
		GoogleLicenseChecker checker = new GoogleLicenseChecker();

		checker.check(MainActivity.getPublicKey());
		// Runs the looper's posted tasks, so the first check's result is recorded before the
		// second check begins.
		shadowOf(Looper.getMainLooper()).idle();
		checker.check(MainActivity.getPublicKey());
		shadowOf(Looper.getMainLooper()).idle();

		// Two checks give two entries, in call order, with the same status and code.
		assertEquals("[1/16384, 1/16384]", Engine.results.toString());
	}

	@Test
	public void refusalIsStoredObfuscatedAndReadBackByANewPolicy() throws Exception {
		new GoogleLicenseChecker().check(MainActivity.getPublicKey());
		shadowOf(Looper.getMainLooper()).idle();
		String stored = activity.getSharedPreferences("com.privano.NKPolicy", Context.MODE_PRIVATE)
				.getString("lastResponse", "");
		// Uses the stored text as the failure message, and fails if nothing was stored or if the
		// response name appears in plain text.
		assertFalse(stored, stored.isEmpty() || stored.contains("NOT_OK"));

		Constructor<?> nkPolicy = Class.forName("com.privano.GoogleLicenseChecker$NKPolicy")
				.getDeclaredConstructor(Context.class, Obfuscator.class);
		nkPolicy.setAccessible(true);
		String deviceId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Policy policy = (Policy) nkPolicy.newInstance(activity, new AESObfuscator(
				GoogleLicenseChecker.SALT, activity.getPackageName(), deviceId));
		Field lastResponse = nkPolicy.getDeclaringClass().getDeclaredField("mLastResponse");
		lastResponse.setAccessible(true);

		assertEquals(Policy.LicenseResponse.NOT_OK, lastResponse.get(policy));
		assertFalse(policy.allowAccess());
		// With a refusal stored, the policy denies access and IsNotHacked gives 0.
		assertEquals(0, policy.IsNotHacked(0, MainActivity.getPublicKey(), true));
	}
}
