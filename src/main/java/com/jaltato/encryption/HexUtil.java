package com.jaltato.encryption;

/**
 * Hex text of byte arrays.
 */
public class HexUtil {
	private static final char[] LOWER = "0123456789abcdef".toCharArray();
	private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

	/**
	 * Two hex digits per byte, lower case. A null array gives "".
	 */
	public static String bytesToHex(byte[] bytes) {
		return encode(bytes, false);
	}

	/**
	 * Two hex digits per byte, in upper case when upperCase is true. A null array gives "".
	 */
	public static String encode(byte[] bytes, boolean upperCase) {
		if (bytes == null) {
			return "";
		}
		char[] digits = upperCase ? UPPER : LOWER;
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = digits[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = digits[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
