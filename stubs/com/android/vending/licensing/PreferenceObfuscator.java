/*
 * Stand-in for the licensing library's obfuscated preferences (com.android.vending.licensing),
 * which are not served: values go through the obfuscator on their way into and out of the shared
 * preferences, and writes wait for commit.
 */
package com.android.vending.licensing;

import android.content.SharedPreferences;
import android.util.Log;

import java.security.GeneralSecurityException;

public class PreferenceObfuscator {

	private final SharedPreferences preferences;
	private final Obfuscator obfuscator;
	private SharedPreferences.Editor editor;

	public PreferenceObfuscator(SharedPreferences preferences, Obfuscator obfuscator) {
		this.preferences = preferences;
		this.obfuscator = obfuscator;
	}

	/**
	 * The stored value, or defValue when there is none or it was not obfuscated for this key.
	 */
	public String getString(String key, String defValue) {
		String value = preferences.getString(key, null);
		if (value == null) {
			return defValue;
		}
		try {
			return obfuscator.unobfuscate(value, key);
		} catch (GeneralSecurityException e) {
			Log.w("PreferenceObfuscator", "value of " + key + " was tampered with", e);
			return defValue;
		}
	}

	public void putString(String key, String value) {
		if (editor == null) {
			editor = preferences.edit();
		}
		editor.putString(key, obfuscator.obfuscate(value, key));
	}

	public void commit() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}
}
