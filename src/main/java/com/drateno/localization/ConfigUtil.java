/*
 * Loads the channel-specific basic config from a raw resource into Properties on first use and
 * caches it in a lazily created singleton. The resource name comes from the publish channel that
 * Drateno4GameBasic reports, and the context comes from Drateno4GameApplication, so both must be
 * ready before the first read.
 */
package com.drateno.localization;

import android.content.Context;
import android.util.Log;

import com.drateno.sdk.game.Drateno4GameApplication;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.talaya.share.android.utils.RR;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {

	private static final String TAG = "ConfigUtil";
	private static ConfigUtil mInstance;
	private Properties mConfigProperties;

	private ConfigUtil() {

	}

	public static ConfigUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ConfigUtil();
		}
		return mInstance;
	}

	public static String getBasicConfigValue(String key) {
		String value = null;
		Properties properties = getInstance().getBasicConfigProperties();
		if (properties != null) {
			value = properties.getProperty(key);
		}
		return value;
	}

	public Properties getBasicConfigProperties() {
		// The cache is filled only on success. If the resource is missing, every later call looks
		// it up again and returns null.
		if (mConfigProperties == null) {
			Context context = Drateno4GameApplication.getContext();
			String filename = getBasicConfigFileName(context);
			int id = RR.raw(context, filename);
			// RR.raw gives a resource id, and this code treats 0 or less as not found.
			if (id > 0) {
				mConfigProperties = getPropertiesFromRaw(context, id);
			} else {
				Log.e(TAG, "config file not found : " + filename);
			}
		}
		return mConfigProperties;
	}

	private String getBasicConfigFileName(Context context) {
		String channel = Drateno4GameBasic.getInstance()
				.getPublishChannelName(context);
		// For example, channel "baidu01" gives the raw resource name
		// "drateno_4_game_basic_config_baidu01".
		String filename = "drateno_4_game_basic_config_" + channel;
		return filename;
	}

	private Properties getPropertiesFromRaw(Context context, int id) {
		Properties properties = null;
		InputStream in = null;
		try {
			if (id > 0) {
				// Properties is created before loading, so a read error returns an empty or partly
				// filled object rather than null.
				properties = new Properties();
				in = context.getResources().openRawResource(id);
				properties.load(in);
			} else {
				Log.e(TAG, "res not found : " + id);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "getPropertiesFromRaw failed");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}
}
