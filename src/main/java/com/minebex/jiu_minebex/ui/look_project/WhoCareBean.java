/*
 * Holds one response listing who viewed a project or a user: status, message and a DatesBean with
 * the overall count and one page of viewers. Each ListBean pairs a viewer's uid, nickname, avatar
 * and look time with three int states. Every accessor simply reads or writes its field, so unset
 * strings stay null and unset ints read as 0.
 */
package com.minebex.jiu_minebex.ui.look_project;

import java.util.List;

/**
 * Who viewed a project or a user (userLook/selectUserLookList): their total in dates.num and a page of them in
 * dates.list, each with the viewer, the time and the follow states between them (statue: 1 followed, 2 mutual,
 * 3 or 4 not followed; projectFollowStatue / userFollowStatue 4 when the viewer only looked, without following).
 */
public class WhoCareBean {
    private String status;
    private String message;
    /**
     * dates is a single object rather than a list, so the count and the page arrive together.
     */
    private DatesBean dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DatesBean getDates() { return dates; }
    public void setDates(DatesBean dates) { this.dates = dates; }

    public static class DatesBean {
        /**
         * num counts all viewers while list holds one page, so num can exceed list.size(); for
         * example, 35 viewers shown 20 to a page give num 35 and a first list of 20.
         */
        private int num;
        /**
         * setList stores the given list itself, so appending a further page to it changes what
         * getList returns.
         */
        private List<ListBean> list;

        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean {
            private String uid;
            private String userNickname;
            private String headPortrait;
            /**
             * lookTime is kept as text, so it is shown or parsed as it arrives.
             */
            private String lookTime;
            /**
             * An unset statue reads as 0, which is none of the values 1 to 4 that the states use.
             */
            private int statue;
            private int projectFollowStatue;
            /**
             * The two follow states are separate ints, so a row can carry one for the project and
             * one for the user independently.
             */
            private int userFollowStatue;

            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getUserNickname() { return userNickname; }
            public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            public String getLookTime() { return lookTime; }
            public void setLookTime(String lookTime) { this.lookTime = lookTime; }
            public int getStatue() { return statue; }
            public void setStatue(int statue) { this.statue = statue; }
            public int getProjectFollowStatue() { return projectFollowStatue; }
            public void setProjectFollowStatue(int projectFollowStatue) { this.projectFollowStatue = projectFollowStatue; }
            public int getUserFollowStatue() { return userFollowStatue; }
            public void setUserFollowStatue(int userFollowStatue) { this.userFollowStatue = userFollowStatue; }
        }
    }
}
