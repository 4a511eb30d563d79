/*
 * Routes push-service broadcasts: a tapped notification starts MainActivity with the push extras
 * string, and a message arriving while the app runs is posted on the default EventBus. Any other
 * action is ignored.
 */
package com.zalvazo.car.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvazo.car.eventbus.JPushEvent;
import com.zalvazo.car.ui.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 极光推送的广播：点开通知时带着推送的附加字段（"jpush"）打开 MainActivity；应用运行中收到的推送
 * 以 JPushEvent 交给 MainActivity。
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read before the action check; null when the push carried no extras.
		String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent main = new Intent(context, MainActivity.class);
			// A receiver's Context is not an Activity, so starting one from it needs NEW_TASK.
			main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			main.putExtra("jpush", extras);
			context.startActivity(main);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			EventBus.getDefault().post(new JPushEvent(extras));
		}
	}
}
