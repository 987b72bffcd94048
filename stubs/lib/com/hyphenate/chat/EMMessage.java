// Stand-in for the Easemob IM SDK 3.x: a chat message with attributes; written from the app's calls.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    /**
     * Only text messages exist in this stub, whereas the Easemob SDK's Type also covers image,
     * voice, video, location, file and command messages.
     */
    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    private final Type type;
    private final EMMessageBody body;
    private final Direct direct;
    private final String msgId;
    private final long msgTime;
    private final Map<String, Object> attributes;
    private String from;
    private final String to;
    private boolean unread;

    private EMMessage(Type type, EMMessageBody body, Direct direct, String msgId, long msgTime,
                      Map<String, Object> attributes, String from, String to) {
        this.type = type;
        this.body = body;
        this.direct = direct;
        this.msgId = msgId;
        this.msgTime = msgTime;
        this.attributes = attributes;
        this.from = from;
        this.to = to;
        this.unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), Direct.SEND, UUID.randomUUID().toString(),
                System.currentTimeMillis(), new HashMap<>(), EMClient.getInstance().getCurrentUser(), username);
    }

    EMMessage receivedCopy() {
        return new EMMessage(type, body, Direct.RECEIVE, msgId, msgTime, new HashMap<>(attributes), from, to);
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** The other party: the receiver of a sent message, the sender of a received one. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
