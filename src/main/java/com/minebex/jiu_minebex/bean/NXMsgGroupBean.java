package com.minebex.jiu_minebex.bean;

/**
 * One row of the message tab, built by NXMsgChildFragment from a group of NXMsgBean: the group's type code ("1000"
 * system, "1001" personal, "1002" project assistant, "1003" courses), its counts, last message, title and push time.
 */
public class NXMsgGroupBean {
    private String type;
    private int num;
    private int unreadNum;
    private String message;
    private String typeText;
    private String time;

    public NXMsgGroupBean(String type, int num, int unreadNum, String message, String typeText, String time) {
        this.type = type;
        this.num = num;
        this.unreadNum = unreadNum;
        this.message = message;
        this.typeText = typeText;
        this.time = time;
    }

    public String getType() { return type; }
    public int getNum() { return num; }
    public int getUnreadNum() { return unreadNum; }
    public String getMessage() { return message; }
    public String getTypeText() { return typeText; }
    public String getTime() { return time; }
}
