package com.milevo.SKHEROCOLLECT.common;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps payloads with a keyed SHA-1 digest and AES. encrypt puts the digest in front of the input
 * and encrypts the whole buffer, and decrypt decrypts, splits off the digest and rejects data
 * whose digest does not match. The digest is SHA-1 over the key bytes followed by the SHA-1 of the
 * key, a space and the data. Both public entry points use the class's fixed key strings, log any
 * exception through SNGUtil and return null on failure, so callers must check for null.
 */
public class Crypt {
	/**
	 * 서버 인증용 AES 키
	 */
	private static final String SERVER_AES_KEY = "YOUR_AES_KEY_16B";
	/**
	 * 서버 인증용 MAC 키
	 */
	private static final String SERVER_MAC_KEY = "YOUR_MAC_KEY";
	
	/**
	 * 암호화
	 */
	public static byte[] encrypt(byte[] input) {
	    byte[] ret = null;
	    try	{
	        ret = encryptByAESAndHash(SERVER_AES_KEY, SERVER_MAC_KEY, input);
	    }
	    catch (Exception ex) {
	    	SNGUtil.logW(ex);
	    }	    
	    return ret;
	}
	
	public static byte[] decrypt(byte[] input) {
	    byte[] ret = null;
	    try	{
	        ret = decryptByAESAndHash(SERVER_AES_KEY, SERVER_MAC_KEY, input);
	    }
	    catch (Exception ex) {
	    	SNGUtil.logW(ex);
	    }
	    
	    return ret;
	}	
	
	private static byte[] getHash(byte[] src, String macKey) throws NoSuchAlgorithmException, UnsupportedEncodingException {
	    // The MAC key's UTF-8 bytes and a one-byte space come before the data in the inner hash.
	    byte[] macKeyBytes = macKey.getBytes("UTF8");
	    int macKeyBytesLen = macKeyBytes.length;
	    byte[] spaceData = new String(" ").getBytes("UTF8");
	    int spaceDataLen = spaceData.length;
	    
	    byte[] data = new byte[macKeyBytesLen + spaceDataLen + src.length];
	    System.arraycopy(macKeyBytes, 0, data, 0, macKeyBytesLen);
	    System.arraycopy(spaceData, 0, data, macKeyBytesLen, spaceDataLen);
	    System.arraycopy(src, 0, data, macKeyBytesLen + spaceDataLen, src.length);
	    
	    // get sha-1 hash.
	    MessageDigest digest = MessageDigest.getInstance("SHA-1");
	    digest.update(data);
	    byte[] sha = digest.digest();
	    
	    // The outer hash covers the key bytes followed by the inner digest; digest() resets the
	    // MessageDigest, so reusing it here starts from an empty state.
	    byte[] temp = new byte[digest.getDigestLength() + macKeyBytesLen];
	    System.arraycopy(macKeyBytes, 0, temp, 0, macKeyBytesLen);
	    System.arraycopy(sha, 0, temp, macKeyBytesLen, digest.getDigestLength());
	    digest.update(temp);
	    return digest.digest();	    
	}
	
	private static int getHashLength() throws NoSuchAlgorithmException {
	    MessageDigest digest = MessageDigest.getInstance("SHA-1");
	    return digest.getDigestLength();
	}
	
	public static byte[] encryptByAESAndHash(String aesKey, String macKey, byte[] input)
	   throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
	   		  UnsupportedEncodingException, InvalidKeyException {
		// The plaintext is the 20-byte digest followed by the input, so a 30-byte input becomes a
		// 50-byte buffer before encryption.
		byte[] hash = getHash(input, macKey);
		byte[] data = new byte[hash.length + input.length];
		System.arraycopy(hash, 0, data, 0, hash.length);
		System.arraycopy(input, 0, data, hash.length, input.length);
		
		byte[] encData = AES256EncryptWithKey(aesKey, data);
		return encData;
	}
	
	public static byte[] decryptByAESAndHash(String aesKey, String macKey, byte[] input)
	   throws Exception {
	    try {
  		byte[] decData = AES256DecryptWithKey(aesKey, input);
  		
  		int hashLen = getHashLength();
  		// If the decrypted data is shorter than 20 bytes, bodyLen is negative and the array
  		// allocation throws, which decrypt turns into null.
  		int bodyLen = decData.length - hashLen;
  		
  		byte[] hash = new byte[hashLen];
  		byte[] body = new byte[bodyLen];
  		
  		System.arraycopy(decData, 0, hash, 0, hashLen);
  		System.arraycopy(decData, hashLen, body, 0, bodyLen);
  			    
  		byte[] compare = getHash(body, macKey);
  		// Stops at the first differing byte and throws a plain Exception, which also ends in null
  		// from decrypt.
  		for (int i = 0, compareLength = compare.length; i < compareLength; i++) {
  			if (compare[i] != hash[i]) {
                throw new Exception("hash check error");
  			}
  		}
  		return body;
	    } catch (BadPaddingException bpe) {
	        debugPrintBytes(input, "decrypt error dump");
	        throw bpe;
	    }
	}
	
	private static byte[] AES256EncryptWithKey(String key, byte[] input)
		   throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
	{
		// The AES key size follows the UTF-8 length of the key string, which must be 16, 24 or 32
		// bytes, or init throws InvalidKeyException.
		SecretKey secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");          
		// The plain "AES" transformation leaves the mode and padding to the provider default, so
		// both directions must use this same string.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] result = cipher.doFinal(input);
		return result;
	}
	
	private static byte[] AES256DecryptWithKey(String key, byte[] input)
	   throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
	{
	    SecretKey secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.DECRYPT_MODE, secretKey);
	    return cipher.doFinal(input);
	}	
	
   /**
    * Logs the bytes in hex, 16 per line; 20 bytes give one full line ending in CRLF and a second
    * line of 4 values, each followed by a space.
    */
   private static void debugPrintBytes(byte[] src, String title) {
        if (src == null) {
            return;
        }
        
        try {
            if (title != null) {
            	SNGUtil.logW(title);
            }
            int srcLength = src.length;
            SNGUtil.logW("length:" + srcLength);
            SNGUtil.logW("values:");
            int cnt = 0;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < srcLength; i++)
            {
                // Negative bytes print as their unsigned two-digit value, so -1 appears as ff.
                buffer.append(String.format("%02x", src[i]));
                if (++cnt >= 16)
                {
                    buffer.append("\r\n");
                    cnt = 0;
                }
                else {
                    buffer.append(" ");
                }                
            }
            SNGUtil.logW(buffer.toString());
        }
        catch (Exception ex) {
        }
    }
}
