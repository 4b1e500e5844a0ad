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
			StringBuilder b = new StringBuilder();
			for (byte c : md5) {
				String r = Integer.toHexString(c & 0xff);
				if (r.length() == 1) {
					b.append('0');
				}
				b.append(r);
			}
			return b.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(in != null ? in.hashCode() : 0);
	}
}
