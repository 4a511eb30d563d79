/*
 * Regex checks for phone and email input; matches must cover the whole string.
 */
package com.zalvazo.car.util;

/**
 * 输入校验
 */
public class ValidateUtil {

	/** 11 位大陆手机号：1 开头，第二位 3-9 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmailValid(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
