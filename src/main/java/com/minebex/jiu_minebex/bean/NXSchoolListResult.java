/*
 * Models one page of the society-release list: the status/message envelope and dates, one
 * DatesBean per row. Each row carries its text ready to show, with price, head count and release
 * time held as Strings, and int flags for verification and pinning. Getters return fields as
 * stored and setters overwrite them, with no parsing or checks.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * A page of student societies' releases (university/queryStuAssnList) as the school list shows them.
 */
public class NXSchoolListResult {
    private String status;
    private String message;
    /**
     * Null until set, so check it before iterating the rows.
     */
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    public static class DatesBean {
        private String id;
        private String titleName;
        private String headPortrait;
        private String categoryName;
        private String universityName;
        /** The society's head count, shown as "30人". */
        private String assnScale;
        private String briefIntroduction;
        /**
         * A String here, while NXSocityListResult, NXStuProjectBean and others hold price as a
         * double, so a value can't move between them without parsing; priceUnit is separate text.
         */
        private String price;
        private String priceUnit;
        /** 0 until verified. */
        private int isAuthentication;
        /** 0 unless pinned to the top. */
        private int isTop;
        /** Non-blank for a new release. */
        private String isNewProjectText;
        /**
         * Text, not a timestamp, so rows can't be sorted or reformatted by release time without
         * parsing it.
         */
        private String relaseTimeText;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitleName() { return titleName; }
        public void setTitleName(String titleName) { this.titleName = titleName; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public String getCategoryName() { return categoryName; }
        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
        public String getUniversityName() { return universityName; }
        public void setUniversityName(String universityName) { this.universityName = universityName; }
        public String getAssnScale() { return assnScale; }
        public void setAssnScale(String assnScale) { this.assnScale = assnScale; }
        public String getBriefIntroduction() { return briefIntroduction; }
        public void setBriefIntroduction(String briefIntroduction) { this.briefIntroduction = briefIntroduction; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getPriceUnit() { return priceUnit; }
        public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
        public int getIsAuthentication() { return isAuthentication; }
        public void setIsAuthentication(int isAuthentication) { this.isAuthentication = isAuthentication; }
        /**
         * An int that reads 0 when never set, which is the not-pinned case, so a missing value
         * leaves the row unpinned.
         */
        public int getIsTop() { return isTop; }
        public void setIsTop(int isTop) { this.isTop = isTop; }
        public String getIsNewProjectText() { return isNewProjectText; }
        public void setIsNewProjectText(String isNewProjectText) { this.isNewProjectText = isNewProjectText; }
        public String getRelaseTimeText() { return relaseTimeText; }
        public void setRelaseTimeText(String relaseTimeText) { this.relaseTimeText = relaseTimeText; }
    }
}
