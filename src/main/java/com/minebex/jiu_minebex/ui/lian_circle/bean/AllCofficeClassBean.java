/*
 * Holds one response page of the user's subscribed courses: a status and message next to a list of
 * course entries in dates. Each nested DatesBean carries one course, and every accessor only reads
 * or writes its own field with no check or conversion, so any field never set stays null.
 */
package com.minebex.jiu_minebex.ui.lian_circle.bean;

import java.util.List;

/**
 * A page of the user's subscribed courses ("my courses"): name, description, images, lecture count, subscribers and
 * prices, kept as strings as the course lists of LianHomeListBean.
 */
public class AllCofficeClassBean {
    /**
     * Nothing here interprets status or message, so telling a good page from a failed one is left
     * to the code that reads the bean.
     */
    private String status;
    private String message;
    /**
     * setDates keeps the list it is given rather than a copy, so later changes to that list show
     * through getDates.
     */
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    /**
     * One course of the page, with every value held as text, including the numbers.
     */
    public static class DatesBean {
        private String id;
        private String courseName;
        private String courseDescription;
        private String courseImg;
        private String courseImgTwo;
        /**
         * audioNum and joinLearningNum are counts kept as strings, so sorting them as strings puts
         * "10" before "9"; arithmetic or ordering needs parsing first.
         */
        private String audioNum;
        private String joinLearningNum;
        /**
         * The prices are strings too, so comparing originalPrice with salePrice directly orders
         * them by characters, not by amount.
         */
        private String originalPrice;
        private String salePrice;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getCourseName() { return courseName; }
        public void setCourseName(String courseName) { this.courseName = courseName; }
        public String getCourseDescription() { return courseDescription; }
        public void setCourseDescription(String courseDescription) { this.courseDescription = courseDescription; }
        public String getCourseImg() { return courseImg; }
        public void setCourseImg(String courseImg) { this.courseImg = courseImg; }
        public String getCourseImgTwo() { return courseImgTwo; }
        public void setCourseImgTwo(String courseImgTwo) { this.courseImgTwo = courseImgTwo; }
        public String getAudioNum() { return audioNum; }
        public void setAudioNum(String audioNum) { this.audioNum = audioNum; }
        public String getJoinLearningNum() { return joinLearningNum; }
        public void setJoinLearningNum(String joinLearningNum) { this.joinLearningNum = joinLearningNum; }
        public String getOriginalPrice() { return originalPrice; }
        public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
        public String getSalePrice() { return salePrice; }
        public void setSalePrice(String salePrice) { this.salePrice = salePrice; }
    }
}
