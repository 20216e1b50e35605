/*
 * Tests the Expansion activity, which downloads the game's main OBB through the expansion
 * downloader library. The screen is 480×800 dp, a size ExpansionLaunchTest shows needs the OBB.
 * The tests cover the screen left when no OBB is obtained and the button requests sent to the
 * downloader service through a bound stub. They also cover the progress text and bar, starting
 * MainActivity once the OBB is in place, and the alarm receiver restarting the service.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drateno.bloonstd5.ANZHUO9101.R;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ExpansionDownloadTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(Expansion expansion, int id) {
		return ((TextView) expansion.findViewById(id)).getText().toString();
	}

	@Test
	public void downloadWithoutObbEndsUnlicensedOnScreen() {
		// Host.launch returns the activity it started. With no OBB on this screen size that is
		// Expansion, which ends in the unlicensed failure state with the dashboard hidden and the
		// button offering resume.
		Expansion expansion = (Expansion) Host.launch();

		assertEquals(expansion.getString(com.google.android.vending.expansion.downloader.R.string
				.state_failed_unlicensed), text(expansion, R.id.statusText));
		assertEquals(View.GONE, expansion.findViewById(R.id.downloaderDashboard).getVisibility());
		assertEquals(expansion.getString(R.string.text_button_resume),
				text(expansion, R.id.pauseButton));
	}

	@Test
	public void buttonsSendTheirRequestsToTheService() {
		final List<String> requests = new ArrayList<String>();
		// Records each request. When a client registers, it answers at once that the download is
		// paused for cellular permission, which is what makes the cellular prompt visible.
		IDownloaderService service = new IDownloaderService() {
			public void requestPauseDownload() {
				requests.add("pause");
			}

			public void requestContinueDownload() {
				requests.add("continue");
			}

			public void setDownloadFlags(int flags) {
				requests.add("flags " + flags);
			}

			public void onClientUpdated(Messenger client) {
				DownloaderClientMarshaller.CreateProxy(client).onDownloadStateChanged(
						IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
			}
		};
		// Binding to ExpansionDownloaderService returns this stub's binder, so the activity talks
		// to the recording service above.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ExpansionDownloaderService.class),
				DownloaderServiceMarshaller.CreateStub(service).getBinder());
		Expansion expansion = Robolectric.buildActivity(Expansion.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View cellMessage = expansion.findViewById(R.id.approveCellular);
		assertEquals(View.VISIBLE, cellMessage.getVisibility());

		// The pause button toggles. The first click asks to continue and relabels the button
		// pause; the second asks to pause and relabels it resume.
		expansion.findViewById(R.id.pauseButton).performClick();
		assertEquals(expansion.getString(R.string.text_button_pause), text(expansion, R.id.pauseButton));
		expansion.findViewById(R.id.pauseButton).performClick();
		assertEquals(expansion.getString(R.string.text_button_resume), text(expansion, R.id.pauseButton));
		// Allowing cellular sends the cellular flag and then continue, and hides the prompt. The
		// Wi-Fi button opens the system Wi-Fi settings.
		expansion.findViewById(R.id.resumeOverCellular).performClick();
		expansion.findViewById(R.id.wifiSettingsButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[continue, pause, flags " + IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR
				+ ", continue]", requests.toString());
		assertEquals(View.GONE, cellMessage.getVisibility());
		assertEquals(Settings.ACTION_WIFI_SETTINGS,
				shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void progressShowsSpeedTimeLeftPercentAndFraction() {
		Expansion expansion = Robolectric.buildActivity(Expansion.class).create().get();
		DownloadProgressInfo progress = new DownloadProgressInfo();
		// 4 MiB in total with 1 MiB done, 90 000 ms remaining and a current speed of 2.048.
		progress.mOverallTotal = 4 << 20;
		progress.mOverallProgress = 1 << 20;
		progress.mTimeRemaining = 90000;
		progress.mCurrentSpeed = 2.048f;

		expansion.onDownloadProgress(progress);

		// Traced: the speed shows as 2.048 × 1000 / 1024 = 2.00 KB/s, 90 000 ms shows as 1:30, and
		// 1 MiB of 4 MiB shows as 25%.
		assertEquals("2.00 KB/s", text(expansion, R.id.progressAverageSpeed));
		assertEquals("Time remaining: 1:30", text(expansion, R.id.progressTimeRemaining));
		assertEquals("25%", text(expansion, R.id.progressAsPercentage));
		assertEquals("1.00MB / 4.00MB", text(expansion, R.id.progressAsFraction));
		ProgressBar bar = expansion.findViewById(R.id.progressBar);
		// The bar counts in 256-byte steps: 4 MiB >> 8 = 16384 = 1 << 14 for the max, and 1 MiB >>
		// 8 = 4096 = 1 << 12 for the progress.
		assertEquals(1 << 14, bar.getMax());
		assertEquals(1 << 12, bar.getProgress());
	}

	@Test
	public void completedDownloadStartsTheGameOnceTheObbIsInPlace() throws Exception {
		Expansion expansion = Robolectric.buildActivity(Expansion.class).create().get();
		// Creating the activity alone starts nothing.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// Writes the main OBB with the version and size from the manifest metadata, so the
		// completed state finds it and starts MainActivity.
		ExpansionLaunchTest.obb(Expansion.getIntMetaData(app, "MainExpansionAPKVersion"),
				Expansion.getIntMetaData(app, "MainExpansionSize"));

		expansion.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);

		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alarmRestartsTheDownloadService() {
		// An empty intent is enough for the receiver to start the download service.
		new ExpansionDownloadAlarmReceiver().onReceive(app, new Intent());

		assertEquals(ExpansionDownloaderService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
