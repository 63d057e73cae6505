/*
 * Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate.chat): small working replacement.
 * A text message: sender, recipient, text, time (ms since the epoch), unread flag and send status.
 */
package com.hyphenate.chat;

import java.util.UUID;

public class EMMessage {
    public enum Status { CREATE, SUCCESS, FAIL }

    private final String msgId;
    private final String to;
    private final String text;
    private final long msgTime;
    String from;
    volatile boolean unread;
    volatile Status status = Status.CREATE;

    private EMMessage(String msgId, String from, String to, String text, long msgTime, boolean unread) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = msgTime;
        this.unread = unread;
    }

    /** A text message to the given user, to be sent with chatManager().sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(UUID.randomUUID().toString(), null, username, content, System.currentTimeMillis(), false);
    }

    EMMessage copyForRecipient() {
        EMMessage copy = new EMMessage(msgId, from, to, text, msgTime, true);
        copy.status = Status.SUCCESS;
        return copy;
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

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Status status() {
        return status;
    }
}
