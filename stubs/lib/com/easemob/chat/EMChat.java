package com.easemob.chat;

// Stand-in for the EaseMob chat SDK's EMChat: no chat server is reached (the app's own chat goes
// through its backend); it only records that the app has finished its start-up.

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();
	private boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void setAppInited() {
		appInited = true;
	}
}
