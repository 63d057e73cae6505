/*
 * Models the message-list response. status and message form the envelope, and dates holds the
 * messages, one DatesBean each with title, text, type and time. Nothing here is parsed or checked:
 * each getter returns its field as stored and each setter overwrites it, so a caller walks
 * getDates() and reads each entry.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The messages of one group (userPush/queryUserMessageList): title, text, type code and creation time in epoch
 * milliseconds.
 */
public class NXMsgListBean {
    private String status;
    private String message;
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    public static class DatesBean {
        private String mTitle;
        private String message;
        private String messageType;
        /**
         * A long, because a millisecond timestamp is too large for an int; an entry never given a
         * value reads 0, the epoch start.
         */
        private long createTime;

        public String getMTitle() { return mTitle; }
        public void setMTitle(String mTitle) { this.mTitle = mTitle; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public String getMessageType() { return messageType; }
        public void setMessageType(String messageType) { this.messageType = messageType; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
    }
}
