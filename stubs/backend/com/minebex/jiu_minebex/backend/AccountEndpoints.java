package com.minebex.jiu_minebex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): SMS codes, registration, login by password
 * or by code, password reset, and the binding of a WeChat id to a phone with the login that follows it.
 * SMS types as the app sends them: 1 register (and phone binding), 2 code login, 5 password reset. Also the push
 * token of the device the user logged in on.
 */
final class AccountEndpoints {
    static final String REGISTER = "1", LOGIN = "2", RESET = "5";

    private AccountEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("send/short/message", AccountEndpoints::sendCode);
        routes.put("jwlc/register", AccountEndpoints::registerUser);
        routes.put("jwlc/phoneLogin", AccountEndpoints::phoneLogin);
        routes.put("jwlc/resetPwd", AccountEndpoints::resetPassword);
        routes.put("jwlc/resetpwd", AccountEndpoints::resetPassword); // Services.resetPassword's spelling
        routes.put("app/resetPwd", AccountEndpoints::resetPassword);
        routes.put("jwlc/pregister", AccountEndpoints::bindPhone);
        routes.put("jwlc/sIWLogin", AccountEndpoints::wechatLogin);
        routes.put("userPush/addUpdatePushToken", AccountEndpoints::pushToken);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** The app's password rule: 8 to 10 letters or digits. */
    static boolean isPassword(String password) {
        return password.matches("[A-Za-z0-9]{8,10}");
    }

    /** mobile, shortMessageType. The code goes to the phone (here: the state), not into the answer. */
    static Object sendCode(Request req, State st) {
        String phone = req.text("mobile"), type = req.text("shortMessageType");
        if (!isPhone(phone)) return Reply.fail(Reply.ERROR, "请输入正确的手机号");
        if (!type.matches("\\d+")) return Reply.fail(Reply.ERROR, "短信类型错误");
        if (type.equals(RESET) && st.user(phone) == null) return Reply.fail(Reply.ERROR, "该手机号未注册");
        st.newSmsCode(phone, type);
        return Reply.ok("验证码已发送", "");
    }

    /** userName, VCode (type 1), userPassword, invitationCode (optional). */
    static Object registerUser(Request req, State st) {
        String phone = req.text("userName"), code = req.text("VCode"), password = req.text("userPassword");
        String invitation = req.text("invitationCode");
        if (!isPhone(phone)) return Reply.fail(Reply.ERROR, "请输入正确的手机号");
        if (!st.smsCodeMatches(phone, REGISTER, code)) return Reply.fail(Reply.ERROR, "验证码错误");
        if (st.user(phone) != null) return Reply.fail(Reply.ERROR, "该手机号已注册");
        if (!isPassword(password)) return Reply.fail(Reply.ERROR, "请输入8-10位英文或数字组成的密码");
        if (!invitation.isEmpty() && st.userByInvitationCode(invitation) == null) {
            return Reply.fail(Reply.ERROR, "邀请码不存在");
        }
        st.useSmsCode(phone, REGISTER);
        User u = st.addUser(phone, null);
        u.password = password;
        u.invitedBy = invitation;
        return Reply.ok("注册成功", null);
    }

    /**
     * userName with userPassword, or with VCode (type 2). A code login of a phone not yet known opens its account
     * (NXRequestConstants: "手机号注册/登录接口").
     */
    static Object phoneLogin(Request req, State st) {
        String phone = req.text("userName"), code = req.text("VCode"), password = req.text("userPassword");
        if (!isPhone(phone)) return Reply.fail(Reply.ERROR, "请输入正确的手机号");
        User u = st.user(phone);
        if (!code.isEmpty()) {
            if (!st.smsCodeMatches(phone, LOGIN, code)) return Reply.fail(Reply.ERROR, "验证码错误");
            st.useSmsCode(phone, LOGIN);
            if (u == null) u = st.addUser(phone, null);
        } else if (!password.isEmpty()) {
            if (u == null) return Reply.fail(Reply.ERROR, "该手机号未注册");
            if (!password.equals(u.password)) return Reply.fail(Reply.ERROR, "密码错误");
        } else {
            return Reply.fail(Reply.ERROR, "请输入密码或验证码");
        }
        return loggedIn(u, st);
    }

