/*
 * Models a response made of a status string, a message string and a list of carousel entries, each
 * entry a DatesBean with image, name, description, second image, learner count, sale price, ttid
 * and link strings. The outer class and the nested class are plain getter-and-setter holders with
 * no logic, and the list stays null when nothing has set it.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

public class MapCarouselImgBean {

    /**
     * Status is kept as a String, so any check against it is a string comparison rather than a
     * number test.
     */
    private String status;
    private String message;
    /**
     * Null until set; callers should check it before iterating.
     */
    private List<DatesBean> dates;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DatesBean> getDates() {
        return dates;
    }

    public void setDates(List<DatesBean> dates) {
        this.dates = dates;
    }

    public static class DatesBean {

        private String carouselMapImg;
        private String carouselMapName;
        private String courseDescription;
        private String courseImgTwo;
        /**
         * Learner count and sale price are Strings too; code that sums or compares them must parse
         * them first and handle text that is empty or not a number.
         */
        private String joinLearningNum;
        private String salePrice;
        private String ttid;
        private String carouselMapLink;

        public String getCarouselMapLink() {
            return carouselMapLink;
        }

        public void setCarouselMapLink(String carouselMapLink) {
            this.carouselMapLink = carouselMapLink;
        }

        public String getCarouselMapImg() {
            return carouselMapImg;
        }

        public void setCarouselMapImg(String carouselMapImg) {
            this.carouselMapImg = carouselMapImg;
        }

        public String getCarouselMapName() {
            return carouselMapName;
        }

        public void setCarouselMapName(String carouselMapName) {
            this.carouselMapName = carouselMapName;
        }

        public String getCourseDescription() {
            return courseDescription;
        }

        public void setCourseDescription(String courseDescription) {
            this.courseDescription = courseDescription;
        }

        public String getCourseImgTwo() {
            return courseImgTwo;
        }

        public void setCourseImgTwo(String courseImgTwo) {
            this.courseImgTwo = courseImgTwo;
        }

        public String getJoinLearningNum() {
            return joinLearningNum;
        }

        public void setJoinLearningNum(String joinLearningNum) {
            this.joinLearningNum = joinLearningNum;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getTtid() {
            return ttid;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }
    }
}
