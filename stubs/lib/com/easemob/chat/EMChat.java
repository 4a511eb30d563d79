package com.easemob.chat;

// Stand-in for the EaseMob chat SDK's EMChat: no chat server is reached (the app's own chat goes
// through its backend), so there is nothing to do when the app has finished its start-up.

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void setAppInited() {
	}
}
