/*
 * Wraps the followed-projects answer: status and message describe the call, and dates lists each
 * followed project with the fields the comparison screens show. ContrastProjectResult matches
 * entries to ticked ids by the string id and builds one column from the name, audit status,
 * creation time, profile and targeting names. check is never filled from the answer by anything
 * here; it only holds the selection a screen sets on it.
 */
package com.minebex.jiu_minebex.ui.me.project;

import java.util.List;

/**
 * The projects the user follows (userInfo/selectUserProjectFollow): each with its audit status (0 under review,
 * 1 published, 2 refused, 3 offline, 4 reported), the comma-separated names of the partners it looks for, and a
 * check flag the comparison screen keeps for its own selection.
 */
public class NXMeFollowProjectBean {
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
        /**
         * Matched as an exact string against each id split from the comma-joined list the
         * comparison screen receives.
         */
        private String id;
        private String projectName;
        /**
         * Shown as the fourth line of a comparison column; null there shows as an empty line.
         */
        private String projectProfileId_s;
        /** Comma-separated image URLs. */
        private String projectImage;
        private String personalTargetingName;
        /**
         * Missing in the answer it stays 0, under review; values outside 0 to 4 show as an empty
         * status line in the comparison.
         */
        private int auditStatus;
        /** Epoch milliseconds. */
        private long createTime;
        /**
         * Stays false when the answer has no such value, so a freshly parsed list starts with
         * nothing ticked.
         */
        private boolean check;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getProjectName() { return projectName; }
        public void setProjectName(String projectName) { this.projectName = projectName; }
        public String getProjectProfileId_s() { return projectProfileId_s; }
        public void setProjectProfileId_s(String v) { projectProfileId_s = v; }
        public String getProjectImage() { return projectImage; }
        public void setProjectImage(String projectImage) { this.projectImage = projectImage; }
        public String getPersonalTargetingName() { return personalTargetingName; }
        public void setPersonalTargetingName(String personalTargetingName) { this.personalTargetingName = personalTargetingName; }
        public int getAuditStatus() { return auditStatus; }
        public void setAuditStatus(int auditStatus) { this.auditStatus = auditStatus; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
    }
}