    /** phone/VCode/resetpassword (app/resetPwd) or userName/VCode/userPassword (jwlc/resetPwd); code type 5. */
    static Object resetPassword(Request req, State st) {
        String phone = req.param("phone") != null ? req.text("phone") : req.text("userName");
        String password = req.param("resetpassword") != null ? req.text("resetpassword") : req.text("userPassword");
        String code = req.text("VCode");
        User u = st.user(phone);
        if (u == null) return Reply.fail(Reply.ERROR, "该手机号未注册");
        if (!st.smsCodeMatches(phone, RESET, code)) return Reply.fail(Reply.ERROR, "验证码错误");
        if (!isPassword(password)) return Reply.fail(Reply.ERROR, "请输入8-10位英文或数字组成的密码");
        st.useSmsCode(phone, RESET);
        u.password = password;
        return Reply.ok("密码修改成功", null);
    }

    /** userName, VCode (type 1), thirdId, thirdType, thirdNickname, invitationCode: binds the WeChat id to the phone. */
    static Object bindPhone(Request req, State st) {
        String phone = req.text("userName"), code = req.text("VCode"), thirdId = req.text("thirdId");
        String invitation = req.text("invitationCode");
        if (!isPhone(phone)) return Reply.fail(Reply.ERROR, "请输入正确的手机号");
        if (thirdId.isEmpty()) return Reply.fail(Reply.ERROR, "缺少微信账号");
        if (!st.smsCodeMatches(phone, REGISTER, code)) return Reply.fail(Reply.ERROR, "验证码错误");
        User bound = st.userByThirdId(thirdId);
        if (bound != null && !bound.phone.equals(phone)) return Reply.fail(Reply.ERROR, "该微信已绑定其他手机号");
        User u = st.user(phone);
        if (u == null && !invitation.isEmpty() && st.userByInvitationCode(invitation) == null) {
            return Reply.fail(Reply.ERROR, "邀请码不存在");
        }
        st.useSmsCode(phone, REGISTER);
        if (u == null) {
            u = st.addUser(phone, req.text("thirdNickname"));
            u.invitedBy = invitation;
        }
        u.thirdId = thirdId;
        u.thirdNickname = req.text("thirdNickname");
        return Reply.ok("绑定成功", null);
    }

    /** thirdId: logs in the account bound to it, or answers 1002 so the app asks for the phone. */
    static Object wechatLogin(Request req, State st) {
        String thirdId = req.text("thirdId");
        if (thirdId.isEmpty()) return Reply.fail(Reply.ERROR, "缺少微信账号");
        User u = st.userByThirdId(thirdId);
        if (u == null) return Reply.fail(Reply.NOT_BOUND, "请绑定手机号");
        return loggedIn(u, st);
    }

    /**
     * uid, token, tsToken: the push token of the device the user is logged in on (XGBindTools.bindXG after a login;
     * an empty one at log-out), so that pushes for this user reach that device.
     */
    static Object pushToken(Request req, State st) {
        User u = signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        u.pushToken = req.text("tsToken");
        return Reply.ok("绑定成功", null);
    }

    /** The user whose login token the request carries (and whose uid, when one is given), or null. */
    static User signedIn(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        String uid = req.text("uid");
        return u == null || !uid.isEmpty() && !uid.equals(u.id) ? null : u;
    }

    /** A new token and the account in the shape bean/LoginBean reads. */
    static Object loggedIn(User u, State st) {
        st.login(u);
        u.lastLogin = System.currentTimeMillis();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", u.id);
        d.put("userName", u.phone);
        d.put("userToken", u.userToken);
        d.put("roleType", u.roleType);
        d.put("userNickname", u.nickname);
        d.put("headPortrait", u.headPortrait);
        d.put("easemobPassword", u.easemobPassword);
        d.put("invitationCode", u.invitationCode);
        return Reply.ok("登录成功", d);
    }
}
