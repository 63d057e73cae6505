/*
 * Holds one page of merchants as a list under dates, each entry a flat DatesBean with the
 * merchant's id, picture, company texts and two int status flags. Accessors read and write single
 * fields without checks; absent flags read as 0, and strings and the list as null.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * A page of merchants a student can contact (eiPulsePool).
 */
public class NXBusinessPersonBean {
    private String status;
    private String message;
    /**
     * Nothing here records a page number or a total, so a caller loading more must track the page
     * itself; a null list and an empty one both mean nothing to show.
     */
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    public static class DatesBean {
        /** The merchant's uid. */
        private String id;
        private String headPortrait;
        private String corporateName;
        private String address;
        private String corporateIntroduce;
        /** 0 until the real name is verified. */
        private int realNameStaue;
        /** 0 for no membership. */
        private int memberLevel;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public String getCorporateName() { return corporateName; }
        public void setCorporateName(String corporateName) { this.corporateName = corporateName; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getCorporateIntroduce() { return corporateIntroduce; }
        public void setCorporateIntroduce(String corporateIntroduce) { this.corporateIntroduce = corporateIntroduce; }
        /**
         * Returns the raw int; only 0 has a stated meaning, and other values are passed through.
         */
        public int getRealNameStaue() { return realNameStaue; }
        public void setRealNameStaue(int realNameStaue) { this.realNameStaue = realNameStaue; }
        /**
         * Likewise raw: 0 means no membership, and any other level is kept as given.
         */
        public int getMemberLevel() { return memberLevel; }
        public void setMemberLevel(int memberLevel) { this.memberLevel = memberLevel; }
    }
}
