/*
 * Stand-in for the licensing library's obfuscator interface (com.android.vending.licensing),
 * which is not served: hides a stored value and binds it to its key.
 */
package com.android.vending.licensing;

import java.security.GeneralSecurityException;

public interface Obfuscator {

	String obfuscate(String original, String key);

	/**
	 * Throws when the value was not obfuscated for this key by an equal obfuscator.
	 */
	String unobfuscate(String obfuscated, String key) throws GeneralSecurityException;
}
