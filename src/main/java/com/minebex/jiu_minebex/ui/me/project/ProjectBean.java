/*
 * Wraps the answer listing the user's own projects: status and message describe the call, and
 * dates lists one entry per project. Each entry is Serializable so it can be passed whole in an
 * Intent to the edit screen, whose first step (NXBasesFragmentProject.fill) reads the name,
 * profile, location, industry labels, targeting and recruitment from it. Most values stay as the
 * server's text; a missing field is null, or 0 for the int and long.
 */
package com.minebex.jiu_minebex.ui.me.project;

import java.io.Serializable;
import java.util.List;

/**
 * The user's own projects (userproject/queryuserproject): each with its audit status (0 under review, 1 published, 2 refused,
 * 3 offline, 4 reported), the seconds left before it may be refreshed again (refreshDate, blank or "0" for now),
 * and the values the edit screen (NXSendProjectActivity, extra "data") starts from.
 */
public class ProjectBean {
    /**
     * Elsewhere in the app, answers from this server count as successful only when this is "1001".
     */
    private String status;
    private String message;
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    /**
     * Serializable so a whole entry can travel as an Intent extra; every field here must stay
     * serializable, as strings, ints and longs are.
     */
    public static class DatesBean implements Serializable {
        private String id;
        private String projectName;
        private String projectProfileId;
        /** Comma-separated image URLs. */
        private String projectImage;
        /** Comma-separated image URLs. */
        private String businessLicense;
        private String aptitudeHonor;
        /** The id of an NXMenuBean project phase. */
        private String projectPhase;
        /** The id of an NXMenuBean project amount. */
        private String projectAmount;
        /**
         * Missing in the answer it stays 0, under review.
         */
        private int auditStatus;
        /**
         * Seconds kept as text, so readers must parse it; the blank and "0" cases both mean no
         * wait.
         */
        private String refreshDate;
        /** Epoch milliseconds. */
        private long createTime;
        private String province;
        private String city;
        /**
         * Latitude and longitude stay text; the edit screen copies them unchanged into the project
         * it submits.
         */
        private String latitude;
        private String longitude;
        /**
         * The place shown as the project's location on the edit screen; projectAddress is copied
         * beside it unchanged.
         */
        private String address;
        private String projectAddress;
        /**
         * Comma-separated industry sub-label ids; the edit screen splits on commas and trims each
         * piece, so "12, 7" gives "12" and "7".
         */
        private String industryLabelId;
        /**
         * Comma-separated personal-targeting ids; the edit screen keeps only the first three
         * non-empty ones.
         */
        private String projectTargeting;
        /**
         * Read by the edit screen as "min-max": "5-10" fills 5 and 10, "5" fills 5 and leaves the
         * maximum empty.
         */
        private String recruitmentNum;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getProjectName() { return projectName; }
        public void setProjectName(String projectName) { this.projectName = projectName; }
        public String getProjectProfileId() { return projectProfileId; }
        public void setProjectProfileId(String projectProfileId) { this.projectProfileId = projectProfileId; }
        public String getProjectImage() { return projectImage; }
        public void setProjectImage(String projectImage) { this.projectImage = projectImage; }
        public String getBusinessLicense() { return businessLicense; }
        public void setBusinessLicense(String businessLicense) { this.businessLicense = businessLicense; }
        public String getAptitudeHonor() { return aptitudeHonor; }
        public void setAptitudeHonor(String aptitudeHonor) { this.aptitudeHonor = aptitudeHonor; }
        public String getProjectPhase() { return projectPhase; }
        public void setProjectPhase(String projectPhase) { this.projectPhase = projectPhase; }
        public String getProjectAmount() { return projectAmount; }
        public void setProjectAmount(String projectAmount) { this.projectAmount = projectAmount; }
        public int getAuditStatus() { return auditStatus; }
        public void setAuditStatus(int auditStatus) { this.auditStatus = auditStatus; }
        public String getRefreshDate() { return refreshDate; }
        public void setRefreshDate(String refreshDate) { this.refreshDate = refreshDate; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
        /**
         * These last fields have getters only; nothing here writes them, so each holds what the
         * parsed answer put in, or null.
         */
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
        public String getAddress() { return address; }
        public String getProjectAddress() { return projectAddress; }
        public String getIndustryLabelId() { return industryLabelId; }
        public String getProjectTargeting() { return projectTargeting; }
        public String getRecruitmentNum() { return recruitmentNum; }
    }
}
