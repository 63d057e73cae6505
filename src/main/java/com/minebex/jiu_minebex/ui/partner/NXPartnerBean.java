/*
 * Maps a paged partner response into status, message and a list of DatesBean entries, each with
 * plain getters and setters. Nothing is parsed or checked here, so the label strings and the list
 * reach callers exactly as they were set.
 */
package com.minebex.jiu_minebex.ui.partner;

import java.util.List;

/**
 * A page of partners (userInfo/userList): each with uid, nickname, head, verification, city, profile, and the
 * names of their personal targeting and industry labels, comma-separated (the list shows the first of each).
 */
public class NXPartnerBean {
    /**
     * Kept as text; no success check is made here, so callers must compare it themselves.
     */
    private String status;
    private String message;
    /**
     * Null when the response has no list; the list is held by reference, not copied.
     */
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    /**
     * Static nested, so entries can be created without an outer NXPartnerBean instance.
     */
    public static class DatesBean {
        private String uid;
        private String userNickname;
        private String headPortrait;
        /** 0 until the real name is verified. */
        private int realNameStaue;
        private String city;
        private String personalProfileId;
        /**
         * Stored unsplit; any splitting happens in callers.
         */
        private String personalTargeting;
        /**
         * Same as the targeting names: one comma-separated string, not a list.
         */
        private String industryLabel;

        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getUserNickname() { return userNickname; }
        public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        /**
         * An int defaults to 0, so a value missing from the response reads the same as not
         * verified.
         */
        public int getRealNameStaue() { return realNameStaue; }
        public void setRealNameStaue(int realNameStaue) { this.realNameStaue = realNameStaue; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getPersonalProfileId() { return personalProfileId; }
        public void setPersonalProfileId(String personalProfileId) { this.personalProfileId = personalProfileId; }
        public String getPersonalTargeting() { return personalTargeting; }
        public void setPersonalTargeting(String personalTargeting) { this.personalTargeting = personalTargeting; }
        public String getIndustryLabel() { return industryLabel; }
        public void setIndustryLabel(String industryLabel) { this.industryLabel = industryLabel; }
    }
}
