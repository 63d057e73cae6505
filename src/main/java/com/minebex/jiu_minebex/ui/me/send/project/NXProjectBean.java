/*
 * Holds a project draft as plain mutable fields with one getter and one setter each. Nothing is
 * validated, parsed or copied here, so every field stays null until its setter runs, and callers
 * decide when the draft is complete.
 */
package com.minebex.jiu_minebex.ui.me.send.project;

import java.util.List;

/**
 * The project being written in NXSendProjectActivity, filled step by step by its fragments and sent by
 * NXQualificationFragment: place, labels (NXMenuBean ids, comma-separated), partners wanted, phase and amount ids,
 * and the project and licence images (URLs already on the server, or local paths to upload).
 */
public class NXProjectBean {
    private String projectName;
    private String address;
    private String province;
    private String city;
    private String projectAddress;
    private String latitude;
    /**
     * Coordinates are kept as text with no conversion here, so a caller that needs numbers must
     * parse them and handle null or malformed strings.
     */
    private String longitude;
    /**
     * The joined id string is stored whole; splitting it and joining it again are left to the
     * callers.
     */
    private String industryLabelId;
    private String projectProfileId;
    private String projectTargeting;
    /**
     * A count kept as text; no range or number check is made, so "0", "" and null all pass through
     * unchanged.
     */
    private String recruitmentNum;
    private String aptitudeHonor;
    private String projectPhase;
    private String projectAmount;
    /**
     * Both image lists can hold a mix of server URLs and local paths; telling them apart before
     * upload is the sender's job.
     */
    private List<String> projectImage;
    private List<String> businessLicense;

    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getProjectAddress() { return projectAddress; }
    public void setProjectAddress(String projectAddress) { this.projectAddress = projectAddress; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getIndustryLabelId() { return industryLabelId; }
    public void setIndustryLabelId(String industryLabelId) { this.industryLabelId = industryLabelId; }
    public String getProjectProfileId() { return projectProfileId; }
    public void setProjectProfileId(String projectProfileId) { this.projectProfileId = projectProfileId; }
    public String getProjectTargeting() { return projectTargeting; }
    public void setProjectTargeting(String projectTargeting) { this.projectTargeting = projectTargeting; }
    public String getRecruitmentNum() { return recruitmentNum; }
    public void setRecruitmentNum(String recruitmentNum) { this.recruitmentNum = recruitmentNum; }
    public String getAptitudeHonor() { return aptitudeHonor; }
    public void setAptitudeHonor(String aptitudeHonor) { this.aptitudeHonor = aptitudeHonor; }
    public String getProjectPhase() { return projectPhase; }
    public void setProjectPhase(String projectPhase) { this.projectPhase = projectPhase; }
    public String getProjectAmount() { return projectAmount; }
    public void setProjectAmount(String projectAmount) { this.projectAmount = projectAmount; }
    public List<String> getProjectImage() { return projectImage; }
    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * through getProjectImage.
     */
    public void setProjectImage(List<String> projectImage) { this.projectImage = projectImage; }
    public List<String> getBusinessLicense() { return businessLicense; }
    /**
     * Same as for project images: the list is held by reference, and a null list stays null.
     */
    public void setBusinessLicense(List<String> businessLicense) { this.businessLicense = businessLicense; }
}
