/*
 * Computes MD5 digests of strings, byte arrays or streams and renders them as Base64 or hex text.
 * String inputs are encoded as UTF-8 bytes, and byte arrays are wrapped in a stream. Every path
 * ends in md5Stream, which reads the data in chunks into a MessageDigest.
 */
package com.jaltato.encryption;

import com.jaltato.encryption.CryptoConstants.Algorithms;
import com.jaltato.encryption.CryptoConstants.Charsets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
	public static String md5Base64String(String message) {
		// An encoding failure leaves the empty string as the result rather than null.
		String result = "";
		try {
			result = digestToBase64(message.getBytes(Charsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String digestToBase64(byte[] message) {
		String result;
		try {
			result = new String(Base64Helper.encode(md5(message)), Charsets.UTF_8);
		} catch (UnsupportedEncodingException e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}
	
	public static String md5HexString(String message) {
		String result = "";
		try {
			result = md5HexBytes(message.getBytes(Charsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String md5HexBytes(byte[] message) {
		return HexUtil.bytesToHex(md5(message));
	}

	public static byte[] md5(byte[] message) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(message);
			byte[] result = md5Stream(bais);
			bais.close();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null is returned when reading the stream throws an IOException, and a null from
		// md5Stream is passed straight through the earlier return.
		return null;
	}

	/**
	 * digest with MD5
	 * 
	 * @param inputStream the input stream.
	 * @return digest byte array
	 */
	public static byte[] md5Stream(InputStream inputStream) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(Algorithms.MD5);
			int length;
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 8192 bytes is fed to the digest.
			while ((length = inputStream.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, length);
			}
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
