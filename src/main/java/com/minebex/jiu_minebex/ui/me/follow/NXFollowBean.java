/*
 * Holds the parsed answer of the follow-list request: a status and message for the whole call, and
 * in dates one entry per user with their id, nickname, avatar, sex, last active time and follow
 * relation. A field the answer leaves out keeps its Java default, null for the strings and the
 * list and 0 for the ints, so a missing sex reads as a man.
 */
package com.minebex.jiu_minebex.ui.me.follow;

import java.util.List;

/**
 * The users who follow or are followed by the user (userInfo/selectUserFollow): statue 1 followed by the user,
 * 2 mutual, 4 follows the user only.
 */
public class NXFollowBean {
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
        private String uid;
        private String userNickname;
        private String headPortrait;
        /** 0 for a man, 1 for a woman. */
        private int sex;
        private String activeTime;
        /**
         * Defaults to 0 when the answer leaves it out, a value that matches none of 1, 2 or 4.
         */
        private int statue;

        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getUserNickname() { return userNickname; }
        public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public int getSex() { return sex; }
        public void setSex(int sex) { this.sex = sex; }
        public String getActiveTime() { return activeTime; }
        public void setActiveTime(String activeTime) { this.activeTime = activeTime; }
        public int getStatue() { return statue; }
        public void setStatue(int statue) { this.statue = statue; }
    }
}
