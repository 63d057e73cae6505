/*
 * Carries a user's personal profile as mutable fields, with one getter and one setter per field.
 * No method validates, converts or derives a value, and no setter touches any field but its own,
 * so a read returns what was last set, or the field's default if nothing was set. Location,
 * profile, identity and account fields sit side by side; sex, age and member level are ints, while
 * ids, coordinates and statuses stay strings.
 */
package com.minebex.jiu_minebex.ui.me.perfecting_personal;

public class PersonalInfoBean {

    /**
     * Coordinates are held as text and never parsed here, so whatever number format the caller
     * stores comes back unchanged.
     */
    private String longitude;// 经度 坐标
    private String latitude;// 纬度 坐标
    private String province;// 省
    private String city;// 城市
    private String address;// 详细地址

    private String uid;// 用户id
    /**
     * Starts at 0 explicitly; ageId and memberLevel also read 0 until set, so a 0 cannot tell an
     * unset value from a stored one.
     */
    private int sex = 0;// 性别
    private int ageId;// 年龄id
    /**
     * Holds a whole set of ids in one string; splitting or joining it is left to whoever writes or
     * reads it.
     */
    private String industryLabelId;// 行业标签id集合
    private String advantageLabelId;// 优势标签id集合
    private String lookingForwardMeetingId;// 期待碰面
    private String personalTargetingId;// 个人定位id
    private String signature;// 个性签名
    private String graduateInstitutions;//毕业院校
    private String highestEducation;// 最高学历
    private String schoolTime;// 在校时间
    private String major;//专业
    private String workingTime;// 工作年限
    private String personalProfileId;// 个人简介
    private String workAchievement;// 工作成果

    private String actualName;// 姓名
    private String idCard;// 身份证号码
    /**
     * These three image fields and imgFront, backimg and frontHandimg further down are
     * independent: setting one group never fills the other.
     */
    private String idCardFront;// 身份证正面
    private String backIdCard;//身份证反面
    private String frontHandPhoto;// 手持身份证正面
    /**
     * statue and realNameStaue are separate strings, and nothing here keeps them in step.
     */
    private String statue;// 实名状态
    private String headPortrait;//头像
    private String userNickname;//昵称
    private String realNameStaue;// 实名认证状态
    private String blacklist;// 黑名单状态
    private int memberLevel;// 会员等级
    private String activeTime;// 活跃时间
    private String imgFront;//  身份证证正面
    private String backimg;// 身份证反面
    private String frontHandimg;// 手持证件正面
    /**
     * It is stored and returned like the other fields, with no check on its form.
     */
    private String token;

    public String getLongitude() {
        return longitude;
    }

    /**
     * Like every setter here, assigns the argument as given, including null, with no copy or range
     * check.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns 0 when setSex was never called, because of the field initializer.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAgeId() {
        return ageId;
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
    }

    /**
     * Returns the combined id string as stored; a null or empty value is not turned into an empty
     * set here.
     */
    public String getIndustryLabelId() {
        return industryLabelId;
    }

    public void setIndustryLabelId(String industryLabelId) {
        this.industryLabelId = industryLabelId;
    }

    public String getAdvantageLabelId() {
        return advantageLabelId;
    }

    public void setAdvantageLabelId(String advantageLabelId) {
        this.advantageLabelId = advantageLabelId;
    }

    public String getLookingForwardMeetingId() {
        return lookingForwardMeetingId;
    }

    public void setLookingForwardMeetingId(String lookingForwardMeetingId) {
        this.lookingForwardMeetingId = lookingForwardMeetingId;
    }

    public String getPersonalTargetingId() {
        return personalTargetingId;
    }

    public void setPersonalTargetingId(String personalTargetingId) {
        this.personalTargetingId = personalTargetingId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGraduateInstitutions() {
        return graduateInstitutions;
    }

    public void setGraduateInstitutions(String graduateInstitutions) {
        this.graduateInstitutions = graduateInstitutions;
    }

    public String getHighestEducation() {
        return highestEducation;
    }

    public void setHighestEducation(String highestEducation) {
        this.highestEducation = highestEducation;
    }

    public String getSchoolTime() {
        return schoolTime;
    }

    public void setSchoolTime(String schoolTime) {
        this.schoolTime = schoolTime;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public String getPersonalProfileId() {
        return personalProfileId;
    }

    public void setPersonalProfileId(String personalProfileId) {
        this.personalProfileId = personalProfileId;
    }

    public String getWorkAchievement() {
        return workAchievement;
    }

    public void setWorkAchievement(String workAchievement) {
        this.workAchievement = workAchievement;
    }

    public String getActualName() {
        return actualName;
    }

    public void setActualName(String actualName) {
        this.actualName = actualName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getBackIdCard() {
        return backIdCard;
    }

    public void setBackIdCard(String backIdCard) {
        this.backIdCard = backIdCard;
    }

    public String getFrontHandPhoto() {
        return frontHandPhoto;
    }

    public void setFrontHandPhoto(String frontHandPhoto) {
        this.frontHandPhoto = frontHandPhoto;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getRealNameStaue() {
        return realNameStaue;
    }

    public void setRealNameStaue(String realNameStaue) {
        this.realNameStaue = realNameStaue;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(String blacklist) {
        this.blacklist = blacklist;
    }

    /**
     * Returns 0 if setMemberLevel was never called; no upper or lower bound is applied.
     */
    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getImgFront() {
        return imgFront;
    }

    /**
     * Writes only imgFront; idCardFront keeps its own value.
     */
    public void setImgFront(String imgFront) {
        this.imgFront = imgFront;
    }

    public String getBackimg() {
        return backimg;
    }

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public String getFrontHandimg() {
        return frontHandimg;
    }

    public void setFrontHandimg(String frontHandimg) {
        this.frontHandimg = frontHandimg;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the token string as given; the getter above returns this same reference.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
