package com.easemob;

// Stand-in for the EaseMob chat SDK's EMConnectionListener: the chat connection's state.

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
