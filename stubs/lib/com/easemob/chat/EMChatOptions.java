package com.easemob.chat;

// Stand-in for the EaseMob chat SDK's EMChatOptions: the notification switches (there is no chat
// server, so nothing is ever notified).

public class EMChatOptions {

	private boolean showNotificationInBackground = true;
	private boolean notifyBySoundAndVibrate = true;

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackground = show;
	}

	public void setNotifyBySoundAndVibrate(boolean notify) {
		notifyBySoundAndVibrate = notify;
	}
}
