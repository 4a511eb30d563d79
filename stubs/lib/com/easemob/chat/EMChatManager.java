package com.easemob.chat;

// Stand-in for the EaseMob chat SDK's EMChatManager: there is no chat server (the app's own chat
// goes through its backend). Login and logout succeed at once through the callback, a registered
// connection listener hears that it is connected, and no message ever arrives.

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;
	private String currentUserNick;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String username, String password, EMCallBack callBack) {
		currentUser = username;
		callBack.onSuccess();
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
			listener.onConnected();
		}
	}

	public void logout(EMCallBack callBack) {
		currentUser = null;
		callBack.onSuccess();
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
		if (currentUser != null) {
			listener.onConnected();
		}
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public boolean updateCurrentUserNick(String nick) {
		currentUserNick = nick;
		return true;
	}

	/** 没有聊天服务器，不会收到消息 */
	public EMMessage getMessage(String msgId) {
		return null;
	}
}
