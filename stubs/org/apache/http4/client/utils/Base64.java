// Stand-in for the repackaged HttpClient's Base64 helper: hands on to java.util.Base64
// (no line breaks when encoding; line breaks and other non-alphabet bytes are skipped when decoding).
package org.apache.http4.client.utils;

public class Base64 {
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
