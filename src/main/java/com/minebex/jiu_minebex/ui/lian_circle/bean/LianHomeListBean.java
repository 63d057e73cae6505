/*
 * Holds one decoded response for a list screen: a status string, a message string and a DatesBean
 * payload that groups a count with four lists of item beans. No method does more than store or
 * return a field, so no field is checked, defaulted, copied or derived from another. Callers go
 * from the outer object through getDates() to a list and then to one item's getters. Every field
 * starts at the Java default (null for objects, 0 for the int) until its setter runs.
 */
package com.minebex.jiu_minebex.ui.lian_circle.bean;

import java.util.List;

/**
 * 修炼圈- 目录列表
 */

public class LianHomeListBean {
    /**
     * Null until setDates runs, so a chain such as getDates().getCarouselMaps() throws
     * NullPointerException on a response whose payload was never set.
     */
    private DatesBean dates;
    /**
     * Both kept as raw strings; nothing here compares status to any expected value, so deciding
     * success is left to whoever reads it.
     */
    private String message;
    private String status;

    /**
     * Returns the stored instance itself, so changes made through it show up in this object too.
     */
    public DatesBean getDates() {
        return dates;
    }

    public void setDates(DatesBean dates) {
        this.dates = dates;
    }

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

    /**
     * A static nested class, so it can be created and filled without an outer LianHomeListBean
     * instance.
     */
    public static class DatesBean {

        /**
         * Stored on its own and defaults to 0; nothing sets it from recentUpdateVos.size(), so the
         * two can disagree, for example a count of 12 next to a list of 3.
         */
        private int recentUpdateVosNum;
        /**
         * Every list field stays null until set; null and an empty list are different states, and
         * a loop over getRecentUpdateVos() must check for null first.
         */
        private List<RecentUpdateVosBean> recentUpdateVos;
        private List<BigCoffeeClassBean> bigCoffeeClass;
        private List<CarouselMapsBean> carouselMaps;
        private List<LikeCarouseBean> likeCarouse;

        public int getRecentUpdateVosNum() {
            return recentUpdateVosNum;
        }

        public void setRecentUpdateVosNum(int recentUpdateVosNum) {
            this.recentUpdateVosNum = recentUpdateVosNum;
        }

