/*
 * Static Base64 helpers for raw bytes and for strings. The string forms convert with getBytes()
 * and new String, which use the platform default charset.
 */
package com.milevo.SKHEROCOLLECT.common;

import org.apache.http4.client.utils.Base64;

public class LibBase64 {
	public static String encodeData(byte[] src) {
		String strEnc;
		strEnc = new String(Base64.encode(src));
		return strEnc;
	}
	
	public static byte[] decodeData(String src) {
		byte[] byteDec = null;
		byteDec = Base64.decode(src.getBytes());
		return byteDec;
	}
	
	/**
	 * A string round-trips with decode only when both sides use the same default charset.
	 */
	public static String encode(String src) {
		String strEnc;
		strEnc = new String(Base64.encode(src.getBytes()));
		return strEnc;
	}
	
	public static String decode(String src) {
		String strDec;
		strDec = new String(Base64.decode(src.getBytes()));
		return strDec;
	}
}
