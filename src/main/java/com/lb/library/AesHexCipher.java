/*
 * Encrypts a string with AES and writes the ciphertext as uppercase hex, and decrypts such hex
 * back to a string. Both directions get their 128-bit key from deriveKey fed the same fixed seed,
 * so decryption only works while that seeded generator keeps yielding the same key.
 */
package com.lb.library;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesHexCipher {
	public static String encrypt(String input) {
		byte[] encrypted = null;
		try {
			byte[] key = deriveKey("SEED_PLACEHOLDER".getBytes());
			byte[] rawData = input.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			encrypted = cipher.doFinal(rawData);   
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything above failed, encrypted is still null and toHex turns it into an empty
		// string.
		return toHex(encrypted) ;
	}

	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		return skey.getEncoded();
	}

	public static String decrypt(String str) {
		String text = null;
		try {
			byte[] key = deriveKey("SEED_PLACEHOLDER".getBytes());
			//hex原始数据
			byte[] rawData = str.length() <= 0 ? null : new byte[str.length()/2];
			for (int i = 0; i < str.length()/2; i++) {
				// Each pair of hex digits becomes one byte, high digit times 16 plus low: "7F"
				// gives 7*16+15 = 127, "FF" gives 255, cast to -1; an odd trailing digit is
				// ignored.
				rawData[i] = (byte) (Integer.parseInt(str.substring(i*2, i*2 + 1), 16) * 16 + Integer.parseInt(str.substring(i*2 + 1, i*2+2), 16));
			}
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decryptedData = cipher.doFinal(rawData);
			text = new String(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure is printed and null is returned.
		return text;
	}
	
	private static String toHex(byte[] array) {
		if (array != null) {
			StringBuffer sb = new StringBuffer(array.length * 2);
			for (int i = 0; i < array.length; i++) {
				// Masking with 0xf after the shift drops the sign bits, so byte -1 gives 15 and
				// 15, written "FF".
				sb.append("0123456789ABCDEF".charAt((array[i] >> 4) & 0xf)).append("0123456789ABCDEF".charAt(array[i] & 0xf));
			}
			return sb.toString();
		} else {
			return "";
		}
	}
}
