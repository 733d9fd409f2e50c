package com.gartatia.libraries.utilities;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with the project's fixed key. Text is UTF-8, the cipher text is Base64
 * without line breaks. The server side uses this same class, so it holds no Context.
 */
public class AESEncryptUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/** 16-byte key and initialisation vector */
	private static final byte[] KEY = "PlantErpAesKey16".getBytes(UTF_8);
	private static final byte[] IV = "PlantErpAesIv016".getBytes(UTF_8);

	/**
	 * Encrypts the text; null when it cannot be encrypted (e.g. null text).
	 */
	public static String encrypt(String content) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			byte[] encrypted = cipher.doFinal(content.getBytes(UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decrypts Base64 cipher text made by encrypt; null when it cannot be decrypted.
	 */
	public static String decrypt(String content) {
		try {
			byte[] encrypted = Base64.decode(content, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			return new String(cipher.doFinal(encrypted), UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
