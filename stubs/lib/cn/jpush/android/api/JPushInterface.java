/*
 * The id is the first 20 of a random UUID's 32 hex digits, made on the first call and reused
 * after; init only ensures it exists.
 */
package cn.jpush.android.api;

// Stand-in for JPush's JPushInterface: no push service is reached. The device's registration id is
// made locally once (random) and kept in its own SharedPreferences file. A push reaches the app only
// when a test plays the push server through deliver, which sends the broadcast JPush would send.

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "stub_jpush";
	private static final String KEY_ID = "registration_id";

	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
			prefs.edit().putString(KEY_ID, id).apply();
		}
		return id;
	}

	/**
	 * Plays the push server: sends this app JPush's broadcast for action (a custom message received
	 * while it runs, or a notification the user opened) with the push's extras JSON, to the app's
	 * package and category, under its JPUSH_MESSAGE permission.
	 */
	public static void deliver(Context context, String action, String extras) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent, context.getPackageName() + ".permission.JPUSH_MESSAGE");
	}
}
