/*
 * Exercises Yodo1SDKHelper.exitGame under Robolectric on both of its paths, chosen by the
 * ShowBaiduDuoku online switch. The Duoku dialog finishes the activity and kills the process on
 * confirm. The SDK's own dialog only finishes the activity, and ignores a repeated request that
 * comes too soon after the last one. Switch values are written into the YgOnlineConfig shared
 * preferences before each call. Another test shows that start-up hands the channel's Duoku
 * settings to the platform.
 */
package com.drateno.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.drateno.attach.channel.YgAttachChannelAdapterDuoku;
import com.drateno.sdk.game.umeng.YgOnlineConfig;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.DKPlatformSettings;
import com.privano.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Uses commit() rather than apply(), so the value is written synchronously before the helper
	 * reads it.
	 */
	private void online(String key, String value) {
		activity.getSharedPreferences(YgOnlineConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/** Lets the debounce accept the next exit request. */
	private static void exitGameAfterAWhile() {
		// Moves the helper's stored last-exit time half-way round its modulo-60 clock. For
		// example, local time 50 gives (50 + 30) % 60 = 20, so the next exitGame counts as far
		// enough from the previous one to open a dialog.
		Yodo1SDKHelper.time = (Yodo1SDKHelper.getLocalTime() + 30) % 60;
		Yodo1SDKHelper.exitGame();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void duokuIsSetUpFromTheChannelConfigAtStart() {
		DKPlatformSettings settings = DKPlatform.getInstance().getSettings();
		// These settings were handed to the platform by MainActivity.onCreate during
		// buildActivity.
		assertEquals("duoku-app-id duoku-app-key duoku-app-secret SDK_PAY",
				settings.appId + " " + settings.appKey + " " + settings.appSecret + " " + settings.mode);

		// Clears the platform settings, then shows that a second adapter init does not put them
		// back. The original settings are restored at the end because DKPlatform is a singleton
		// shared across tests.
		DKPlatform.getInstance().init(activity, null);
		YgAttachChannelAdapterDuoku.getInstance().init(activity);
		assertEquals(null, DKPlatform.getInstance().getSettings());
		DKPlatform.getInstance().init(activity, settings);
	}

	@Test
	public void duokuExitFinishesAndKillsOnConfirm() throws InterruptedException {
		online("ShowBaiduDuoku", "on");
		Yodo1SDKHelper.exitGame();
		// The Duoku dialog appears asynchronously. The loop polls for at most 200 × 10 ms = 2 s
		// and idles the main looper each round.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		answer(DialogInterface.BUTTON_POSITIVE);

		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void sdkExitIsDebouncedAndFinishesOnlyOnConfirm() {
		online("ShowBaiduDuoku", "off");
		exitGameAfterAWhile();
		// A second request straight after the first falls inside the debounce window, so exactly
		// one dialog is shown.
		Yodo1SDKHelper.exitGame();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// The clock is moved again so this request opens a new dialog, and the answer goes to that
		// dialog.
		exitGameAfterAWhile();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// The SDK path finishes the activity but, unlike the Duoku path, leaves the process alive.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitSwitchValues() {
		// With nothing stored, the switch is off.
		assertFalse(Yodo1SDKHelper.isExitOn());
		String[] values = { "", "on", "off", "yes" };
		// Empty and "off" are off. Both "on" and "yes" count as on, which differs from the
		// activation-code switch.
		boolean[] on = { false, true, false, true };
		for (int i = 0; i < values.length; i++) {
			online("ShowBaiduDuoku", values[i]);
			assertEquals(values[i], on[i], Yodo1SDKHelper.isExitOn());
		}
	}
}
