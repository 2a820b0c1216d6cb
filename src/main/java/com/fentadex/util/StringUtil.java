/*
 * Null and empty-text checks, plus display formatting that splits a number into dash-separated
 * groups or masks the middle digits of a phone number.
 */
package com.fentadex.util;

/**
 * 字符串判断与号码显示格式
 */
public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 号码每 groupSize 位用 "-" 隔开，例如 ("4008123456", 4) 得到 "4008-1234-56"。null 得到 ""。
	 */
	public static String format(String text, int groupSize) {
		if (text == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// A dash goes before every index that is a multiple of groupSize except index 0. A
			// groupSize of 0 throws ArithmeticException once the text has two characters.
			if (i > 0 && i % groupSize == 0) sb.append('-');
			sb.append(text.charAt(i));
		}
		return sb.toString();
	}

	public static String formatText(String text, int groupSize) {
		return format(text, groupSize);
	}

	public static String formatNumber(String text, int groupSize) {
		return format(text, groupSize);
	}

	/**
	 * 绑定手机只显示前三位和后四位，例如 "13812345678" 显示为 "138****5678"。
	 */
	public static String formatPhone(String phone) {
		char[] chars = phone.toCharArray();
		// Masks indexes 3 to 6 only as far as the text reaches, so "12345" becomes "123**". A null
		// phone throws NullPointerException.
		for (int i = 3; i < 7 && i < chars.length; i++) {
			chars[i] = '*';
		}
		return new String(chars);
	}
}
