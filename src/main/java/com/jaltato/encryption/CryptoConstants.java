/*
 * Groups shared string constants into nested holders: a log tag, the UTF-8 charset name, and the
 * algorithm and cipher transformation names used by helpers such as DigestUtil.
 */
package com.jaltato.encryption;

/**
 * 常量名称定义
 */
public class CryptoConstants {
	public static class Tag {
		public static final String TAG = "Crypto";
	}
	
	public static class Charsets {

		public static final String UTF_8 = new String("UTF-8");
	}

	public static class Algorithms {
		public static final String AES = new String("AES");
		public static final String MD5 = new String("MD5");
		public static final String SHA1PRNG = new String("SHA1PRNG");
		public static final String RSA = new String("RSA");
		/**
		 * Transformation strings take the form algorithm/mode/padding.
		 */
		public static final String RSA_PKCS1_TRANSFORM = new String("RSA/ECB/PKCS1Padding");
	}

	public static class CipherTransforms {
		
		public static final String AES_CBC_TRANSFORM = new String("AES/CBC/PKCS5Padding");
	}
}
