package com.easemob.chat;

// Stand-in for the EaseMob chat SDK's EMChatManager: there is no chat server (the app's own chat
// goes through its backend). Login and logout succeed at once through the callback, a registered
// connection listener hears that it is connected. A message arrives only when a test plays the
// chat server (receive): it is kept and announced by the new-message broadcast, as the SDK does.

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The callback and the listeners run on the caller's thread before login returns, while the
	 * SDK reports from its own background thread.
	 */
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

	/**
	 * Always true here and the nick is dropped, while the SDK stores it for push notifications.
	 */
	public boolean updateCurrentUserNick(String nick) {
		return true;
	}

	/** 收到的消息，没有则 null */
	public EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	/** 聊天服务器替身（测试）送来一条消息：记下它，发出有序的新消息广播（msgid, from） */
	public void receive(Context context, EMMessage message) {
		messages.put(message.getMsgId(), message);
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		context.sendOrderedBroadcast(intent, null);
	}
}
