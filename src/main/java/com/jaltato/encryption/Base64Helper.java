package com.jaltato.encryption;

import android.util.Base64;

import com.jaltato.encryption.CryptoConstants.Charsets;

import java.io.UnsupportedEncodingException;

/**
 * Base64工具类
 */
public class  Base64Helper {

	/**
	 * Encodes provided string in Base64.
	 * 
	 * @param string the text to encode
	 * @return Base64 encoded data if operation succeeded, otherwise NULL
	 */
	public static String encode(String string) {
		String encodedData = null;
		try {
			// DEFAULT output contains line breaks, including a trailing newline, so results are
			// not single-line tokens. A null string throws NullPointerException.
			encodedData = new String(encode(string.getBytes(Charsets.UTF_8)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedData;
	}

	/**
	 * Performs Base64 encoding
	 * 
	 * @param input the bytes to encode
	 */
	public static byte[] encode(byte[] input) {
		return Base64.encode(input, Base64.DEFAULT);
	}

	/**
	 * Decodes provided string from Base64 to string.
	 * 
	 * @param string the Base64 text
	 * @return the decoded text, or null if the charset is unsupported
	 */
	public static String decode(String string) {
		String decodedString = null;
		try {
			// Base64 text is ASCII, so the default charset used by getBytes does not change the
			// bytes.
			decodedString = new String(decode(string.getBytes()), Charsets.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodedString;
	}

	/**
	 * Decodes provided string from Base64 to byte.
	 * 
	 * @param input the Base64 bytes
	 * @return the decoded bytes
	 */
	public static byte[] decode(byte[] input) {
		return Base64.decode(input, Base64.DEFAULT);
	}

}
