/*
 * Plain data holder for a response made of a status string, a message and a list of DatesBean
 * project entries. It has one getter and setter per field and no other logic, so values come back
 * exactly as they were set.
 */
package com.minebex.jiu_minebex.ui.look_project;

import java.util.List;

public class LookProjectBean {

    private String status;
    private String message;
    /**
     * Null until setDates is called. getDates hands back this same list, so changes made through
     * the returned list show up in the bean.
     */
    private List<DatesBean> dates;

    /**
     * status and message are stored as given. Nothing here checks or parses them.
     */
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

    /**
     * May return null if setDates was never called, so callers that iterate it should check first.
     */
    public List<DatesBean> getDates() {
        return dates;
    }

    public void setDates(List<DatesBean> dates) {
        this.dates = dates;
    }

    /**
     * One project entry. Its text fields end in _s and stay null until set, while its counters are
     * ints that start at 0. Being a static nested class, it can be created without an outer
     * LookProjectBean.
     */
    public static class DatesBean {

        private String id;
        private String projectName_s;
        private String industryLabelId_s;
        private String recruitmentNum_s;
        private String projectPhase_s;
        private String projectTargeting_s;
        private String refreshTime_s;
        private String projectImage_s;
        private String projectAmount_s;
        private String uid_s;
        /**
         * likes, commentVolume, pageviews, statueLikes and followNum all read 0 when never set,
         * which cannot be told apart from a real zero.
         */
        private int likes;
        private int commentVolume;
        private int pageviews;
        private int statueLikes;
        private int followNum;
        /**
         * The followNum accessors sit ahead of the others but work the same way: a plain read and
         * write of the int field.
         */
        public int getFollowNum() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public int getCommentVolume() {
            return commentVolume;
        }

        public void setCommentVolume(int commentVolume) {
            this.commentVolume = commentVolume;
        }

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

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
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

        public String getProjectTargeting_s() {
            return projectTargeting_s;
        }

        public void setProjectTargeting_s(String projectTargeting_s) {
            this.projectTargeting_s = projectTargeting_s;
        }

        public String getRecruitmentNum_s() {
            return recruitmentNum_s;
        }

        public void setRecruitmentNum_s(String recruitmentNum_s) {
            this.recruitmentNum_s = recruitmentNum_s;
        }

        public String getRefreshTime_s() {
            return refreshTime_s;
        }

        public void setRefreshTime_s(String refreshTime_s) {
            this.refreshTime_s = refreshTime_s;
        }

        public int getStatueLikes() {
            return statueLikes;
        }

        public void setStatueLikes(int statueLikes) {
            this.statueLikes = statueLikes;
        }

        /**
         * Last accessor pair. No field is derived from another, so each setter changes only its
         * own field.
         */
        public String getUid_s() {
            return uid_s;
        }

        public void setUid_s(String uid_s) {
            this.uid_s = uid_s;
        }
    }
}
