package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (test code, small working replacement): the account settings of the older Me tab.
 * Changing the bound phone (the old phone is checked by an SMS code of type 8, then the new one by a code of type
 * 6), binding, checking and unbinding WeChat, and switching between the student and the merchant role. Also the
 * lists of the older project/partner platform, read from its state (PartnerStore): the partners, the published
 * projects, and the users and projects the user follows.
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
        routes.put("userInfo/userList", MeExtraEndpoints::partners);
        routes.put("project/queryProjectList", MeExtraEndpoints::projects);
        routes.put("userInfo/selectUserFollow", MeExtraEndpoints::followedUsers);
        routes.put("userInfo/selectUserProjectFollow", MeExtraEndpoints::followedProjects);
        routes.put("userInfo/queryUserInfo", MeExtraEndpoints::userInfo);
    }

    /**
     * uid, token: the old Me tab's summary (UserInfoBean.dates): nickname, picture, sex, address and real-name status
     * of the profile (given whole as info), how many users this user follows, and the bound WeChat account.
     */
    static Object userInfo(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        Map<String, Object> info = ProfileEndpoints.profile(u, st), d = new LinkedHashMap<>();
        for (String k : new String[] {"userNickname", "headPortrait", "sex", "address", "realNameStaue"}) d.put(k, info.get(k));
        d.put("followNum", st.part(PartnerStore.class).following(u.id, PartnerStore.USER));
        d.put("isToBind", u.thirdId == null ? 0 : 1);
        d.put("thirdNickname", u.thirdNickname);
        d.put("info", info);
        return Reply.ok("查询成功", d);
    }

    /** The page (curIndex from 1, pageSize) of a list. */
    static <T> List<T> page(Request req, List<T> all) {
        int page = Math.max(1, intParam(req, "curIndex", 1)), size = Math.max(1, intParam(req, "pageSize", 10));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    static int intParam(Request req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.text(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The label id is one of these comma-separated ids, or no label is asked for ("" or 0). */
    static boolean matches(String wanted, String ids) {
        return wanted.isEmpty() || wanted.equals("0") || Arrays.asList(ids.replace(" ", "").split(",")).contains(wanted);
    }

    /** As {@link #matches}, where the wanted industry may also be a group of the menu's industries (any of its subs). */
    static boolean industryMatches(State st, String wanted, String ids) {
        if (matches(wanted, ids)) return true;
        for (JsonElement group : st.seed(PartnerEndpoints.MENU).getAsJsonObject().getAsJsonArray("industry_label")) {
            if (!group.getAsJsonObject().get("id").getAsString().equals(wanted)) continue;
            for (JsonElement sub : group.getAsJsonObject().getAsJsonArray("sub")) {
                if (matches(sub.getAsJsonObject().get("id").getAsString(), ids)) return true;
            }
        }
        return false;
    }

    /**
     * industryLabelId (a sub label of the menu's industries), personalTargetingId, curIndex, pageSize: the users whose
     * legacy personal information (userInfo/addUserInfo) is complete, the latest first, as NXPartnerBean reads them.
     */
    static Object partners(Request req, State st) {
        PartnerStore store = st.part(PartnerStore.class);
        String industry = req.text("industryLabelId"), targeting = req.text("personalTargetingId");
        List<User> users = st.users();
        java.util.Collections.reverse(users);
        List<Object> list = new ArrayList<>();
        for (User u : users) {
            if (!PartnerEndpoints.complete(store, u.id)) continue;
            PartnerStore.PersonalInfo info = store.personalInfo(u.id);
            Map<String, String> f = info.fields;
            if (!industryMatches(st, industry, f.get("industryLabelId")) || !matches(targeting, f.get("personalTargetingId"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.id);
            m.put("userNickname", u.nickname);
            m.put("headPortrait", u.headPortrait);
            m.put("realNameStaue", info.realName == 1 ? 1 : 0);
            m.put("city", f.getOrDefault("city", ""));
            m.put("personalProfileId", f.get("personalProfileId"));
            m.put("personalTargeting", PartnerEndpoints.names(st, "personal_targeting", f.get("personalTargetingId")));
            m.put("industryLabel", PartnerEndpoints.names(st, "industry_label", f.get("industryLabelId")));
            list.add(m);
        }
        return Reply.ok("查询成功", page(req, list));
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

    /** id (or none: the token's user, FollowMode), token: the users I follow, as NXFollowBean reads them. */
    static Object followedUsers(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null || !req.text("id").isEmpty() && !req.text("id").equals(me.id)) return Reply.tokenInvalid();
        PartnerStore store = st.part(PartnerStore.class);
        List<Object> list = new ArrayList<>();
        for (User u : st.users()) {
            if (!store.follows(me.id, PartnerStore.USER, u.id)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.id);
            m.put("userNickname", u.nickname);
            m.put("headPortrait", u.headPortrait);
            m.put("sex", u.sex);
            m.put("activeTime", u.lastLogin == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(u.lastLogin));
            m.put("statue", store.follows(u.id, PartnerStore.USER, me.id) ? 2 : 1);
            list.add(m);
        }
        return Reply.ok("查询成功", list);
    }

    /** id, token: the projects I follow (any owner's, published or not), as NXMeFollowProjectBean reads them. */
    static Object followedProjects(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null || !req.text("id").equals(me.id)) return Reply.tokenInvalid();
        PartnerStore store = st.part(PartnerStore.class);
        List<Object> list = new ArrayList<>();
        for (User owner : st.users()) {
            for (PartnerStore.Project p : store.projectsOf(owner.id)) {
                if (!store.follows(me.id, PartnerStore.PROJECT, p.id)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("projectName", p.name);
                m.put("projectProfileId_s", p.profile);
                m.put("projectImage", String.join(",", p.images));
                m.put("personalTargetingName", PartnerEndpoints.names(st, "personal_targeting", p.targetingIds));
                m.put("auditStatus", p.auditStatus);
                m.put("createTime", p.createTime);
                list.add(m);
            }
        }
        return Reply.ok("查询成功", list);
    }

    /**
     * industryLabelId (a group or sub label of the menu's industries), projectPhase, projectAmount (menu ids, "" for
     * any), curIndex, pageSize, token (optional: the viewer's likes): the published projects, the latest refreshed
     * first, as LookProjectBean reads them.
     */
    static Object projects(Request req, State st) {
        PartnerStore store = st.part(PartnerStore.class);
        User me = st.userByToken(req.text("token"));
        List<PartnerStore.Project> found = new ArrayList<>();
        for (User owner : st.users()) {
            for (PartnerStore.Project p : store.projectsOf(owner.id)) {
                if (p.auditStatus == PartnerStore.PUBLISHED && industryMatches(st, req.text("industryLabelId"), p.industryLabelIds)
                        && matches(req.text("projectPhase"), p.phase) && matches(req.text("projectAmount"), p.amount)) {
                    found.add(p);
                }
            }
        }
        found.sort((a, b) -> Long.compare(Math.max(b.refreshTime, b.createTime), Math.max(a.refreshTime, a.createTime)));
        LikeStore likes = st.part(LikeStore.class);
        List<Object> list = new ArrayList<>();
        for (PartnerStore.Project p : page(req, found)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("uid_s", p.ownerId);
            m.put("projectName_s", p.name);
            m.put("projectImage_s", String.join(",", p.images));
            m.put("projectPhase_s", PartnerEndpoints.names(st, "project_phase", p.phase));
            m.put("projectAmount_s", PartnerEndpoints.names(st, "project_totalfunds", p.amount));
            m.put("industryLabelId_s", PartnerEndpoints.names(st, "industry_label", p.industryLabelIds));
            m.put("projectTargeting_s", PartnerEndpoints.names(st, "personal_targeting", p.targetingIds));
            m.put("recruitmentNum_s", p.recruitmentNum);
            m.put("refreshTime_s", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(Math.max(p.refreshTime, p.createTime)));
            m.put("pageviews", p.pageviews);
            m.put("followNum", store.followers(PartnerStore.PROJECT, p.id));
            m.put("likes", likes.count(p.id));
            m.put("statueLikes", me != null && likes.likes(me.id, p.id) ? 1 : 0);
            m.put("commentVolume", st.part(CommentStore.class).on(CommentStore.PROJECT, p.id).size());
            list.add(m);
        }
        return Reply.ok("查询成功", list);
    }
}
