/*
 * Holds one page of releases near a location as a list of flat DatesBean entries: id, title,
 * activity date, price with unit, address, distance text and status texts. Accessors read and
 * write single fields; price is a double, so an absent price reads 0.0, while the texts read null.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * A page of merchants' releases a student can browse near a location (eiRelease/query).
 */
public class NXFindBusiProjectbean {
    private String status;
    private String message;
    /**
     * No page number or total is kept here, so a caller loading more must track the page itself.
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
        /**
         * Text, not a parsed date, so sorting by it sorts strings.
         */
        private String activityDate;
        /**
         * A double, unlike the string price of CommunityDestailResult; showing 12.5 needs
         * formatting, and a read of 0.0 cannot tell a free release from an absent price.
         */
        private double price;
        private String priceUnit;
        private String address;
        /** Distance text from the querying location, e.g. "2km". */
        private String distance;
        /** "0" until the real name is verified. */
        private String realNameState;
        /** Non-blank for a new release. */
        private String isNewProjectText;
        private String relaseTimeText;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getActivityDate() { return activityDate; }
        public void setActivityDate(String activityDate) { this.activityDate = activityDate; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getPriceUnit() { return priceUnit; }
        public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getDistance() { return distance; }
        public void setDistance(String distance) { this.distance = distance; }
        /**
         * A string, so test it with "0".equals(...) rather than ==; NXBusinessPersonBean keeps the
         * same state as an int.
         */
        public String getRealNameState() { return realNameState; }
        public void setRealNameState(String realNameState) { this.realNameState = realNameState; }
        public String getIsNewProjectText() { return isNewProjectText; }
        public void setIsNewProjectText(String isNewProjectText) { this.isNewProjectText = isNewProjectText; }
        public String getRelaseTimeText() { return relaseTimeText; }
        public void setRelaseTimeText(String relaseTimeText) { this.relaseTimeText = relaseTimeText; }
    }
}
