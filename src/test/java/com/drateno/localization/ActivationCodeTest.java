/*
 * Checks the activation-code prompt in Yodo1SDKHelper under Robolectric. A shadow of MainActivity
 * plays the native engine: it records every value passed to nativeCallBackActiveCode, so a test
 * can see what the engine hears after the dialog is answered. The second test drives the decision
 * to show the prompt through the online-config preference and the basic config property.
 */
package com.drateno.localization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.drateno.sdk.game.umeng.YgOnlineConfig;
import com.privano.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivationCodeTest.Engine.class)
public class ActivationCodeTest {

	/** The native engine's side of MainActivity. */
	@Implements(MainActivity.class)
	public static class Engine extends ShadowActivity {
		/**
		 * Static, so the static shadow method can append to it. It outlives each test, which is
		 * why a test clears it before use.
		 */
		static final List<Boolean> heard = new ArrayList<Boolean>();

		@Implementation
		protected static void nativeCallBackActiveCode(boolean success) {
			heard.add(success);
		}
	}

	/**
	 * Building the activity runs MainActivity.onCreate, which sets the static activity the helper
	 * reads.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void refusedCodeIsShownAndReportedToTheEngine() {
		Engine.heard.clear();
		Yodo1SDKHelper.showActivationCodeDialog();
		// Idles the main looper so that anything the helper posted there has run before the latest
		// dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("激活码验证失败", dialog.getMessage().toString());

		// Confirming the refusal is what sends false to the engine. The second idle lets a
		// callback posted to the main looper run before the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[false]", Engine.heard.toString());
	}

	@Test
	public void shownOnlyWhenConfigAndOnlineSwitchAreOn() {
		// Only the exact value "on" shows the prompt. Null, "off" and other words such as "yes"
		// all give false.
		String[] online = { null, "on", "off", "yes" };
		boolean[] shown = { false, true, false, false };
		for (int i = 0; i < online.length; i++) {
			activity.getSharedPreferences(YgOnlineConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString("ActivateCode_anzhuo91", online[i]).commit();
			assertEquals(online[i], shown[i], Yodo1SDKHelper.isShowActivationCode());
		}
		// Turning the config property off gives false. The property is set back to true afterwards
		// because ConfigUtil is a singleton that other tests read.
		ConfigUtil.getInstance().getBasicConfigProperties().setProperty("showActivationCode", "false");
		assertEquals(false, Yodo1SDKHelper.isShowActivationCode());
		ConfigUtil.getInstance().getBasicConfigProperties().setProperty("showActivationCode", "true");
	}
}
