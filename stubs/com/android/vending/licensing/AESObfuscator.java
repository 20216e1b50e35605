/*
 * Stand-in for the licensing library's AES obfuscator (com.android.vending.licensing), which is
 * not served. The AES key comes from the salt, the application id and the device id (PBKDF2); each
 * value is sealed with AES-GCM under a fresh IV, with its preference key as associated data.
 */
package com.android.vending.licensing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator implements Obfuscator {

	private static final int IV_LENGTH = 12;
	private static final SecureRandom RANDOM = new SecureRandom();
	private final SecretKeySpec secret;

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		try {
			PBEKeySpec spec = new PBEKeySpec((applicationId + "/" + deviceId).toCharArray(), salt,
					1000, 128);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec)
					.getEncoded();
			secret = new SecretKeySpec(key, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("no PBKDF2 on this device", e);
		}
	}

	@Override
	public String obfuscate(String original, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv, key)
					.doFinal(original.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
			System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("no AES-GCM on this device", e);
		}
	}

	@Override
	public String unobfuscate(String obfuscated, String key) throws GeneralSecurityException {
		byte[] in;
		try {
			in = Base64.getDecoder().decode(obfuscated);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("not obfuscated", e);
		}
		if (in.length < IV_LENGTH) {
			throw new GeneralSecurityException("not obfuscated");
		}
		byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH), key)
				.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode, byte[] iv, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, secret, new GCMParameterSpec(128, iv));
		cipher.updateAAD(key.getBytes(StandardCharsets.UTF_8));
		return cipher;
	}
}
