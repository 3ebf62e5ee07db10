// Game-server stand-in for tests and the start command: the body encoding of the client's common/Crypt
// (AES-128/ECB/PKCS5 over SHA-1 MAC || message, same keys), used for requests and replies alike.
package gameserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
	private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
	private static final byte[] MAC_KEY = "YOUR_MAC_KEY".getBytes(StandardCharsets.UTF_8);

	private Crypto() {
	}

	/** mac(M) = SHA1(K || SHA1(K || " " || M)). */
	static byte[] mac(byte[] m) throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		sha.update(MAC_KEY);
		sha.update((byte) ' ');
		sha.update(m);
		byte[] inner = sha.digest();
		sha.update(MAC_KEY);
		sha.update(inner);
		return sha.digest();
	}

	static byte[] encrypt(byte[] m) throws Exception {
		byte[] h = mac(m);
		byte[] plain = new byte[h.length + m.length];
		System.arraycopy(h, 0, plain, 0, h.length);
		System.arraycopy(m, 0, plain, h.length, m.length);
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
		return c.doFinal(plain);
	}

	/** The message, or null when the padding or the MAC does not check. */
	static byte[] decrypt(byte[] body) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
			byte[] plain = c.doFinal(body);
			if (plain.length < 20) {
				return null;
			}
			byte[] m = Arrays.copyOfRange(plain, 20, plain.length);
			return Arrays.equals(Arrays.copyOfRange(plain, 0, 20), mac(m)) ? m : null;
		} catch (Exception e) {
			return null;
		}
	}
}
