/*
 * Models the profile response in layers. The outer level is the status/message envelope, and a
 * DatesBean holds a few top-level profile values plus info and project. InfoBean holds one
 * profile, in which either the student or the merchant fields apply, and ProjectBean holds each
 * release. Fields such as userNickname, headPortrait, sex and realNameStaue exist both in
 * DatesBean and in InfoBean, and nothing here keeps the copies equal. Every member is a plain
 * field with a getter and a setter and no parsing, so the caller must split the comma-separated
 * strings and parse the coordinate strings.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The user's profile (userInfo/queryUserInfo, university/queryUniversityMyInfo, queryUserRiInfo, queryRiInfo): the
 * profile in dates.info, the user's releases in dates.project. The "me" tab (UserManger.userInfo) reads a few profile
 * values straight from dates as well.
 */
public class UserInfoBean {
    private String status;
    private String message;
    /**
     * Null until set, so check it before reading the profile.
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
         * Null until set, even when dates is present, so getDates().getInfo() needs its own check.
         */
        private InfoBean info;
        /**
         * Null until set. An empty list means no releases, while iterating a null one throws.
         */
        private List<ProjectBean> project;
        /**
         * Duplicates InfoBean's userNickname at this level; setting one never updates the other.
         */
        private String userNickname;
        private String headPortrait;
        /** 0 for a man, 1 for a woman. */
        private int sex;
        private String address;
        /**
         * An int, so a value never sent reads 0.
         */
        private int followNum;
        /** 1 when a WeChat account is bound (then thirdNickname is its nickname), else 0. */
        private int isToBind;
        /**
         * Meaningful only when isToBind is 1, per the rule above; read it after checking that
         * flag.
         */
        private String thirdNickname;
        /** 1 once the real name is verified, else 0. */
        private int realNameStaue;

