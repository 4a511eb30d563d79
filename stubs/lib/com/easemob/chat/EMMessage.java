package com.easemob.chat;

// Stand-in for the EaseMob chat SDK's EMMessage: a chat message with its sender, receiver, body
// and extra attributes. One arrives only through EMChatManager.receive.

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	private String msgId;
	private String from;
	private String to;
	/**
	 * A plain String here, while the SDK's getBody returns a MessageBody object.
	 */
	private String body;
	/**
	 * A String fixed at "Chat", while the SDK's getChatType returns the ChatType enum.
	 */
	private String chatType = "Chat";
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public EMMessage(String msgId, String from, String to, String body) {
		this.msgId = msgId;
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getBody() {
		return body;
	}

	public String getChatType() {
		return chatType;
	}

	public String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	public int getIntAttribute(String name, int defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
	}
}
