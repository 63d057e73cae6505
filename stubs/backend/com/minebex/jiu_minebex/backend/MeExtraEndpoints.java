package com.minebex.jiu_minebex.backend;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (test code, small working replacement): the account settings of the older Me tab.
 * Changing the bound phone (the old phone is checked by an SMS code of type 8, then the new one by a code of type
 * 6), binding, checking and unbinding WeChat, and switching between the student and the merchant role.
 */
final class MeExtraEndpoints {
    /** SMS types: the code sent to the old phone, and the one sent to the new phone. */
    static final String OLD_PHONE = "8", NEW_PHONE = "6";
    /** The phone screens' refusal: they show its message (ReplacePhoneAuthActivity, ReplacePhoneNewActivity). */
    static final String PHONE_REFUSED = "1007";

    /** Who has passed the old phone's check and may now bind a new phone (ids). */
    static final class Store {
        final Set<String> oldPhoneChecked = new HashSet<>();
    }

    private MeExtraEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("jwlc/checkOldPhone", MeExtraEndpoints::checkOldPhone);
        routes.put("app/updatephone", MeExtraEndpoints::updatePhone);
        routes.put("jwlc/bindwechat", MeExtraEndpoints::bindWeChat);
        routes.put("jwlc/checkIsBindWecaht", MeExtraEndpoints::isWeChatBound);
        routes.put("jwlc/untiedWeChat", MeExtraEndpoints::unbindWeChat);
        routes.put("app/switchRole", MeExtraEndpoints::switchRole);
        routes.put("jwlc/switchRole", MeExtraEndpoints::switchRole);
    }

    /** uid, token, phone, code (type 8): the user proves they still have the phone bound to the account. */
    static Object checkOldPhone(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String phone = req.text("phone");
        if (!phone.equals(u.phone)) return Reply.fail(PHONE_REFUSED, "请输入当前绑定的手机号");
        if (!st.smsCodeMatches(phone, OLD_PHONE, req.text("code"))) return Reply.fail(PHONE_REFUSED, "验证码错误");
        st.useSmsCode(phone, OLD_PHONE);
        st.part(Store.class).oldPhoneChecked.add(u.id);
        return Reply.ok("验证成功", null);
    }

    /** id, token, phone, code (type 6): after the old phone's check, the account's phone becomes the new one. */
    static Object updatePhone(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null || !u.id.equals(req.text("id"))) return Reply.tokenInvalid();
        Store store = st.part(Store.class);
        String phone = req.text("phone");
        if (!store.oldPhoneChecked.contains(u.id)) return Reply.fail(PHONE_REFUSED, "请先验证原手机号");
        if (!AccountEndpoints.isPhone(phone)) return Reply.fail(PHONE_REFUSED, "请输入正确的手机号");
        if (st.user(phone) != null) return Reply.fail(PHONE_REFUSED, "该手机号已注册");
        if (!st.smsCodeMatches(phone, NEW_PHONE, req.text("code"))) return Reply.fail(PHONE_REFUSED, "验证码错误");
        st.useSmsCode(phone, NEW_PHONE);
        store.oldPhoneChecked.remove(u.id);
        st.changePhone(u, phone);
        return Reply.ok("手机号更换成功", null);
    }

    /** token, thirdId, thirdNickname (userName): binds a WeChat account that no other account has. */
    static Object bindWeChat(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        String thirdId = req.text("thirdId");
        if (thirdId.isEmpty() || thirdId.equals("null")) return Reply.fail(Reply.ERROR, "缺少微信账号");
        User bound = st.userByThirdId(thirdId);
        if (bound != null && bound != u) return Reply.fail(Reply.ERROR, "该微信已绑定其他账号");
        if (u.thirdId != null && !u.thirdId.equals(thirdId)) return Reply.fail(Reply.ERROR, "请先解绑当前微信");
        u.thirdId = thirdId;
        u.thirdNickname = req.text("thirdNickname");
        return Reply.ok("绑定成功", null);
    }

    /** uid, token: dates.isToBind "1" when a WeChat account is bound, "0" when not. */
    static Object isWeChatBound(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isToBind", u.thirdId == null ? "0" : "1");
        return Reply.ok("查询成功", d);
    }

    /** uid, token: forgets the bound WeChat account. */
    static Object unbindWeChat(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        if (u.thirdId == null) return Reply.fail(Reply.ERROR, "您还没有绑定微信");
        u.thirdId = null;
        u.thirdNickname = "";
        return Reply.ok("解绑成功", null);
    }

    /** uid, token: a student becomes a merchant and a merchant a student; a user with no role yet can't switch. */
    static Object switchRole(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        if (u.roleType == 0) return Reply.fail(Reply.ERROR, "请先选择身份");
        u.roleType = u.roleType == ProfileEndpoints.ROLE_STU ? ProfileEndpoints.ROLE_BUSI : ProfileEndpoints.ROLE_STU;
        return Reply.ok("切换成功", null);
    }
}
