/*
 * Stand-in for the publisher's shared utilities (com.talaya.share), which are not served: names
 * the channel's base config and loads it from a raw resource.
 */
package com.talaya.share.utils;

import android.content.Context;
import android.util.Log;

import com.drateno.sdk.game.Drateno4GameBasic;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

	/**
	 * "drateno_4_game_basic_config_" followed by the publish channel.
	 */
	public static String getBaseConfigFileName(Context context) {
		return "drateno_4_game_basic_config_"
				+ Drateno4GameBasic.getInstance().getPublishChannelName(context);
	}

	/**
	 * The properties in the raw resource, or null when id is not a resource or it can't be read.
	 */
	public static Properties getPropertiesFromRaw(Context context, int id) {
		if (id <= 0) {
			return null;
		}
		Properties properties = new Properties();
		try {
			InputStream in = context.getResources().openRawResource(id);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("PropertiesUtils", "can not read raw resource " + id, e);
			return null;
		}
		return properties;
	}
}
