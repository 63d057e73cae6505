/*
 * Models one page of the merchant-release list: the status/message envelope and dates, one
 * DatesBean per row. A row carries display text such as distance and release time, a double price
 * with a separate unit, and flags for verification and pinning. Verification is held as a String
 * and pinning as an int. Getters return fields as stored and setters overwrite them; nothing is
 * parsed or checked.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * A page of merchants' releases (eiRelease/query) as the society list shows them.
 */
public class NXSocityListResult {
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
        private String title;
        private String corporateHead;
        private String classLabelText;
        private String address;
        /** Distance text from the querying location, e.g. "2km". */
        private String distance;
        /**
         * A double, while NXSchoolListResult keeps price as a String, so rows of the two beans
         * can't share one price type.
         */
        private double price;
        private String priceUnit;
        private String activityDate;
        private String briefIntroduction;
        /** "0" until the merchant's real name is verified. */
        private String realNameState;
        /** 0 unless pinned to the top. */
        private int isTop;
        /** Non-blank for a new release. */
        private String isNewProjectText;
        /**
         * Text, not a timestamp; rows can't be sorted by it without parsing.
         */
        private String relaseTimeText;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCorporateHead() { return corporateHead; }
        public void setCorporateHead(String corporateHead) { this.corporateHead = corporateHead; }
        public String getClassLabelText() { return classLabelText; }
        public void setClassLabelText(String classLabelText) { this.classLabelText = classLabelText; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getDistance() { return distance; }
        /**
         * Stores the text as given, e.g. "2km". Nothing splits the number from the unit, so
         * ordering rows by distance needs parsing elsewhere.
         */
        public void setDistance(String distance) { this.distance = distance; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getPriceUnit() { return priceUnit; }
        public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
        public String getActivityDate() { return activityDate; }
        public void setActivityDate(String activityDate) { this.activityDate = activityDate; }
        public String getBriefIntroduction() { return briefIntroduction; }
        public void setBriefIntroduction(String briefIntroduction) { this.briefIntroduction = briefIntroduction; }
        public String getRealNameState() { return realNameState; }
        /**
         * A String, so test it as "0".equals(getRealNameState()), which gives false rather than
         * throwing when the field is null.
         */
        public void setRealNameState(String realNameState) { this.realNameState = realNameState; }
        public int getIsTop() { return isTop; }
        /**
         * An int that reads 0 when never set, which is the not-pinned case.
         */
        public void setIsTop(int isTop) { this.isTop = isTop; }
        public String getIsNewProjectText() { return isNewProjectText; }
        public void setIsNewProjectText(String isNewProjectText) { this.isNewProjectText = isNewProjectText; }
        public String getRelaseTimeText() { return relaseTimeText; }
        public void setRelaseTimeText(String relaseTimeText) { this.relaseTimeText = relaseTimeText; }
    }
}
