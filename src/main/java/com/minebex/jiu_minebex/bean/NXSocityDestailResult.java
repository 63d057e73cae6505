/*
 * Holds the detail response in three levels. The outer level is the status/message envelope, and a
 * DatesBean groups the release with the publisher's phone, the membership flag and the
 * recommendations. Below that, DetailBean holds the release itself and RecommendBean holds each
 * suggested release. A screen reads getDates().getDetail() for the main view and iterates
 * getDates().getRecommend() for the suggestions; every object in that chain is null until set, so
 * each step needs a check. All members are plain fields with getters and setters; no value is
 * parsed, checked or converted here.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * One merchant's release (eiRelease/queryById): the release in dates.detail, the publisher's phone and whether the
 * viewer is a member (isvip, 0 for no: the phone is then not dialled), and recommended releases.
 */
public class NXSocityDestailResult {
    private String status;
    private String message;
    /**
     * One object, not a list: a response holds one release and what surrounds it.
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
         * Null until set even when dates is present, so getDates().getDetail() needs its own
         * check.
         */
        private DetailBean detail;
        /**
         * Held beside isvip rather than inside detail; read both together, since the class rule
         * ties dialling to isvip.
         */
        private String phone;
        /**
         * An int that reads 0 when never set, which is the non-member case, so a missing flag
         * leaves the phone undialled.
         */
        private int isvip;
        /**
         * Null until set. An empty list and a null one both give no suggestions, but only the null
         * one throws when iterated.
         */
        private List<RecommendBean> recommend;

        public DetailBean getDetail() { return detail; }
        public void setDetail(DetailBean detail) { this.detail = detail; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public int getIsvip() { return isvip; }
        public void setIsvip(int isvip) { this.isvip = isvip; }
        public List<RecommendBean> getRecommend() { return recommend; }
        public void setRecommend(List<RecommendBean> recommend) { this.recommend = recommend; }

        public static class DetailBean {
            /**
             * The publisher's user id. DetailBean has no field for the release's own id, so a
             * caller that needs it keeps the id it queried with.
             */
            private String uid;
            private String userNickname;
            private String headPortrait;
            private String corporateHead;
            private String title;
            /** The id of an NXClassLabel business category; classLabelText holds its name. */
            private String classLabels;
            /**
             * Holds the name, so the category can be shown without resolving the classLabels id.
             */
            private String classLabelText;
            private String address;
            private String province;
            private String city;
            private String launchArea;
            /**
             * Latitude and longitude are Strings, so map or distance code must parse them first,
             * and Double.parseDouble throws NumberFormatException on a blank or malformed value.
             */
            private String latitude;
            private String longitude;
            /** "from-to", split on "-" by the edit screen. */
            private String activityDate;
            /**
             * A double, so plain concatenation of a price of 50 gives "50.0"; priceUnit is
             * separate text to append.
             */
            private double price;
            private String priceUnit;
            private String briefIntroduction;
            private String activityPlan;
            private String companyProfile;
            /** "0" until the real name is verified. */
            private String realNameState;
            /** Epoch milliseconds of the approval, 0 while not published. */
            private long auditTime;

            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getUserNickname() { return userNickname; }
            public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            public String getCorporateHead() { return corporateHead; }
            public void setCorporateHead(String corporateHead) { this.corporateHead = corporateHead; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getClassLabels() { return classLabels; }
            public void setClassLabels(String classLabels) { this.classLabels = classLabels; }
            public String getClassLabelText() { return classLabelText; }
            public void setClassLabelText(String classLabelText) { this.classLabelText = classLabelText; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getLaunchArea() { return launchArea; }
            public void setLaunchArea(String launchArea) { this.launchArea = launchArea; }
            public String getLatitude() { return latitude; }
            public void setLatitude(String latitude) { this.latitude = latitude; }
            public String getLongitude() { return longitude; }
            public void setLongitude(String longitude) { this.longitude = longitude; }
            public String getActivityDate() { return activityDate; }
            /**
             * Stores the text as given. The edit screen's split on "-" gives the two ends only
             * when exactly one "-" is present, e.g. "9:00-18:00" gives "9:00" and "18:00".
             */
            public void setActivityDate(String activityDate) { this.activityDate = activityDate; }
            public double getPrice() { return price; }
            public void setPrice(double price) { this.price = price; }
            public String getPriceUnit() { return priceUnit; }
            public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
            public String getBriefIntroduction() { return briefIntroduction; }
            public void setBriefIntroduction(String briefIntroduction) { this.briefIntroduction = briefIntroduction; }
            public String getActivityPlan() { return activityPlan; }
            public void setActivityPlan(String activityPlan) { this.activityPlan = activityPlan; }
            public String getCompanyProfile() { return companyProfile; }
            public void setCompanyProfile(String companyProfile) { this.companyProfile = companyProfile; }
            /**
             * A String, so test it as "0".equals(getRealNameState()); with the literal first, a
             * null field gives false instead of throwing.
             */
            public String getRealNameState() { return realNameState; }
            public void setRealNameState(String realNameState) { this.realNameState = realNameState; }
            /**
             * Returns 0 while the release is unpublished, so test for 0 before formatting; 0
             * formatted as a date would show the epoch start.
             */
            public long getAuditTime() { return auditTime; }
            public void setAuditTime(long auditTime) { this.auditTime = auditTime; }
        }

        /**
         * A suggested release with the list fields of NXSocityListResult.DatesBean. It differs in
         * two ways: it carries latitude and longitude instead of a distance text, and it has no
         * isTop flag.
         */
        public static class RecommendBean {
            private String id;
            private String title;
            private String corporateHead;
            private String classLabelText;
            private String address;
            private String latitude;
            private String longitude;
            private double price;
            private String priceUnit;
            private String activityDate;
            private String briefIntroduction;
            /**
             * A String like DetailBean's realNameState, so the same literal-first equals test
             * applies.
             */
            private String realNameState;
            private String isNewProjectText;
            private String relaseTimeText;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getCorporateHead() { return corporateHead; }
            public void setCorporateHead(String corporateHead) { this.corporateHead = corporateHead; }
            public String getClassLabelText() { return classLabelText; }
            public void setClassLabelText(String classLabelText) { this.classLabelText = classLabelText; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getLatitude() { return latitude; }
            public void setLatitude(String latitude) { this.latitude = latitude; }
            public String getLongitude() { return longitude; }
            public void setLongitude(String longitude) { this.longitude = longitude; }
            public double getPrice() { return price; }
            public void setPrice(double price) { this.price = price; }
            public String getPriceUnit() { return priceUnit; }
            public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
            public String getActivityDate() { return activityDate; }
            public void setActivityDate(String activityDate) { this.activityDate = activityDate; }
            public String getBriefIntroduction() { return briefIntroduction; }
            public void setBriefIntroduction(String briefIntroduction) { this.briefIntroduction = briefIntroduction; }
            public String getRealNameState() { return realNameState; }
            public void setRealNameState(String realNameState) { this.realNameState = realNameState; }
            public String getIsNewProjectText() { return isNewProjectText; }
            public void setIsNewProjectText(String isNewProjectText) { this.isNewProjectText = isNewProjectText; }
            public String getRelaseTimeText() { return relaseTimeText; }
            public void setRelaseTimeText(String relaseTimeText) { this.relaseTimeText = relaseTimeText; }
        }
    }
}
