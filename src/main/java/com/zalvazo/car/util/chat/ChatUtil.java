/*
 * Reports whether the given id equals the current user's id as returned by UserDao.getUserId().
 */
package com.zalvazo.car.util.chat;

import com.zalvazo.car.dao.UserDao;

public class ChatUtil {

	public static boolean isSender(String ease) {
		return UserDao.getUserId().equals(ease);
	}
}
