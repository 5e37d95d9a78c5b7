package com.pet.qrcode.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {
	/**
	 * Matches a 1 followed by exactly ten digits, so "13800000002" passes and "1380000" fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * 是否为11位大陆手机号（以1开头）
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
