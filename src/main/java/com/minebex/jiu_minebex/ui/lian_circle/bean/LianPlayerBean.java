/*
 * Holds one decoded response for a single item's detail view: a status string, a message string
 * and a DatesBean carrying media URLs, titles, neighbour ids, counts and flags. Every method only
 * stores or returns one field, so nothing is validated, converted or derived. Readers reach the
 * content through getDates() and then the inner getters.
 */
package com.minebex.jiu_minebex.ui.lian_circle.bean;

/**
 * 修炼圈- 视频 详情
 */

public class LianPlayerBean {

    /**
     * Null until setDates runs, so callers must check it before reading any detail field.
     */
    private DatesBean dates;
    private String message;
    private String status;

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
     * Its int fields default to 0, so an unset count reads the same as a real zero.
     */
    public static class DatesBean {

        private String afImg;
        /**
         * nextId, previousId and preId are three independent strings; nothing here keeps
         * previousId and preId equal or checks that either refers to an existing item.
         */
        private String nextId;
        private String previousId;
        private String id;
        private String afTitle;
        private String afContent;
        private int afNum;
        private String courseImg;
        private String afUrl;
        private String ttid;
        /**
         * likeNumber, statueLikes and likesNum are separate ints, so setting one never changes the
         * others.
         */
        private int likeNumber;
        private int statueLikes;
        /**
         * updateTime and updateTimeVO are set independently and are not kept consistent with each
         * other.
         */
        private long updateTime;
        private String updateTimeVO;
        private String courseName;
        private String lecturer;
        private int courseNumber;
        /**
         * Accepts any int; no range is enforced here.
         */
        private int isSubscribe;
        /**
         * Read by NXLecturePlayActivity beside the fields above: the audio URL it plays, the
         * lecturer's head image, the view and like counts it shows, and the previous lecture's id
         * (blank on the first one).
         */
        private String afAudio;
        private String fileImg;
        private int viewNum;
        private int likesNum;
        private String preId;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getAfImg() {
            return afImg;
        }

        public void setAfImg(String afImg) {
            this.afImg = afImg;
        }

        public String getLecturer() {
            return lecturer;
        }

        public void setLecturer(String lecturer) {
            this.lecturer = lecturer;
        }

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

        /**
         * Returns the stored int as is; its meaning is decided by the code that reads it.
         */
        public int getIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(int isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public String getNextId() {
            return nextId;
        }

        public void setNextId(String nextId) {
            this.nextId = nextId;
        }

        public String getPreviousId() {
            return previousId;
        }

        public void setPreviousId(String previousId) {
            this.previousId = previousId;
        }

        public String getAfContent() {
            return afContent;
        }

        public void setAfContent(String afContent) {
            this.afContent = afContent;
        }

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

        public String getAfUrl() {
            return afUrl;
        }

        public void setAfUrl(String afUrl) {
            this.afUrl = afUrl;
        }

        public String getCourseImg() {
            return courseImg;
        }

        public void setCourseImg(String courseImg) {
            this.courseImg = courseImg;
        }

        public int getCourseNumber() {
            return courseNumber;
        }

        public void setCourseNumber(int courseNumber) {
            this.courseNumber = courseNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLikeNumber() {
            return likeNumber;
        }

        public void setLikeNumber(int likeNumber) {
            this.likeNumber = likeNumber;
        }

        public int getStatueLikes() {
            return statueLikes;
        }

        public void setStatueLikes(int statueLikes) {
            this.statueLikes = statueLikes;
        }

        public String getTtid() {
            return ttid;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public String getAfAudio() {
            return afAudio;
        }

        public void setAfAudio(String afAudio) {
            this.afAudio = afAudio;
        }

        public String getFileImg() {
            return fileImg;
        }

        public void setFileImg(String fileImg) {
            this.fileImg = fileImg;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public int getLikesNum() {
            return likesNum;
        }

        public void setLikesNum(int likesNum) {
            this.likesNum = likesNum;
        }

        /**
         * Returns the string as set; blank and null are not normalised into one state.
         */
        public String getPreId() {
            return preId;
        }

        public void setPreId(String preId) {
            this.preId = preId;
        }

    }
}
