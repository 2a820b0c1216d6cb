/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * null when MD5 or UTF-8 is unavailable.
 */
package com.fentadex.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	// md5加密
	public static final String md5(String s) {
		String result = null;
		try {
			// 创建一个提供信息摘要算法的对象，初始化为md5算法对象
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 计算后获得字节数组
			md.update(s.getBytes("utf-8"));
			byte[] bytes = md.digest();

			// 把数组每一字节换成16进制连成md5字符串
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < bytes.length; i++) {
				// Java bytes are signed, so adding 256 turns -1 into 255 ("ff"). Values below 16
				// get a leading zero, so 10 gives "0a" and every byte yields two characters.
				int value = bytes[i];
				if (value < 0)
					value += 256;
				if (value < 16)
					sb.append("0");
				sb.append(Integer.toHexString(value));
			}
			md.reset();
			result = sb.toString();
			return result.toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("系统加密异常" + e);
		} catch (UnsupportedEncodingException e) {
			System.out.println("系统加密异常编码" + e);
		}
		return null;
	}
	

	
}
