/*
 * Holds one response with the lectures of a course: status, message and a list of lecture entries
 * in dates. Each DatesBean field is read or written as is; afNum, studyNum and studyStatue are
 * plain ints, while duration and updateTimeVO stay text. An int field that is never set reads as
 * 0, so a missing studyStatue cannot be told from a lecture the user has not studied.
 */
package com.minebex.jiu_minebex.ui.lian_circle.bean;

import java.util.List;

/**
 * The lectures of a course (project/queryJccThinktankAudioList): number, title, length, study count, update time
 * text, and studyStatue (0 while the user has not studied it).
 */
public class NXClassListBean {
    private String status;
    private String message;
    /**
     * The setter keeps the caller's list itself, so both sides see later changes to it.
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
        /**
         * afNum is an int, unlike the string id, so lectures can be ordered by it numerically.
         */
        private int afNum;
        private String afTitle;
        /**
         * duration is kept as text, so any arithmetic on lecture length means parsing it first.
         */
        private String duration;
        private int studyNum;
        private int studyStatue;
        private String updateTimeVO;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getAfNum() { return afNum; }
        public void setAfNum(int afNum) { this.afNum = afNum; }
        public String getAfTitle() { return afTitle; }
        public void setAfTitle(String afTitle) { this.afTitle = afTitle; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        public int getStudyNum() { return studyNum; }
        public void setStudyNum(int studyNum) { this.studyNum = studyNum; }
        public int getStudyStatue() { return studyStatue; }
        public void setStudyStatue(int studyStatue) { this.studyStatue = studyStatue; }
        public String getUpdateTimeVO() { return updateTimeVO; }
        public void setUpdateTimeVO(String updateTimeVO) { this.updateTimeVO = updateTimeVO; }
    }
}
