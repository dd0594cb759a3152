package com.wbtech.ums.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	/** This array is a lookup table that translates 6-bit positive integer index values into their "Base64 Alphabet" equivalents
	  * as specified in Table 1 of RFC 2045 */
	 private static final char[] ALPHABET
	   = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	 
	 /** -- encoding part -- */
	
	/**
	   * Encodes octets into Base64
	   *
	   * @param octetString
	   *            Array containing string of octets
	   * @return String containing Base64 characters
	   */
	public static String encode(byte[] octetString) {
	    int bits24;
	    int bits6;
	    /** 3 bytes = 24bits, When encoding 3 unsigned bytes into base64
	     ** we need 4 of 6bits unsed values */
	    StringBuffer buf = new StringBuffer(octetString.length * 3 / 2);//这里设置fix长度
	    int pos = 0;
	    int octetLength = octetString.length;
	    // The loop runs while at least three bytes remain; an empty array skips it and both tail
	    // branches, giving an empty string.
	    int end = octetLength - 3;
	 
	    //3 byte encoding
	    int lineBreakCounter = 0;
	    while (pos <= end) {
	    	// Example: "Man" is 0x4D616E, whose four 6-bit values 19, 22, 5, 46 give "TWFu".
	    	bits24 = (octetString[pos++] & 0xFF) << 16;
	    	bits24 |= (octetString[pos++] & 0xFF) << 8;
	    	bits24 |= (octetString[pos++] & 0xFF);
	    	bits6 = (bits24 & 0xFC0000) >> 18;
	    	
	    	buf.append(ALPHABET[bits6]);
	    	bits6 = (bits24 & 0x3F000) >> 12;
	    	
	    	buf.append( ALPHABET[bits6]);
	    	bits6 = (bits24 & 0xFC0) >> 6;
	    	
	    	buf.append(ALPHABET[bits6]);
	    	bits6 = (bits24 & 0x3F);
	    	
	    	buf.append(ALPHABET[bits6]);
	    	//insert a space after every 15 groups of 4 characters
	    	if(lineBreakCounter >= 14) {
	    		// decodeInto skips this space between groups, so the output still decodes.
	    		buf.append(" ");
	    		lineBreakCounter = 0;
	    	} else {
	    		++lineBreakCounter;
	    	}
	    }
	    // Two bytes left give three symbols and one '='; one byte left gives two symbols and "==".
	    if (pos == octetLength - 2) {
	    	// 2 byte padded with 1 =
	    	bits24 = (octetString[pos++] & 0xFF) << 16;
	    	bits24 |= (octetString[pos] & 0xFF) << 8;
	    	
	    	bits6 = (bits24 & 0xFC0000) >> 18;
	    	
	    	buf.append( ALPHABET[bits6]);
	    	bits6 = (bits24 & 0x3F000) >> 12;
	    	
	    	buf.append( ALPHABET[bits6]);
	    	bits6 = (bits24 & 0xFC0) >> 6;
	    	
	    	buf.append( ALPHABET[bits6]);
	    	buf.append('=');
	    } else if (pos == octetLength - 1) {
	    	// 1 byte padded with 2 =
	    	bits24 = (octetString[pos] & 0xFF) << 16;
	 
	    	// Example: the single byte 'M' (0x4D) gives 19 and 16, so "TQ==".
	    	bits6 = (bits24 & 0xFC0000) >> 18;
	    	buf.append( ALPHABET[bits6]);
	    	bits6 = (bits24 & 0x3F000) >> 12;
	    	buf.append( ALPHABET[bits6]);
	    	buf.append('=');
	    	buf.append('=');
	 
	    }
	    return buf.toString();
	 }
	 
	 /** -- decoding part -- */
	/**
	   * Number within ALPHABET
	   *
	   * @param symbol
	   *            Code within ALPHABET array
	   * @return 6-bit value of the symbol
	   */
	 private static int charToIndex(char symbol) {
	    int result = 0;
	    if (symbol >= 'A' && symbol <= 'Z') {
		    result = symbol - 0x41;          // -65
	    } else if (symbol >= 'a' && symbol <= 'z') {
	    	result = symbol - 0x61 + 26;     // -71
	    } else if (symbol >= '0' && symbol <= '9') {
	    	result = symbol - 0x30 + 26 + 26; // + 52
	    } else {
	    	switch (symbol) {
	        case '+':
	        	result = 62;
	        	break;
	        case '/':
	        	result = 63;
	        	break;
	        // Padding counts as zero bits; decodeInto stops before writing the bytes it stands
	        // for.
	        case '=':
	        	result = 0;
	        	break;
	        default:
	        	throw new RuntimeException("unexpected code: " + symbol);
	    	}
	    }
	    return result;
	 }
	 
	 /**
	   * Processes the decode of octets
	   *
	   * @param encoded
	   *            Base64 encoded string
	   * @return Array containing decoded data
	   */
	 public static byte[] decode(String encoded) {
		 ByteArrayOutputStream bos = new ByteArrayOutputStream();
	     try {
	    	 decodeInto(encoded, bos);
	     } catch (IOException e) {
	    	 // Only the output stream can throw here, and a ByteArrayOutputStream does not.
	    	 throw new RuntimeException();
	     }
	     byte[] decodedBytes = bos.toByteArray();
	     try {
	    	 bos.close();
	     } catch (IOException ex) {
	     }
		 return decodedBytes;
	    }
	 
	    /**
	    * Appending octets to output steam decoded
		*
		* @param encoded
		*           String containing encoded data
		* @param os
		*           Output stream to append the decoded octects
		* @throws IOException
		*            Exception thrown by the output stream
		*/
	 private static void decodeInto(String encoded, OutputStream os)
			    throws IOException {
	     int pos = 0;
	     int end = encoded.length();
	 
	     while (true) {
	        // Whitespace and control characters are skipped only between 4-symbol groups, never
	        // inside one.
	        while (pos < end && encoded.charAt(pos) <= ' ') {
	        	/** Skip spaces and control characters */
	        	++pos;
	        }
	        // Past this point four symbols must remain; a shorter tail makes charAt throw
	        // StringIndexOutOfBoundsException.
	        if (pos == end) {
	        	return;
	        }
	        /** concat 4 times 6bit in to a single 24bit integer */
	        int int24 = (charToIndex(encoded.charAt(pos)) << 18) +
	        	(charToIndex(encoded.charAt(pos + 1)) << 12) +
	            (charToIndex(encoded.charAt(pos + 2)) << 6) +
	            (charToIndex(encoded.charAt(pos + 3)));
	        os.write((int24 >> 16) & 0x0FF);        //First octet
	        // Decoding ends at the first padded group; any text after it is ignored.
	        if (encoded.charAt(pos + 2) == '=') {
	        	return; //padding, no more octets
	        }
	        os.write((int24 >> 8) & 0x0FF);         //Second octet
	        if (encoded.charAt(pos + 3) == '=') {
	        	return; //padding, no more octets
	        }
	        os.write(int24 & 0x0FF);                 //Third octet
	        pos += 4;
	     }
		}
}
