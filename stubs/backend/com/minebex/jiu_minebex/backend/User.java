package com.minebex.jiu_minebex.backend;

/**
 * Stand-in for the app's backend (test code, small working replacement): one account. Later issues add the profile
 * fields their endpoints fill.
 */
public final class User {
    public final String id;
    public final String phone;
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
    /** The third-party (WeChat) id bound by jwlc/pregister, or null. */
    public String thirdId;
    /** 0 for no membership. Nothing in the stand-in raises it: only test code sets a member. */
    public int memberLevel;

    User(String id, String phone, String nickname, String easemobPassword, String invitationCode) {
        this.id = id; this.phone = phone; this.nickname = nickname;
        this.easemobPassword = easemobPassword; this.invitationCode = invitationCode;
    }
}
