/*
 * Wraps a login answer: the envelope's status decides whether dates holds an account, and
 * DatesBean keeps the session's identity, token, chosen role and a second password as plain
 * fields. Accessors only read and write; nothing validates the token or the role.
 */
package com.minebex.jiu_minebex.bean;

/**
 * The answer of a login (jwlc/phoneLogin, jwlc/sIWLogin): status ("1001" for success), message, and the account in
 * dates.
 */
public class LoginBean {
    private String status;
    private String message;
    private DatesBean dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DatesBean getDates() { return dates; }
    public void setDates(DatesBean dates) { this.dates = dates; }

    /**
     * The logged-in account; it is null until set, so read it only after status shows success.
     */
    public static class DatesBean {
        private String id;
        private String userName;
        /**
         * Stored exactly as received; this class neither refreshes nor checks it.
         */
        private String userToken;
        /** 0 until a role is chosen, then 2000 (student) or 2001 (merchant). */
        private int roleType;
        private String userNickname;
        private String headPortrait;
        /**
         * A second credential, separate from userToken, kept as a plain string.
         */
        private String easemobPassword;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getUserToken() { return userToken; }
        public void setUserToken(String userToken) { this.userToken = userToken; }
        /**
         * Returns the raw int; any value other than 0, 2000 or 2001 is kept as is, since nothing
         * here maps it to a role.
         */
        public int getRoleType() { return roleType; }
        public void setRoleType(int roleType) { this.roleType = roleType; }
        public String getUserNickname() { return userNickname; }
        public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public String getEasemobPassword() { return easemobPassword; }
        public void setEasemobPassword(String easemobPassword) { this.easemobPassword = easemobPassword; }
    }
}
