/*
 * Lists the user's releases under dates, each entry carrying an id, a release type that decides
 * which kind of release it is, a title, picture, category name and an int state.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The user's releases (university/myRelease): releaseType 2 for a merchant's release, anything else for a student
 * society's.
 */
public class NXLightCreateListResult {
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
         * 0 until set, and since only 2 marks a merchant's release, an unset type counts as a
         * society's release.
         */
        private int releaseType;
        private String titleName;
        private String headPortrait;
        private String categoryName;
        /**
         * Only id and releaseType have setters; the other four fields are read through getters
         * alone.
         */
        private int state;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getReleaseType() { return releaseType; }
        public void setReleaseType(int releaseType) { this.releaseType = releaseType; }
        public String getTitleName() { return titleName; }
        public String getHeadPortrait() { return headPortrait; }
        public String getCategoryName() { return categoryName; }
        public int getState() { return state; }
    }
}
