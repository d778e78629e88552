/*
 * Encrypts and decrypts strings with a key derived from text. encrypt puts the IV in front of the
 * cipher text, so decrypt can split it back out using the same key text.
 */
package jp.co.garlalio.tradecarview.view.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a 128-bit key taken from the SHA-256 of the given key text. The
 * result is Base64 of a random IV followed by the cipher text. Empty text decrypts to "".
 */
public class Crypto {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV on each call means that encrypting the same text twice gives different
		// output.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		byte[] result = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		if (encrypted.length() == 0) {
			return "";
		}
		// Bytes 0 to 15 are the IV and the rest is cipher text; input shorter than 16 bytes makes
		// IvParameterSpec throw.
		byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, makeKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(decrypted, "UTF-8");
	}

	private static SecretKeySpec makeKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		// Only the first 16 of the 32 digest bytes are used, which gives AES-128.
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
