/*
 * Wraps the project-detail answer: status and message describe the call, and dates holds the
 * single project asked for rather than a list. Most values are strings as the server sends them,
 * including counts and ids. A field the answer leaves out stays null, or 0 for auditStatus, which
 * reads as under review.
 */
package com.minebex.jiu_minebex.ui.me.project;

/**
 * One of the user's own projects (userproject/queryuserprojectdetail), as its owner's detail screen shows it: audit
 * status (0 under review, 1 published, 2 refused, 3 offline, 4 reported), images, name, NXMenuBean ids of its phase,
 * amount, partner targeting and industry labels (comma-separated), partners wanted, place and profile (HTML in
 * projectProfileText, else plain projectProfileId).
 */
public class MeProjectDestail {
    /**
     * Elsewhere in the app, answers from this server count as successful only when this is "1001".
     */
    private String status;
    private String message;
    /**
     * One object, not a list; null when the answer carries no project.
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
         * An int index into the audit-status scale; missing in the answer, it stays 0.
         */
        private int auditStatus;
        private String projectName;
        /** Comma-separated image URLs. */
        private String projectImage;
        /**
         * Holds the phase id as text, not its name, so showing it needs a lookup in NXMenuBean.
         */
        private String projectPhase;
        /**
         * Also an NXMenuBean id as text, not an amount to compute with.
         */
        private String projectAmount;
        private String projectTargeting;
        private String industryLabelId;
        /**
         * Kept as text as the server sends it; nothing here parses it into numbers.
         */
        private String recruitmentNum;
        private String province;
        private String city;
        /**
         * May hold markup, so it should be shown as HTML rather than plain text.
         */
        private String projectProfileText;
        private String projectProfileId;

        public int getAuditStatus() { return auditStatus; }
        public void setAuditStatus(int auditStatus) { this.auditStatus = auditStatus; }
        public String getProjectName() { return projectName; }
        public void setProjectName(String projectName) { this.projectName = projectName; }
        public String getProjectImage() { return projectImage; }
        public void setProjectImage(String projectImage) { this.projectImage = projectImage; }
        public String getProjectPhase() { return projectPhase; }
        public void setProjectPhase(String projectPhase) { this.projectPhase = projectPhase; }
        public String getProjectAmount() { return projectAmount; }
        public void setProjectAmount(String projectAmount) { this.projectAmount = projectAmount; }
        public String getProjectTargeting() { return projectTargeting; }
        public void setProjectTargeting(String projectTargeting) { this.projectTargeting = projectTargeting; }
        public String getIndustryLabelId() { return industryLabelId; }
        public void setIndustryLabelId(String industryLabelId) { this.industryLabelId = industryLabelId; }
        public String getRecruitmentNum() { return recruitmentNum; }
        public void setRecruitmentNum(String recruitmentNum) { this.recruitmentNum = recruitmentNum; }
        public String getProvince() { return province; }
        public void setProvince(String province) { this.province = province; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getProjectProfileText() { return projectProfileText; }
        public void setProjectProfileText(String projectProfileText) { this.projectProfileText = projectProfileText; }
        public String getProjectProfileId() { return projectProfileId; }
        public void setProjectProfileId(String projectProfileId) { this.projectProfileId = projectProfileId; }
    }
}
