package com.minebex.jiu_minebex.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (test code, small working replacement): one account, with the profile
 * fields its endpoints fill.
 */
public final class User {
    public final String id;
    /** Changed only by State.changePhone (app/updatephone). */
    public String phone;
    /** null for an account made by code login or phone binding, until a password is set. */
    public String password;
    /** 0 until a role is chosen, then HttpStatus.ROLE_STU (2000) or ROLE_BUSI (2001). */
    public int roleType;
    public String nickname;
    public String headPortrait = "";
    public final String easemobPassword;
    public final String invitationCode;
    /** The invitation code given at registration, or "". */
    public String invitedBy = "";
    /** Issued at each login; an earlier one stops being valid. */
    public String userToken;
    /** The third-party (WeChat) id bound by jwlc/pregister, or null; thirdNickname its WeChat nickname. */
    public String thirdId;
    public String thirdNickname = "";
    /** When the user last logged in (ms), 0 before the first login. */
    public long lastLogin;
    /** The push (XG) device token reported by userPush/addUpdatePushToken, "" when none is bound. */
    public String pushToken = "";

    // --- the profile (ProfileEndpoints: university/addUniversityInfo, addUserRiInfo)
    /** The profile's record id: "" until a student or merchant profile is saved. */
    public String profileId = "";
    /** 0 for a man, 1 for a woman. */
    public int sex;
    /** The id of the NXClassLabel business category picked in the guide, or "". */
    public String userTags = "";
    /** Student: the university (a code of the seed's schools) and its province and city codes. */
    public String universityCode = "", provinceCode = "", cityCode = "";
    public String majorStudied = "", personalProfile = "";
    /** Merchant: company, comma-separated industry label ids (the seed's menu), place and photo URLs. */
    public String corporateName = "", industryLabelId = "", corporateIntroduce = "";
    /** Province and city names, the district's adcode, the street address and its coordinates. */
    public String province = "", city = "", area = "", address = "", latitude = "", longitude = "";
    public final List<String> corporateImg = new ArrayList<>();
    /** 0 for no membership. Nothing in the stand-in raises it (only test code may, for a member's path). */
    public int memberLevel;

    // --- real-name verification (app/userVerified)
    /** -1 not submitted, 0 under review, 1 verified, 2 refused. */
    public int realNameStatue = -1;
    public String actualName = "", idCard = "", idCardFront = "", backIdCard = "", frontHandPhoto = "";

    User(String id, String phone, String nickname, String easemobPassword, String invitationCode) {
        this.id = id; this.phone = phone; this.nickname = nickname;
        this.easemobPassword = easemobPassword; this.invitationCode = invitationCode;
    }
}
