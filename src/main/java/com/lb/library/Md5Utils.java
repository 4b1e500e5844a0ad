/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns 32 lowercase hex
 * digits; if that fails, including for null, it returns the decimal hashCode or "0".
 */
package com.lb.library;

import java.security.MessageDigest;

/**
 * 本类不允许外部修改或继承
 */
public final class Md5Utils {
	
	/**
	 * 对某个字符串进行MD5
	 * @param in 输入
	 * @return MD5
	 */
	public static String md5(String in) {
		try {
			byte[] bytes = in.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] md5 = md.digest(bytes);
			StringBuilder hex = new StringBuilder();
			for (byte value : md5) {
				String digits = Integer.toHexString(value & 0xff);
				if (digits.length() == 1) {
					hex.append('0');
				}
				hex.append(digits);
			}
			return hex.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(in != null ? in.hashCode() : 0);
	}
}
