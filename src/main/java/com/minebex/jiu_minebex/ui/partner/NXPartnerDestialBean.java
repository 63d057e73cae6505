/*
 * Holds one parsed response made of a status string, a message string and a single nested
 * DatesBean record of profile-style fields. Every member is a plain field with a matching getter
 * and setter, and none of them validate, copy or convert their values.
 */
package com.minebex.jiu_minebex.ui.partner;

public class NXPartnerDestialBean {

  /**
   * Null until setDates is called, so callers reading nested fields through getDates must check
   * for null first.
   */
  private DatesBean dates;
  /**
   * Status is kept as text rather than a number, so any check against it must be a string
   * comparison with equals, not ==.
   */
  private String status;
  private String message;

  public DatesBean getDates() {
    return dates;
  }

  /**
   * Stores the given reference itself, so a later change to that DatesBean object is visible
   * through getDates.
   */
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
   * Nested record with no logic: each field is read and written only through its own getter and
   * setter pair, and the setters accept any value, including null or negative numbers.
   */
  public static class DatesBean {

    private String activeTime;
    private String actualName;
    private String address;
    private String advantageLabelId;
    /**
     * Every int field in this class starts at 0 when never set, so a getter returning 0 cannot
     * tell an absent value from an explicit zero.
     */
    private int ageId;
    private String backIdCard;
    /**
     * Stored as an int rather than a boolean, with no range imposed, so 0, 1 or any other int is
     * kept exactly as given.
     */
    private int blacklist;
    private String city;
    private String frontHandPhoto;
    private String graduateInstitutions;
    private String headPortrait;
    private String highestEducation;
    private String idCard;
    private String idCardFront;
    private String industryLabelId;
    /**
     * Declared here while followNum and followStatue sit below the accessors; field order has no
     * effect on behaviour in Java, so these can be moved freely.
     */
    private int isPerfect;

    public int getIsPerfect() {
      return isPerfect;
    }

    public void setIsPerfect(int isPerfect) {
      this.isPerfect = isPerfect;
    }

    public int getFollowNum() {
      return followNum;
    }

    public void setFollowNum(int followNum) {
      this.followNum = followNum;
    }

    public int getFollowStatue() {
      return followStatue;
    }

    public void setFollowStatue(int followStatue) {
      this.followStatue = followStatue;
    }

    /**
     * Declared after the getters that read them, which Java permits because a method can use a
     * field declared anywhere in the class body.
     */
    private int followNum;
    private int followStatue;


    /**
     * Coordinates are held as strings, so numeric use needs parsing: Double.parseDouble("31.5")
     * gives 31.5, while an unset null throws NullPointerException and an empty string throws
     * NumberFormatException.
     */
    private String latitude;
    private String longitude;
    private String lookingForwardMeetingId;
    private String major;
    /**
     * memberLevel, realNameStaue and sex are plain ints whose meaning is not encoded here; the
     * bean stores whatever number it receives.
     */
    private int memberLevel;
    private String personalProfileId;
    private String personalTargetingId;
    private String province;
    private int realNameStaue;
    private String schoolTime;
    private int sex;
    private String signature;
    /**
     * uid is a String, so identifiers keep any leading zeros or non-digit characters exactly as
     * received.
     */
    private String uid;
    private String userNickname;
    private String workAchievement;
    private String workingTime;

    public String getActiveTime() {
      return activeTime;
    }

    public void setActiveTime(String activeTime) {
      this.activeTime = activeTime;
    }

    public String getActualName() {
      return actualName;
    }

    public void setActualName(String actualName) {
      this.actualName = actualName;
    }

    public String getAddress() {
      return address;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public String getAdvantageLabelId() {
      return advantageLabelId;
    }

    public void setAdvantageLabelId(String advantageLabelId) {
      this.advantageLabelId = advantageLabelId;
    }

    public int getAgeId() {
      return ageId;
    }

    public void setAgeId(int ageId) {
      this.ageId = ageId;
    }

    public String getBackIdCard() {
      return backIdCard;
    }

    public void setBackIdCard(String backIdCard) {
      this.backIdCard = backIdCard;
    }

    public int getBlacklist() {
      return blacklist;
    }

    public void setBlacklist(int blacklist) {
      this.blacklist = blacklist;
    }

    public String getCity() {
      return city;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public String getFrontHandPhoto() {
      return frontHandPhoto;
    }

    public void setFrontHandPhoto(String frontHandPhoto) {
      this.frontHandPhoto = frontHandPhoto;
    }

    public String getGraduateInstitutions() {
      return graduateInstitutions;
    }

    public void setGraduateInstitutions(String graduateInstitutions) {
      this.graduateInstitutions = graduateInstitutions;
    }

    public String getHeadPortrait() {
      return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
      this.headPortrait = headPortrait;
    }

    public String getHighestEducation() {
      return highestEducation;
    }

    public void setHighestEducation(String highestEducation) {
      this.highestEducation = highestEducation;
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



    public String getIndustryLabelId() {
      return industryLabelId;
    }

    public void setIndustryLabelId(String industryLabelId) {
      this.industryLabelId = industryLabelId;
    }

    public String getLatitude() {
      return latitude;
    }

    public void setLatitude(String latitude) {
      this.latitude = latitude;
    }

    public String getLongitude() {
      return longitude;
    }

    public void setLongitude(String longitude) {
      this.longitude = longitude;
    }

    public String getLookingForwardMeetingId() {
      return lookingForwardMeetingId;
    }

    public void setLookingForwardMeetingId(String lookingForwardMeetingId) {
      this.lookingForwardMeetingId = lookingForwardMeetingId;
    }

    public String getMajor() {
      return major;
    }

    public void setMajor(String major) {
      this.major = major;
    }

    public int getMemberLevel() {
      return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
      this.memberLevel = memberLevel;
    }

    public String getPersonalProfileId() {
      return personalProfileId;
    }

    public void setPersonalProfileId(String personalProfileId) {
      this.personalProfileId = personalProfileId;
    }

    public String getPersonalTargetingId() {
      return personalTargetingId;
    }

    public void setPersonalTargetingId(String personalTargetingId) {
      this.personalTargetingId = personalTargetingId;
    }

    public String getProvince() {
      return province;
    }

    public void setProvince(String province) {
      this.province = province;
    }

    public int getRealNameStaue() {
      return realNameStaue;
    }

    public void setRealNameStaue(int realNameStaue) {
      this.realNameStaue = realNameStaue;
    }

    public String getSchoolTime() {
      return schoolTime;
    }

    public void setSchoolTime(String schoolTime) {
      this.schoolTime = schoolTime;
    }

    public int getSex() {
      return sex;
    }

    public void setSex(int sex) {
      this.sex = sex;
    }

    public String getSignature() {
      return signature;
    }

    public void setSignature(String signature) {
      this.signature = signature;
    }



    public String getUid() {
      return uid;
    }

    public void setUid(String uid) {
      this.uid = uid;
    }

    public String getUserNickname() {
      return userNickname;
    }

    public void setUserNickname(String userNickname) {
      this.userNickname = userNickname;
    }

    public String getWorkAchievement() {
      return workAchievement;
    }

    public void setWorkAchievement(String workAchievement) {
      this.workAchievement = workAchievement;
    }

    public String getWorkingTime() {
      return workingTime;
    }

    /**
     * Like every setter here, it replaces the field without trimming or checking, so an empty
     * string is stored as-is and stays distinct from null.
     */
    public void setWorkingTime(String workingTime) {
      this.workingTime = workingTime;
    }
  }
}
