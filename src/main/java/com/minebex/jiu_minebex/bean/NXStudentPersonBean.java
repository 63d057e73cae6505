/*
 * Models one page of students shown to a merchant: the status/message envelope and dates, one
 * DatesBean per student with profile text and two int flags. Getters return fields as stored and
 * setters overwrite them; no flag or text is checked here.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * A page of students a merchant can contact (university/queryUniversityPulsePool).
 */
public class NXStudentPersonBean {
    private String status;
    private String message;
    /**
     * Null until set, so check it before iterating.
     */
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    public static class DatesBean {
        /**
         * The student's user id; a row has no other id, so uid is the only key for acting on that
         * student.
         */
        private String uid;
        private String headPortrait;
        private String userNickname;
        private String universityName;
        private String personalProfile;
        /** 0 until the real name is verified. */
        private int realNameStaue;
        /** 0 for no membership. */
        private int memberLevel;

        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public String getUserNickname() { return userNickname; }
        public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
        public String getUniversityName() { return universityName; }
        public void setUniversityName(String universityName) { this.universityName = universityName; }
        public String getPersonalProfile() { return personalProfile; }
        public void setPersonalProfile(String personalProfile) { this.personalProfile = personalProfile; }
        /**
         * An int, so a field never sent reads 0 and the student looks unverified.
         */
        public int getRealNameStaue() { return realNameStaue; }
        public void setRealNameStaue(int realNameStaue) { this.realNameStaue = realNameStaue; }
        /**
         * Also reads 0 when never sent, which shows as no membership.
         */
        public int getMemberLevel() { return memberLevel; }
        public void setMemberLevel(int memberLevel) { this.memberLevel = memberLevel; }
    }
}