        /**
         * Hands back the stored list, not a copy, so adding or removing items through it changes
         * the bean's contents.
         */
        public List<RecentUpdateVosBean> getRecentUpdateVos() {
            return recentUpdateVos;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list are visible through this
         * bean.
         */
        public void setRecentUpdateVos(List<RecentUpdateVosBean> recentUpdateVos) {
            this.recentUpdateVos = recentUpdateVos;
        }

        public List<BigCoffeeClassBean> getBigCoffeeClass() {
            return bigCoffeeClass;
        }

        public void setBigCoffeeClass(List<BigCoffeeClassBean> bigCoffeeClass) {
            this.bigCoffeeClass = bigCoffeeClass;
        }

        public List<CarouselMapsBean> getCarouselMaps() {
            return carouselMaps;
        }

        public void setCarouselMaps(List<CarouselMapsBean> carouselMaps) {
            this.carouselMaps = carouselMaps;
        }

        public List<LikeCarouseBean> getLikeCarouse() {
            return likeCarouse;
        }

        public void setLikeCarouse(List<LikeCarouseBean> likeCarouse) {
            this.likeCarouse = likeCarouse;
        }

        /**
         * One entry of the recent-updates list; every field is a String except updateTime, which
         * is a long.
         */
        public static class RecentUpdateVosBean {

            private String id;
            private String courseName;
            private String afTitle;
            private String courseImg;
            private String lecturer;
            /**
             * Of the four item types in this file, only this one and CarouselMapsBean carry a ttid
             * field.
             */
            private String ttid;
            /**
             * Prices and counts are held as text; code that sums or sorts them must parse first,
             * and Double.parseDouble("19.9") gives 19.9 while an empty string throws
             * NumberFormatException and null throws NullPointerException.
             */
            private String salePrice;
            private String joinLearningNum;
            private String originalPrice;
            private String courseImgTwo;
            private String audioNum;
            private String courseDescription;
            /**
             * updateTime defaults to 0 and updateTimeVO to null; they are set independently, so
             * nothing here keeps the text in step with the number.
             */
            private long updateTime;
            private String updateTimeVO;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getAfTitle() {
                return afTitle;
            }

            public void setAfTitle(String afTitle) {
                this.afTitle = afTitle;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public void setCourseImg(String courseImg) {
                this.courseImg = courseImg;
            }

            public String getLecturer() {
                return lecturer;
            }

            public void setLecturer(String lecturer) {
                this.lecturer = lecturer;
            }

            public String getTtid() {
                return ttid;
            }

            public void setTtid(String ttid) {
                this.ttid = ttid;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getJoinLearningNum() {
                return joinLearningNum;
            }

            public void setJoinLearningNum(String joinLearningNum) {
                this.joinLearningNum = joinLearningNum;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getCourseImgTwo() {
                return courseImgTwo;
            }

            public void setCourseImgTwo(String courseImgTwo) {
                this.courseImgTwo = courseImgTwo;
            }

            public String getAudioNum() {
                return audioNum;
            }

            public void setAudioNum(String audioNum) {
                this.audioNum = audioNum;
            }

            public String getCourseDescription() {
                return courseDescription;
            }

            public void setCourseDescription(String courseDescription) {
                this.courseDescription = courseDescription;
            }

            /**
             * Plain read of the long; a value of 0 cannot be told apart from a time that was never
             * set.
             */
            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getUpdateTimeVO() {
                return updateTimeVO;
            }

            public void setUpdateTimeVO(String updateTimeVO) {
                this.updateTimeVO = updateTimeVO;
            }
        }

        /**
         * Has exactly the same fifteen fields as LikeCarouseBean, but the two are separate types,
         * so a list of one cannot be assigned to the other and a field added to one must be added
         * to the other by hand.
         */
        public static class BigCoffeeClassBean {

            private String audioNum;
            private String courseDescription;

            private String id;
            private String courseName;
            private String courseImg;
            private String lecturer;
            /**
             * courseLabel and courseLabels are independent single strings; courseLabels is not a
             * list, so any splitting into parts is left to callers.
             */
            private String courseLabel;
            private String courseImgTwo;
            private String courseLabels;
            /**
             * View, like and join counts are strings like the prices, and need the same parsing
             * before arithmetic.
             */
            private String courseViewNum;
            private String salePrice;
            private String joinLearningNum;
            private String originalPrice;
            private String likeNum;
            private String lecturerDescription;

            public String getAudioNum() {
                return audioNum;
            }

            public void setAudioNum(String audioNum) {
                this.audioNum = audioNum;
            }

            public String getCourseDescription() {
                return courseDescription;
            }

            public void setCourseDescription(String courseDescription) {
                this.courseDescription = courseDescription;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public void setCourseImg(String courseImg) {
                this.courseImg = courseImg;
            }

            public String getLecturer() {
                return lecturer;
            }

            public void setLecturer(String lecturer) {
                this.lecturer = lecturer;
            }

            public String getCourseLabel() {
                return courseLabel;
            }

            public void setCourseLabel(String courseLabel) {
                this.courseLabel = courseLabel;
            }

            public String getCourseImgTwo() {
                return courseImgTwo;
            }

            public void setCourseImgTwo(String courseImgTwo) {
                this.courseImgTwo = courseImgTwo;
            }

            public String getCourseLabels() {
                return courseLabels;
            }

            /**
             * Stores the string exactly as given; there is no trimming, splitting or null check
             * here or in any other setter of this file.
             */
            public void setCourseLabels(String courseLabels) {
                this.courseLabels = courseLabels;
            }

            public String getCourseViewNum() {
                return courseViewNum;
            }

            public void setCourseViewNum(String courseViewNum) {
                this.courseViewNum = courseViewNum;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getJoinLearningNum() {
                return joinLearningNum;
            }

            public void setJoinLearningNum(String joinLearningNum) {
                this.joinLearningNum = joinLearningNum;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(String likeNum) {
                this.likeNum = likeNum;
            }

            public String getLecturerDescription() {
                return lecturerDescription;
            }

            public void setLecturerDescription(String lecturerDescription) {
                this.lecturerDescription = lecturerDescription;
            }
        }

        /**
         * The only item type here with no id field; it has carouselMapImg and carouselMapName
         * where the others have course name and image fields, and no originalPrice.
         */
        public static class CarouselMapsBean {


            private String audioNum;
            private String courseDescription;
            private String carouselMapImg;
            private String ttid;
            private String carouselMapName;
            private String salePrice;
            private String joinLearningNum;
            private String courseImgTwo;

            public String getAudioNum() {
                return audioNum;
            }

            public void setAudioNum(String audioNum) {
                this.audioNum = audioNum;
            }

            public String getCourseDescription() {
                return courseDescription;
            }

            public void setCourseDescription(String courseDescription) {
                this.courseDescription = courseDescription;
            }

            /**
             * Returns the raw image string with no check that it is present or well formed.
             */
            public String getCarouselMapImg() {
                return carouselMapImg;
            }

            public void setCarouselMapImg(String carouselMapImg) {
                this.carouselMapImg = carouselMapImg;
            }

            public String getTtid() {
                return ttid;
            }

            public void setTtid(String ttid) {
                this.ttid = ttid;
            }

            public String getCarouselMapName() {
                return carouselMapName;
            }

            public void setCarouselMapName(String carouselMapName) {
                this.carouselMapName = carouselMapName;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getJoinLearningNum() {
                return joinLearningNum;
            }

            public void setJoinLearningNum(String joinLearningNum) {
                this.joinLearningNum = joinLearningNum;
            }

            public String getCourseImgTwo() {
                return courseImgTwo;
            }

            public void setCourseImgTwo(String courseImgTwo) {
                this.courseImgTwo = courseImgTwo;
            }
        }

        /**
         * Field for field the same as BigCoffeeClassBean; see that class for how counts and labels
         * are held.
         */
        public static class LikeCarouseBean {

            private String audioNum;
            private String courseDescription;

            private String id;
            private String courseName;
            private String courseImg;
            private String lecturer;
            /**
             * As in BigCoffeeClassBean, courseLabel and courseLabels are two unrelated strings
             * with no link kept between them.
             */
            private String courseLabel;
            private String courseImgTwo;
            private String courseLabels;
            private String courseViewNum;
            private String salePrice;
            private String joinLearningNum;
            private String originalPrice;
            private String likeNum;
            private String lecturerDescription;

            public String getAudioNum() {
                return audioNum;
            }

            public void setAudioNum(String audioNum) {
                this.audioNum = audioNum;
            }

            public String getCourseDescription() {
                return courseDescription;
            }

            public void setCourseDescription(String courseDescription) {
                this.courseDescription = courseDescription;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public void setCourseImg(String courseImg) {
                this.courseImg = courseImg;
            }

            public String getLecturer() {
                return lecturer;
            }

            public void setLecturer(String lecturer) {
                this.lecturer = lecturer;
            }

            public String getCourseLabel() {
                return courseLabel;
            }

            public void setCourseLabel(String courseLabel) {
                this.courseLabel = courseLabel;
            }

            public String getCourseImgTwo() {
                return courseImgTwo;
            }

            public void setCourseImgTwo(String courseImgTwo) {
                this.courseImgTwo = courseImgTwo;
            }

            public String getCourseLabels() {
                return courseLabels;
            }

            public void setCourseLabels(String courseLabels) {
                this.courseLabels = courseLabels;
            }

            public String getCourseViewNum() {
                return courseViewNum;
            }

            public void setCourseViewNum(String courseViewNum) {
                this.courseViewNum = courseViewNum;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getJoinLearningNum() {
                return joinLearningNum;
            }

            public void setJoinLearningNum(String joinLearningNum) {
                this.joinLearningNum = joinLearningNum;
            }

            /**
             * originalPrice and salePrice are separate strings; nothing here compares them or
             * checks that one is lower.
             */
            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(String likeNum) {
                this.likeNum = likeNum;
            }

            /**
             * Returns null when the payload never supplied this field, like every getter in the
             * file.
             */
            public String getLecturerDescription() {
                return lecturerDescription;
            }

            /**
             * Last plain store of the class; values pass through unchanged from whoever fills the
             * bean.
             */
            public void setLecturerDescription(String lecturerDescription) {
                this.lecturerDescription = lecturerDescription;
            }
        }
    }
}
