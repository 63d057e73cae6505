/*
 * Models the user's own releases: the status/message envelope and dates. One DatesBean shape
 * serves both kinds of release, and releaseType picks the fields that apply. As the class note
 * lists, a merchant's row uses launchArea, while a society's uses assnScale and universityName.
 * Getters return fields as stored and setters overwrite them, with no checks.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The user's own releases as the chosen page lists them: releaseType 2 for a merchant's release (title in titleName,
 * launchArea), anything else for a student society's (titleName, assnScale, universityName).
 */
public class NXUserProjectBean {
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
        private String id;
        /**
         * An int that reads 0 when never sent, which falls in the anything-else branch, so a
         * missing value makes the row a society's release.
         */
        private int releaseType;
        private String titleName;
        /** The id of an NXClassLabel business category; categoryName holds its name. */
        private String category;
        private String categoryName;
        private String activityDate;
        private String launchArea;
        /**
         * An int, unlike the String assnScale of NXSchoolListResult; a count never sent also reads
         * 0.
         */
        private int assnScale;
        private String universityName;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getReleaseType() { return releaseType; }
        /**
         * Setting 2 switches the row to the merchant fields; any other number, including 0, keeps
         * it a society's.
         */
        public void setReleaseType(int releaseType) { this.releaseType = releaseType; }
        public String getTitleName() { return titleName; }
        public void setTitleName(String titleName) { this.titleName = titleName; }
        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }
        public String getCategoryName() { return categoryName; }
        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
        public String getActivityDate() { return activityDate; }
        public void setActivityDate(String activityDate) { this.activityDate = activityDate; }
        public String getLaunchArea() { return launchArea; }
        public void setLaunchArea(String launchArea) { this.launchArea = launchArea; }
        public int getAssnScale() { return assnScale; }
        public void setAssnScale(int assnScale) { this.assnScale = assnScale; }
        public String getUniversityName() { return universityName; }
        public void setUniversityName(String universityName) { this.universityName = universityName; }
    }
}
