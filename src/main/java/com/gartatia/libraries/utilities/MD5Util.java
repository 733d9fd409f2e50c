package com.gartatia.libraries.utilities;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hexadecimal text.
 */
public class MD5Util {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes of the text as 32 lowercase hex digits.
	 */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			char[] hex = new char[hash.length * 2];
			for (int i = 0; i < hash.length; i++) {
				hex[i * 2] = HEX_DIGITS[(hash[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[hash[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
