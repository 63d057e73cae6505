/*
 * Collects the fields of a personal profile form, including location, age, sex, label ids,
 * education, work and identity data, as Strings with getters and setters. isSubmit checks a subset
 * of them in a fixed order, showing a toast for each problem it finds; it returns false on the
 * first blocking gap and true otherwise. Fields that isSubmit never reads, such as education, work
 * achievement and identity data, can be empty and still pass.
 */
package com.minebex.jiu_minebex.bean;

import android.text.TextUtils;

import com.hyphenate.easeui.utils.ToastUtil;
import com.minebex.jiu_minebex.base.App;

/**
 * Instances are mutable and the setters do no checks, so validity is only known after calling
 * isSubmit on the current values.
 */
public class PersonSubmitBean {
    //longitude 经度
    private String longitude;
    //	latitude 纬度
    private String latitude;
    //	address 地址
    private String address;
    //	ageId 年龄 = id
    private String ageId;
    //	sex 性别
    private String sex;
    //热知行业标签  industryLabelId 行业id
    private String industryLabelId;
    //advantageLabelId 优势 或专长id
    private String advantageLabelId;
    //lookingForwardMeetingId 期待结识id
    private String lookingForwardMeetingId;
    // personalTargetingId 个人定位id
    private String personalTargetingId;

    //教育信息
    //graduateInstitutions 毕业院校
    private String graduateInstitutions;
    //highestEducation 最高学历
    private String highestEducation;
    //	schoolTime 在校时间
    private String schoolTime;
    //major 专业
    private String major;

    //工作信息 ↓
    //workingTime 工龄
    private String workingTime;
    //				personalProfileId 个人基本信息id
    private String personalProfileId;
    //				workAchievement 工作信息
    private String workAchievement;

    //个人真实信息
    //actualName 姓名
    private String actualName;
    //				idCard 身份证号
    private String idCard;
    //				idCardFront 身份证正面图片
    private String idCardFront;
    //				backIdCard 身份证反面图片
    private String backIdCard;
    //				frontHandPhoto 拿身份证正面照片
    private String frontHandPhoto;
    /**
     * Checks run in the order sex, ageId, the location trio, industryLabelId,
     * lookingForwardMeetingId, personalProfileId and personalTargetingId; TextUtils.isEmpty treats
     * null and "" alike as missing. Example: sex set but ageId null shows only the age-range toast
     * and returns false, skipping later checks. Example: all blocking fields set but both hint
     * fields empty shows two toasts and still returns true. Each call shows its toasts again, so
     * calling it twice doubles them.
     */
    public boolean isSubmit(){
        if (TextUtils.isEmpty(sex)){
            ToastUtil.showToast(App.getInstance(),"请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(ageId)){
            ToastUtil.showToast(App.getInstance(),"请选择年龄段");
            return false;
        }
        // All three must be non-empty; an address with a missing latitude still fails, as do
        // coordinates without an address.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)|| TextUtils.isEmpty(address)){
            ToastUtil.showToast(App.getInstance(),"请选择通信地址");
            return false;
        }
        if (TextUtils.isEmpty(industryLabelId)){
            ToastUtil.showToast(App.getInstance(),"请选择熟悉行业");
            return false;
        }
        // Only a hint; submission continues
        if (TextUtils.isEmpty(lookingForwardMeetingId)){
            ToastUtil.showToast(App.getInstance(),"请选择期待结识");
        }
        // Checked after the lookingForwardMeetingId hint, so when both are empty the user sees the
        // hint toast and then this one, and the method returns false.
        if (TextUtils.isEmpty(personalProfileId)){
            ToastUtil.showToast(App.getInstance(),"请填写个人简历");
            return false;
        }
        // Only a hint; submission continues
        if (TextUtils.isEmpty(personalTargetingId)){
            ToastUtil.showToast(App.getInstance(),"请选择个人定位");
        }
        // Reaching here means sex, ageId, longitude, latitude, address, industryLabelId and
        // personalProfileId are all non-empty; only emptiness is tested, so any non-empty text,
        // such as a longitude that is not a number, passes.
        return true;
    }
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgeId() {
        return ageId;
    }

    public void setAgeId(String ageId) {
        this.ageId = ageId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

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

    /**
     * The identity fields below are stored as given; nothing here validates them, and isSubmit
     * does not read them.
     */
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
}
