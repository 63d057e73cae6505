/*
 * Models the verification response: the status/message envelope and a single DatesBean, not a
 * list, holding the code and the submitted details. Getters return fields as stored and setters
 * overwrite them. Nothing validates the statue code, the id card number or the photo URLs, so a
 * screen branches on getDates().getStatue() itself.
 */
package com.minebex.jiu_minebex.bean;

/**
 * The user's real-name verification (app/queryUserVerified): statue -1 not submitted, 0 under review, 1 verified,
 * 2 refused; the submitted name, id card number and the three photos' URLs.
 */
public class NXRealNameBean {
    private String status;
    private String message;
    /**
     * Null until set, so check getDates() before reading any verification detail.
     */
    private DatesBean dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DatesBean getDates() { return dates; }
    public void setDates(DatesBean dates) { this.dates = dates; }

    public static class DatesBean {
        /**
         * An int, so a record never given a value reads 0, which the code list above maps to under
         * review rather than not submitted (-1).
         */
        private int statue;
        private String actualName;
        private String idCard;
        private String idCardFront;
        private String backIdCard;
        private String frontHandPhoto;

        public int getStatue() { return statue; }
        public void setStatue(int statue) { this.statue = statue; }
        public String getActualName() { return actualName; }
        public void setActualName(String actualName) { this.actualName = actualName; }
        public String getIdCard() { return idCard; }
        public void setIdCard(String idCard) { this.idCard = idCard; }
        public String getIdCardFront() { return idCardFront; }
        public void setIdCardFront(String idCardFront) { this.idCardFront = idCardFront; }
        public String getBackIdCard() { return backIdCard; }
        public void setBackIdCard(String backIdCard) { this.backIdCard = backIdCard; }
        public String getFrontHandPhoto() { return frontHandPhoto; }
        public void setFrontHandPhoto(String frontHandPhoto) { this.frontHandPhoto = frontHandPhoto; }
    }
}
