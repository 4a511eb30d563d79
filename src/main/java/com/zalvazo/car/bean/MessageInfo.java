/*
 * Carries one chat message between two user ids: its type, content, local file path, voice length,
 * send time, and read and send states. It has only getters and setters, so the meaning of every
 * code is kept by its callers.
 */
package com.zalvazo.car.bean;

/**
 * One chat message.
 */
public class MessageInfo {
    String id;//消息id
    String fromuid;//发送者id
    String touid;//接收者id
    String msgtype;//消息类型(text, image, voice)
    String content;//内容(文本,或图片、语音的地址)
    String filepath;//本地文件路径(发送中的图片、语音)
    /**
     * Length and time are kept as text, so callers must parse them before doing arithmetic; for
     * example, "1500" in sendtime is milliseconds written as digits.
     */
    String shichang;//语音时长(秒)
    String sendtime;//发送时间(毫秒)
    /**
     * A new instance starts at 0, so it reads as unread until setIsread is called.
     */
    int isread;//是否已读(0:未读)
    /**
     * A new instance starts at 0, which counts as sent. A message that is queued or still sending
     * must be set to 3 or 4 explicitly, or it will show as already sent.
     */
    int sendend;//发送状态(0,1:已发送 2:失败 3:发送中 4:未发送)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getShichang() {
        return shichang;
    }

    public void setShichang(String shichang) {
        this.shichang = shichang;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getSendend() {
        return sendend;
    }

    public void setSendend(int sendend) {
        this.sendend = sendend;
    }
}
