package com.easemob.chat;

// Stand-in for the EaseMob chat SDK's EMChatOptions: the notification switches (there is no chat
// server, so nothing is ever notified).

public class EMChatOptions {

	public void setShowNotificationInBackgroud(boolean show) {
	}

	public void setNotifyBySoundAndVibrate(boolean notify) {
	}
}