        public InfoBean getInfo() { return info; }
        public void setInfo(InfoBean info) { this.info = info; }
        public List<ProjectBean> getProject() { return project; }
        public void setProject(List<ProjectBean> project) { this.project = project; }
        public String getUserNickname() { return userNickname; }
        public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public int getSex() { return sex; }
        /**
         * Takes 0 or 1 per the field note; nothing rejects any other number.
         */
        public void setSex(int sex) { this.sex = sex; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public int getFollowNum() { return followNum; }
        public void setFollowNum(int followNum) { this.followNum = followNum; }
        /**
         * Returns the int as stored; compare it with 1, which the field note gives for a bound
         * account.
         */
        public int getIsToBind() { return isToBind; }
        public void setIsToBind(int isToBind) { this.isToBind = isToBind; }
        public String getThirdNickname() { return thirdNickname; }
        public void setThirdNickname(String thirdNickname) { this.thirdNickname = thirdNickname; }
        public int getRealNameStaue() { return realNameStaue; }
        public void setRealNameStaue(int realNameStaue) { this.realNameStaue = realNameStaue; }

        /** The profile of a student (universityName ...) or a merchant (corporateName ...). */
        public static class InfoBean {
            /**
             * Separate from uid; both are Strings, and nothing here ties one to the other.
             */
            private String id;
            private String uid;
            private String userNickname;
            private String headPortrait;
            /** 0 for a man, 1 for a woman; sexText is "男" or "女". */
            private int sex;
            /**
             * Ready-made text for sex. Setting sex does not update it, so the two can disagree if
             * only one is changed.
             */
            private String sexText;
            private String address;
            private String province;
            private String city;
            private String area;
            private String longitude;
            /**
             * Longitude and latitude are Strings, so they must be parsed first, and
             * Double.parseDouble throws NumberFormatException on a blank or malformed value.
             */
            private String latitude;
            /** Comma-separated ids of NXMenuBean industry sub labels; industryLabelIdText holds their names. */
            private String industryLabelId;
            /**
             * Name text for industryLabelId; setIndustryLabelId leaves it unchanged, so set both
             * together to keep them consistent.
             */
            private String industryLabelIdText;
            /** The id of an NXClassLabel business category; userTagsText holds its name. */
            private String userTags;
            /**
             * Name for userTags; like the other id/name pairs, the two are set separately.
             */
            private String userTagsText;
            /** 0 for no membership. */
            private int memberLevel;
            /**
             * Period text, not a date, so it can't be compared without parsing.
             */
            private String membershipPeriod;
            /** 0 until the real name is verified. */
            private int realNameStaue;
            private String userActiveTime;
            private String universityName;
            /**
             * Sent alongside universityName; neither is derived from the other here.
             */
            private String universityCode;
            private String majorStudied;
            private String personalProfile;
            /**
             * A merchant field; in a student's profile it may be unset, and an unset String reads
             * null.
             */
            private String corporateName;
            private String corporateIntroduce;
            /** Comma-separated image URLs. */
            private String corporateImg;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getUserNickname() { return userNickname; }
            public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            /**
             * Returns the int as stored; a value never sent reads 0, which the field note maps to
             * a man.
             */
            public int getSex() { return sex; }
            public void setSex(int sex) { this.sex = sex; }
            public String getSexText() { return sexText; }
            public void setSexText(String sexText) { this.sexText = sexText; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getArea() { return area; }
            public void setArea(String area) { this.area = area; }
            public String getLongitude() { return longitude; }
            public void setLongitude(String longitude) { this.longitude = longitude; }
            public String getLatitude() { return latitude; }
            public void setLatitude(String latitude) { this.latitude = latitude; }
            /**
             * Returns the raw comma list: split(",") on "3,7" yields "3" and "7". Check for null
             * first, since calling split on null throws.
             */
            public String getIndustryLabelId() { return industryLabelId; }
            public void setIndustryLabelId(String industryLabelId) { this.industryLabelId = industryLabelId; }
            public String getIndustryLabelIdText() { return industryLabelIdText; }
            /**
             * Stores the name text given as v; it does not touch industryLabelId.
             */
            public void setIndustryLabelIdText(String v) { industryLabelIdText = v; }
            public String getUserTags() { return userTags; }
            public void setUserTags(String userTags) { this.userTags = userTags; }
            public String getUserTagsText() { return userTagsText; }
            public void setUserTagsText(String userTagsText) { this.userTagsText = userTagsText; }
            /**
             * A value never sent reads 0, the no-membership case.
             */
            public int getMemberLevel() { return memberLevel; }
            public void setMemberLevel(int memberLevel) { this.memberLevel = memberLevel; }
            public String getMembershipPeriod() { return membershipPeriod; }
            public void setMembershipPeriod(String membershipPeriod) { this.membershipPeriod = membershipPeriod; }
            /**
             * A value never sent reads 0, the unverified case; DatesBean's top-level realNameStaue
             * is a separate field.
             */
            public int getRealNameStaue() { return realNameStaue; }
            public void setRealNameStaue(int realNameStaue) { this.realNameStaue = realNameStaue; }
            public String getUserActiveTime() { return userActiveTime; }
            public void setUserActiveTime(String userActiveTime) { this.userActiveTime = userActiveTime; }
            public String getUniversityName() { return universityName; }
            public void setUniversityName(String universityName) { this.universityName = universityName; }
            public String getUniversityCode() { return universityCode; }
            public void setUniversityCode(String universityCode) { this.universityCode = universityCode; }
            public String getMajorStudied() { return majorStudied; }
            public void setMajorStudied(String majorStudied) { this.majorStudied = majorStudied; }
            public String getPersonalProfile() { return personalProfile; }
            public void setPersonalProfile(String personalProfile) { this.personalProfile = personalProfile; }
            public String getCorporateName() { return corporateName; }
            public void setCorporateName(String corporateName) { this.corporateName = corporateName; }
            public String getCorporateIntroduce() { return corporateIntroduce; }
            public void setCorporateIntroduce(String corporateIntroduce) { this.corporateIntroduce = corporateIntroduce; }
            /**
             * Returns the raw list. Split it on "," to get each image URL, e.g. "a.jpg,b.jpg"
             * gives two entries; check for null before splitting.
             */
            public String getCorporateImg() { return corporateImg; }
            public void setCorporateImg(String corporateImg) { this.corporateImg = corporateImg; }
        }

        /**
         * One of the user's releases: a merchant's (title, classLabelText, corporateHead ...) or a student
         * society's (titleName, categoryName, assnScale ...).
         */
        public static class ProjectBean {
            private String id;
            /**
             * ProjectBean has no type field, so the kind of release shows only in which fields
             * hold values: title for a merchant's release, titleName for a society's.
             */
            private String title;
            private String titleName;
            private String classLabelText;
            /**
             * Per the class note, categoryName belongs to a society's release and classLabelText
             * to a merchant's; a row uses one of them.
             */
            private String categoryName;
            private String corporateHead;
            private String headPortrait;
            private String activityDate;
            private String briefIntroduction;
            /**
             * A double; concatenating 50 gives "50.0", and priceUnit holds the unit text.
             */
            private double price;
            private String priceUnit;
            private String address;
            /**
             * Distance as text, not a number, so it can't be compared without parsing.
             */
            private String distance;
            /** The society's head count. */
            private int assnScale;
            /**
             * A society field paired with assnScale, which is an int here, so a count never sent
             * reads 0.
             */
            private String universityName;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getTitleName() { return titleName; }
            public void setTitleName(String titleName) { this.titleName = titleName; }
            public String getClassLabelText() { return classLabelText; }
            public void setClassLabelText(String classLabelText) { this.classLabelText = classLabelText; }
            public String getCategoryName() { return categoryName; }
            public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
            public String getCorporateHead() { return corporateHead; }
            public void setCorporateHead(String corporateHead) { this.corporateHead = corporateHead; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            public String getActivityDate() { return activityDate; }
            public void setActivityDate(String activityDate) { this.activityDate = activityDate; }
            public String getBriefIntroduction() { return briefIntroduction; }
            public void setBriefIntroduction(String briefIntroduction) { this.briefIntroduction = briefIntroduction; }
            public double getPrice() { return price; }
            public void setPrice(double price) { this.price = price; }
            public String getPriceUnit() { return priceUnit; }
            public void setPriceUnit(String priceUnit) { this.priceUnit = priceUnit; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getDistance() { return distance; }
            public void setDistance(String distance) { this.distance = distance; }
            public int getAssnScale() { return assnScale; }
            public void setAssnScale(int assnScale) { this.assnScale = assnScale; }
            public String getUniversityName() { return universityName; }
            public void setUniversityName(String universityName) { this.universityName = universityName; }
        }
    }
}
