/*
 * Sets up the Duoku single-player SDK with the app id, key and secret read from the channel's
 * basic config raw resource, and shows that SDK's exit prompt. A lazily created singleton holds a
 * flag, so init reaches initApp at most once per process. initApplication separately initializes
 * Frontia from a Context and does not depend on init having run.
 */
package com.drateno.attach.channel;

import android.app.Activity;
import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.DKPlatformSettings;
import com.duoku.platform.single.callback.DKQuitGameCallBack;
import com.talaya.share.android.utils.RR;
import com.talaya.share.android.utils.YLog;
import com.talaya.share.utils.PropertiesUtils;

import java.util.Properties;

public class YgAttachChannelAdapterDuoku {

	private final static String TAG = YgAttachChannelAdapterDuoku.class
			.getSimpleName();
	private static YgAttachChannelAdapterDuoku instance;
	private boolean hasinit = false;

	public static YgAttachChannelAdapterDuoku getInstance() {
		if (YgAttachChannelAdapterDuoku.instance == null) {
			YgAttachChannelAdapterDuoku.instance = new YgAttachChannelAdapterDuoku();
		}
		return YgAttachChannelAdapterDuoku.instance;
	}

	public void init(Activity activity) {
		if (!this.hasinit) {
			// The flag is set before the config is loaded, so a failed read is not retried by
			// later init calls.
			this.hasinit = true;
			this.initApp(activity);
		}
	}

	public void exitGame(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread. Only a confirmed quit finishes the activity and ends
				// the process; a declined quit leaves the game running.
				DKPlatform.getInstance().detectDKGameExit(activity,
						new DKQuitGameCallBack() {
							@Override
							public void confirmQuitGame() {
								activity.finish();
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						});
			}
		});

	}

	private void initApp(Activity activity) {
		Context context = activity.getApplicationContext();
		String filename = PropertiesUtils.getBaseConfigFileName(context);
		Properties properties = PropertiesUtils.getPropertiesFromRaw(context,
				RR.raw(context, filename));
		// When the properties are null, SDK init is skipped entirely. A missing key passes null
		// into the settings, because getProperty returns null for absent keys.
		if (properties != null) {
			String duoku_appId = properties.getProperty("duoku_appId");
			String duoku_appKey = properties.getProperty("duoku_appKey");
			String duoku_appSecret = properties.getProperty("duoku_appSecret");
			DKPlatformSettings dkPlatformSettings = new DKPlatformSettings(
					duoku_appId, duoku_appKey, duoku_appSecret, 1,
					DKPlatformSettings.SdkMode.SDK_PAY);
			DKPlatform.getInstance().init(activity, dkPlatformSettings);
			YLog.i(TAG, "duoku init finish,appid:" + duoku_appId);
		} else {
			YLog.e(TAG, "can not find file" + filename);
		}
	}

	public void initApplication(Context context) {
		FrontiaApplication.initFrontiaApplication(context);
		YLog.i(TAG, "duoku initApp finish");
	}

}
