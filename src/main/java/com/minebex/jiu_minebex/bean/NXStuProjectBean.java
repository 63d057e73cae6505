/*
 * Models one page of the society releases shown to a merchant: the status/message envelope and
 * dates, one DatesBean per release. Unlike NXSchoolListResult, the head count is an int and the
 * price a double, so rows of the two beans don't share field types. Getters return fields as
 * stored and setters overwrite them.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * A page of student societies' releases a merchant can browse (NXFindStuProject).
 */
public class NXStuProjectBean {
    private String status;
    private String message;
    /**
     * Null until set, so check it before iterating.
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
        private String universityName;
        /** The society's head count. */
        private int assnScale;
        private double price;
        private String priceUnit;
        /** Non-blank for a new release. */
        private String isNewProjectText;
        private String relaseTimeText;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitleName() { return titleName; }
        public void setTitleName(String titleName) { this.titleName = titleName; }
        public String getUniversityName() { return universityName; }
        public void setUniversityName(String universityName) { this.universityName = universityName; }
        /**
         * An int, so a field never sent reads 0, which looks the same as a society with no
         * members.
         */
        public int getAssnScale() { return assnScale; }
        public void setAssnScale(int assnScale) { this.assnScale = assnScale; }
        /**
         * Returns the double as stored; concatenating 30 gives "30.0", and priceUnit supplies the
         * unit text.
         */
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getPriceUnit() { return priceUnit; }
        public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
        public String getIsNewProjectText() { return isNewProjectText; }
        public void setIsNewProjectText(String isNewProjectText) { this.isNewProjectText = isNewProjectText; }
        public String getRelaseTimeText() { return relaseTimeText; }
        public void setRelaseTimeText(String relaseTimeText) { this.relaseTimeText = relaseTimeText; }
    }
}
