/*
 * Models a response whose status and message strings sit beside one DatesBean, which in turn holds
 * a single CourseDetailBean and a list of CourseCatalogueBean entries. A caller reaches the course
 * fields through getDates().getCourseDetail() and the catalogue through
 * getDates().getCourseCatalogue(); each step can return null if that part was never set. Every
 * class here is a getter-and-setter holder with no logic or checks.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

public class NXCourseDestailBean  {

    /**
     * The only link from the outer object to the course data; when null, both the detail and the
     * catalogue are unreachable.
     */
    private DatesBean dates;
    private String status;
    private String message;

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
     * Groups the one course detail with its catalogue list, so the two travel together in a single
     * object.
     */
    public static class DatesBean {

        private CourseDetailBean courseDetail;
        /**
         * A list, so a course may have zero or more catalogue entries; the list itself is null
         * until set.
         */
        private List<CourseCatalogueBean> courseCatalogue;

        public CourseDetailBean getCourseDetail() {
            return courseDetail;
        }

        public void setCourseDetail(CourseDetailBean courseDetail) {
            this.courseDetail = courseDetail;
        }

        public List<CourseCatalogueBean> getCourseCatalogue() {
            return courseCatalogue;
        }

        public void setCourseCatalogue(List<CourseCatalogueBean> courseCatalogue) {
            this.courseCatalogue = courseCatalogue;
        }

        /**
         * Flat set of course attributes: most are Strings, but createTime and updateTime are long
         * and default to 0 rather than null when never set.
         */
        public static class CourseDetailBean {

            private String audioNum;
            private String consortCrowd;
            private String courseDescription;
            private String courseImg;
            private String courseImgTwo;
            private String courseIntroduction;
            /**
             * courseLabel and courseLabels are two separate String fields with separate accessors;
             * setting one does not change the other.
             */
            private String courseLabel;
            private String courseLabels;
            private String courseName;
            /**
             * A long field whose unit the code does not fix, so check the source of the data
             * before treating it as seconds or milliseconds.
             */
            private long createTime;
            private String id;
            /**
             * Count- and price-named fields such as joinLearningNum, likeNum, originalPrice and
             * salePrice are held as Strings, so arithmetic or comparison on them needs parsing
             * first, with a plan for empty or non-numeric text.
             */
            private String joinLearningNum;
            private String lecturer;
            private String lecturerDescription;
            private String likeNum;
            private String originalPrice;
            private String reward;
            private String salePrice;
            private long updateTime;

            public String getAudioNum() {
                return audioNum;
            }

            public void setAudioNum(String audioNum) {
                this.audioNum = audioNum;
            }

            public String getConsortCrowd() {
                return consortCrowd;
            }

            public void setConsortCrowd(String consortCrowd) {
                this.consortCrowd = consortCrowd;
            }

            public String getCourseDescription() {
                return courseDescription;
            }

            public void setCourseDescription(String courseDescription) {
                this.courseDescription = courseDescription;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public void setCourseImg(String courseImg) {
                this.courseImg = courseImg;
            }

            public String getCourseImgTwo() {
                return courseImgTwo;
            }

            public void setCourseImgTwo(String courseImgTwo) {
                this.courseImgTwo = courseImgTwo;
            }

            public String getCourseIntroduction() {
                return courseIntroduction;
            }

            public void setCourseIntroduction(String courseIntroduction) {
                this.courseIntroduction = courseIntroduction;
            }

            public String getCourseLabel() {
                return courseLabel;
            }

            public void setCourseLabel(String courseLabel) {
                this.courseLabel = courseLabel;
            }

            public String getCourseLabels() {
                return courseLabels;
            }

            public void setCourseLabels(String courseLabels) {
                this.courseLabels = courseLabels;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            /**
             * Returns 0 when no value was ever set, which callers cannot tell apart from a stored
             * 0.
             */
            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getJoinLearningNum() {
                return joinLearningNum;
            }

            public void setJoinLearningNum(String joinLearningNum) {
                this.joinLearningNum = joinLearningNum;
            }

            public String getLecturer() {
                return lecturer;
            }

            public void setLecturer(String lecturer) {
                this.lecturer = lecturer;
            }

            public String getLecturerDescription() {
                return lecturerDescription;
            }

            public void setLecturerDescription(String lecturerDescription) {
                this.lecturerDescription = lecturerDescription;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(String likeNum) {
                this.likeNum = likeNum;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getReward() {
                return reward;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * afNum is the only int here and defaults to 0 when unset, while afTitle and id default to
         * null; entries keep the order of the list, since nothing here sorts them.
         */
        public static class CourseCatalogueBean {

            private int afNum;
            private String afTitle;
            private String id;

            public int getAfNum() {
                return afNum;
            }

            public void setAfNum(int afNum) {
                this.afNum = afNum;
            }

            public String getAfTitle() {
                return afTitle;
            }

            public void setAfTitle(String afTitle) {
                this.afTitle = afTitle;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
