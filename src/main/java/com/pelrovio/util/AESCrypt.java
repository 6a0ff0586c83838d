/*
 * Encrypts text with AES/ECB/PKCS5Padding under a built-in key and returns unwrapped Base64,
 * through one shared instance and a fresh Cipher per call.
 */
package com.pelrovio.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key that the server shares, as Base64 text.
 */
public class AESCrypt {
	/**
	 * AES needs these bytes to number 16, 24 or 32, or cipher.init throws.
	 */
	private static final byte[] KEY = "pelrovio-aes-key".getBytes();
	private static AESCrypt instance;

	public static synchronized AESCrypt getInstance() {
		if (instance == null) {
			instance = new AESCrypt();
		}
		return instance;
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
