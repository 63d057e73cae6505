/*
 * Data holder for a project-detail response. It uses the same status, message and dates layout as
 * LookProjectBean, but its DatesBean adds location, owner, profile, follow and completeness
 * fields. Every member is a plain getter or setter, so values are stored and returned exactly as
 * set, with no conversion or checking.
 */
package com.minebex.jiu_minebex.ui.look_project;

import java.util.List;

public class NXProjectDestailBean {

    private String status;
    private String message;
    /**
     * Null until set. getDates returns this list itself rather than a copy, so edits through it
     * change the bean.
     */
    private List<DatesBean> dates;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DatesBean> getDates() {
        return dates;
    }

    public void setDates(List<DatesBean> dates) {
        this.dates = dates;
    }

    /**
     * Mixes String fields, most ending in _s, with int flags and counters. Strings start null,
     * ints start 0, and an unset int cannot be told apart from a real 0.
     */
    public static class DatesBean {

        private String id;
        private String projectName_s;
        private String industryLabelId_s;
        private String recruitmentNum_s;
        /**
         * projectProfileId_s and projectProfileText_s are separate fields, and setting one never
         * fills the other.
         */
        private String projectProfileId_s;
        private String projectPhase_s;
        private String projectTargeting_s;
        private String projectImage_s;
        private String projectAmount_s;
        private String uid_s;
        private int likes;
        private int commentVolume;
        private int pageviews;
        private int statueLikes;
        /**
         * The address and both coordinates are stored as text. A caller that needs numbers must
         * parse latitude_s and longitude_s itself, and Double.parseDouble throws on a null, empty
         * or malformed value.
         */
        private String address_s;
        private String latitude_s;
        private String longitude_s;
        /**
         * headPortrait and userNickName have no _s suffix but are Strings like the others.
         */
        private String headPortrait;
        private String userNickName;
        private String aptitudeHonor_s;
        private String city_s;
        /**
         * followStatue, followNum and isPerfect are ints, and any of them reads 0 if it was never
         * set.
         */
        private int followStatue;
        private int followNum;
        private String province_s;
        private String projectProfileText_s;
        private int isPerfect;

        /**
         * Returns the raw int as stored. Nothing here maps it to a boolean or checks its range.
         */
        public int getIsPerfect() {
            return isPerfect;
        }

        public void setIsPerfect(int isPerfect) {
            this.isPerfect = isPerfect;
        }


        public String getProjectProfileText_s() {
            return projectProfileText_s;
        }

        public void setProjectProfileText_s(String projectProfileText_s) {
            this.projectProfileText_s = projectProfileText_s;
        }

        /**
         * Raw int as stored. No other field is updated when it changes, so followNum does not
         * follow it.
         */
        public int getFollowStatue() {
            return followStatue;
        }

        public void setFollowStatue(int followStatue) {
            this.followStatue = followStatue;
        }

        public int getFollowNum() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public String getAddress_s() {
            return address_s;
        }

        public void setAddress_s(String address_s) {
            this.address_s = address_s;
        }

        public String getAptitudeHonor_s() {
            return aptitudeHonor_s;
        }

        public void setAptitudeHonor_s(String aptitudeHonor_s) {
            this.aptitudeHonor_s = aptitudeHonor_s;
        }

        public String getCity_s() {
            return city_s;
        }

        public void setCity_s(String city_s) {
            this.city_s = city_s;
        }

        public int getCommentVolume() {
            return commentVolume;
        }

        public void setCommentVolume(int commentVolume) {
            this.commentVolume = commentVolume;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        /**
         * id is a String, so two ids should be compared with equals rather than ==.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIndustryLabelId_s() {
            return industryLabelId_s;
        }

        public void setIndustryLabelId_s(String industryLabelId_s) {
            this.industryLabelId_s = industryLabelId_s;
        }

        public String getLatitude_s() {
            return latitude_s;
        }

        public void setLatitude_s(String latitude_s) {
            this.latitude_s = latitude_s;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getLongitude_s() {
            return longitude_s;
        }

        public void setLongitude_s(String longitude_s) {
            this.longitude_s = longitude_s;
        }

        public int getPageviews() {
            return pageviews;
        }

        public void setPageviews(int pageviews) {
            this.pageviews = pageviews;
        }

        public String getProjectAmount_s() {
            return projectAmount_s;
        }

        public void setProjectAmount_s(String projectAmount_s) {
            this.projectAmount_s = projectAmount_s;
        }

        public String getProjectImage_s() {
            return projectImage_s;
        }

        public void setProjectImage_s(String projectImage_s) {
            this.projectImage_s = projectImage_s;
        }

        public String getProjectName_s() {
            return projectName_s;
        }

        public void setProjectName_s(String projectName_s) {
            this.projectName_s = projectName_s;
        }

        public String getProjectPhase_s() {
            return projectPhase_s;
        }

        public void setProjectPhase_s(String projectPhase_s) {
            this.projectPhase_s = projectPhase_s;
        }

        public String getProjectProfileId_s() {
            return projectProfileId_s;
        }

        public void setProjectProfileId_s(String projectProfileId_s) {
            this.projectProfileId_s = projectProfileId_s;
        }

        public String getProjectTargeting_s() {
            return projectTargeting_s;
        }

        public void setProjectTargeting_s(String projectTargeting_s) {
            this.projectTargeting_s = projectTargeting_s;
        }

        public String getProvince_s() {
            return province_s;
        }

        public void setProvince_s(String province_s) {
            this.province_s = province_s;
        }

        public String getRecruitmentNum_s() {
            return recruitmentNum_s;
        }

        public void setRecruitmentNum_s(String recruitmentNum_s) {
            this.recruitmentNum_s = recruitmentNum_s;
        }

        public int getStatueLikes() {
            return statueLikes;
        }

        public void setStatueLikes(int statueLikes) {
            this.statueLikes = statueLikes;
        }

        public String getUid_s() {
            return uid_s;
        }

        public void setUid_s(String uid_s) {
            this.uid_s = uid_s;
        }

        /**
         * Last accessor pair. No field is derived from another, so each setter changes only its
         * own field.
         */
        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }
    }
}
