/*
 * Static helpers in which encrypt and decrypt share getKey. getKey derives the same key on every
 * call and in every run, so any string produced by encrypt can be decrypted later.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept in the shared preferences. AES/CBC with a 128 bit key taken from the
 * SHA-256 of a fixed pass phrase; each result is the random IV followed by the cipher text, in
 * Base64.
 */
public class CryptoUtil {

	private static final String PASS_PHRASE = "N361-veilig-local-storage";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String plainText) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A new random IV on every call means the same text encrypted twice gives different
		// output; decrypt reads the IV back from the first 16 bytes.
		new SecureRandom().nextBytes(iv);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
		// A null plainText throws a NullPointerException here.
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

		// Size example: 5 bytes of UTF-8 pad to 16 bytes of cipher text, so the result is 32 bytes
		// and its Base64 form is 44 characters.
		byte[] result = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);

		// NO_WRAP keeps the output on a single line, and decrypt must decode it with the same
		// flag.
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	/**
	 * Reverses encrypt. Text that encrypt did not make throws (bad Base64, bad padding).
	 */
	public static String decrypt(String encryptedText) throws Exception {
		byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first IV_LENGTH bytes are the IV and the rest is cipher text; input shorter than 16
		// bytes throws.
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);

		return new String(decrypted, "UTF-8");
	}

	private static SecretKeySpec getKey() throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(PASS_PHRASE.getBytes("UTF-8"));
		// Only the first 16 of the 32 hash bytes are used, which gives a 128-bit AES key.
		return new SecretKeySpec(hash, 0, 16, "AES");
	}
}
