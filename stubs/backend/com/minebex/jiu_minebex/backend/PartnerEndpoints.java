package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.jiu_minebex.backend.PartnerStore.PersonalInfo;
import com.minebex.jiu_minebex.backend.PartnerStore.Project;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's backend (test code, small working replacement): the older "project/partner" platform
 * (PartnerStore). A lecturer's or partner's page (its projects, who viewed it), following users and projects,
 * reports, a project's public detail, the user's own projects (publish, edit, refresh, take offline, delete) with
 * the publishing gate, and the legacy personal information. Opening a profile page (its project list) or a project's
 * detail records the viewer. A project's comments and likes are CommentStore's and LikeStore's. Label ids (phase,
 * amount, industry, partners) are named from the operator's class menu in the seed ("menu").
 */
final class PartnerEndpoints {
    /** Projects a user may have: more once the real name has passed review. */
    static final int PROJECTS = 3, PROJECTS_REAL_NAME = 5;
    /** The seed entry holding the class menu (bean/NXMenuBean.DatesBean). */
    static final String MENU = "menu";
    /** What the legacy personal information must hold to count as complete (PerfectPersonalThreeFragment's checks). */
    static final List<String> REQUIRED = List.of("longitude", "industryLabelId", "lookingForwardMeetingId",
            "personalProfileId", "personalTargetingId");
    static final List<String> INFO_FIELDS = List.of("longitude", "latitude", "province", "city", "address", "sex",
            "ageId", "industryLabelId", "lookingForwardMeetingId", "personalTargetingId", "graduateInstitutions",
            "highestEducation", "schoolTime", "major", "workingTime", "personalProfileId", "workAchievement",
            "actualName", "idCard");

    private PartnerEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("userLook/selectUserLookList", PartnerEndpoints::whoViewed);
        routes.put("project/queryProjectListByUid", PartnerEndpoints::projectsOfUser);
        routes.put("project/queryProjectDetail", PartnerEndpoints::projectDetail);
        routes.put("userInfo/addUserFollow", (req, st) -> follow(req, st, true));
        routes.put("userInfo/deleteUserFollow", (req, st) -> follow(req, st, false));
        routes.put("send/feedback/userLeaveMessage", PartnerEndpoints::report);
        routes.put("userproject/queryuserproject", PartnerEndpoints::myProjects);
        routes.put("userproject/queryuserprojectdetail", PartnerEndpoints::myProjectDetail);
        routes.put("userproject/queryprojectnum", PartnerEndpoints::mayPublish);
        routes.put("userproject/adduserproject", (req, st) -> saveProject(req, st, false));
        routes.put("userproject/updateuserproject", (req, st) -> saveProject(req, st, true));
        routes.put("userproject/refreshuserproject", PartnerEndpoints::refresh);
        routes.put("userproject/projectstaue", PartnerEndpoints::setOnline);
        routes.put("userproject/deleteuserproject", PartnerEndpoints::delete);
        // the first fill and a change send the same form; both keep what it holds
        routes.put("userInfo/addUserInfo", PartnerEndpoints::savePersonalInfo);
        routes.put("userInfo/updateUserInfo", PartnerEndpoints::savePersonalInfo);
    }

    private static PartnerStore store(State st) {
        return st.part(PartnerStore.class);
    }

    private static String time(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(ms));
    }

    /** The legacy personal information holds everything the app asks for. */
    static boolean complete(PartnerStore store, String uid) {
        PersonalInfo info = store.personalInfo(uid);
        if (info == null) return false;
        for (String f : REQUIRED) if (info.fields.getOrDefault(f, "").trim().isEmpty()) return false;
        return true;
    }

    // --- profiles, views, follows, reports

    /** type (0 project, 1 user), lookedId, token, curIndex, pageSize: who viewed it, the latest first. */
    static Object whoViewed(Request req, State st) {
        PartnerStore store = store(st);
        User me = st.userByToken(req.text("token"));
        String type = req.text("type"), target = req.text("lookedId");
        int page = Math.max(1, intParam(req, "curIndex", 1)), size = Math.max(1, intParam(req, "pageSize", 10));
        List<Map.Entry<String, Long>> viewers = store.viewers(type, target);
        if (viewers.isEmpty()) return Reply.fail(Reply.INFO_MISSING, "还没有人看过");
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(viewers.size(), page * size); i++) {
            list.add(viewer(st, store, me, type, target, viewers.get(i)));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("num", viewers.size());
        d.put("list", list);
        return Reply.ok("查询成功", d);
    }

    /** One viewer as WhoCareBean.DatesBean.ListBean and NXPartnerProjectBean's UserLookListBean read it. */
    private static Map<String, Object> viewer(State st, PartnerStore store, User me, String type, String target,
            Map.Entry<String, Long> seen) {
        User u = st.userById(seen.getKey());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.id);
        m.put("userNickname", u.nickname);
        m.put("headPortrait", u.headPortrait);
        m.put("lookTime", time(seen.getValue(), "yyyy-MM-dd HH:mm"));
        m.put("statue", store.relation(me == null ? null : me.id, u.id));
        m.put("projectFollowStatue", type.equals(PartnerStore.PROJECT) && store.follows(u.id, type, target) ? 1 : 4);
        m.put("userFollowStatue", type.equals(PartnerStore.USER) && store.follows(u.id, type, target) ? 1 : 4);
        return m;
    }

    /** uid, token: the published projects on a user's page; a signed-in visitor's look at the page is recorded. */
    static Object projectsOfUser(Request req, State st) {
        PartnerStore store = store(st);
        User owner = st.userById(req.text("uid"));
        if (owner == null) return Reply.fail(Reply.ERROR, "用户不存在");
        User me = st.userByToken(req.text("token"));
        if (me != null && !me.id.equals(owner.id)) store.recordView(PartnerStore.USER, owner.id, me.id, System.currentTimeMillis());
        List<Object> list = new ArrayList<>();
        for (Project p : store.projectsOf(owner.id)) {
            if (p.auditStatus != PartnerStore.PUBLISHED) continue;
            Map<String, Object> m = publicProject(st, p, me);
            m.put("createTime_s", time(p.createTime, "yyyy-MM-dd"));
            m.put("refreshTime_s", p.refreshTime == 0 ? "" : time(p.refreshTime, "yyyy-MM-dd HH:mm"));
            List<Map.Entry<String, Long>> viewers = store.viewers(PartnerStore.PROJECT, p.id);
            if (!viewers.isEmpty()) {
                List<Object> looks = new ArrayList<>();
                for (Map.Entry<String, Long> v : viewers.subList(0, Math.min(5, viewers.size()))) {
                    looks.add(viewer(st, store, me, PartnerStore.PROJECT, p.id, v));
                }
                Map<String, Object> look = new LinkedHashMap<>();
                look.put("userLookNum", viewers.size());
                look.put("userLookList", looks);
                m.put("look", look);
            }
            list.add(m);
        }
        return Reply.ok("查询成功", list);
    }

    /** The "_s" fields a project shows to others (NXPartnerProjectBean, NXProjectDestailBean), labels by name. */
    private static Map<String, Object> publicProject(State st, Project p, User me) {
        PartnerStore store = store(st);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("uid_s", p.ownerId);
        m.put("projectName_s", p.name);
        m.put("projectProfileId_s", p.profile);
        m.put("projectImage_s", String.join(",", p.images));
        m.put("projectPhase_s", names(st, "project_phase", p.phase));
        m.put("projectAmount_s", names(st, "project_totalfunds", p.amount));
        m.put("industryLabelId_s", names(st, "industry_label", p.industryLabelIds));
        m.put("projectTargeting_s", names(st, "personal_targeting", p.targetingIds));
        m.put("recruitmentNum_s", p.recruitmentNum);
        m.put("pageviews", p.pageviews);
        m.put("followNum", store.followers(PartnerStore.PROJECT, p.id));
        LikeStore likes = st.part(LikeStore.class);
        m.put("likes", likes.count(p.id));
        m.put("statueLikes", me != null && likes.likes(me.id, p.id) ? 1 : 0);
        m.put("commentVolume", st.part(CommentStore.class).on(CommentStore.PROJECT, p.id).size());
        return m;
    }

    /** id, uid, token: a published project (or the viewer's own); the look is recorded and counted. */
    static Object projectDetail(Request req, State st) {
        PartnerStore store = store(st);
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        Project p = store.project(req.text("id"));
        if (p == null || p.auditStatus != PartnerStore.PUBLISHED && !p.ownerId.equals(me.id)) {
            return Reply.fail("1000", "该项目不存在或已下线");
        }
        if (!p.ownerId.equals(me.id)) {
            p.pageviews++;
            store.recordView(PartnerStore.PROJECT, p.id, me.id, System.currentTimeMillis());
        }
        User owner = st.userById(p.ownerId);
        Map<String, Object> m = publicProject(st, p, me);
        m.put("province_s", p.province);
        m.put("city_s", p.city);
        m.put("address_s", p.address);
        m.put("latitude_s", p.latitude);
        m.put("longitude_s", p.longitude);
        m.put("aptitudeHonor_s", p.aptitudeHonor);
        m.put("projectProfileText_s", p.profileText);
        m.put("headPortrait", owner.headPortrait);
        m.put("userNickName", owner.nickname);
        m.put("followStatue", store.follows(me.id, PartnerStore.PROJECT, p.id) ? 1 : 4);
        m.put("isPerfect", complete(store, me.id) ? 1 : 0);
        return Reply.ok("查询成功", List.of(m));
    }

    /**
     * rid, type (0 project, 1 user), token. Answers the follow state afterwards in dates.statue (the user's relation
     * to a followed user, WhoCareBean's codes; 1 or 4 for a project); 1005 when it already was so.
     */
    static Object follow(Request req, State st, boolean on) {
        PartnerStore store = store(st);
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        String type = req.text("type"), rid = req.text("rid");
        boolean user = type.equals(PartnerStore.USER);
        if (user ? st.userById(rid) == null : !type.equals(PartnerStore.PROJECT) || store.project(rid) == null) {
            return Reply.fail(Reply.ERROR, user ? "用户不存在" : "项目不存在");
        }
        if (user && rid.equals(me.id) || !user && store.project(rid).ownerId.equals(me.id)) {
            return Reply.fail(Reply.ERROR, "不能关注自己");
        }
        boolean changed = store.setFollow(me.id, type, rid, on);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("rid", rid);
        d.put("statue", user ? store.relation(me.id, rid) : on ? 1 : 4);
        if (!changed) return answer("1005", on ? "已经关注过了" : "还没有关注", d);
        return Reply.ok(on ? "关注成功" : "取消关注成功", d);
    }

    /** uid, token, id, type (0 project, 1 user, 2 own project taken offline), reason, text. */
    static Object report(Request req, State st) {
        PartnerStore store = store(st);
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        String type = req.text("type"), id = req.text("id"), reason = req.text("reason");
        if (reason.isEmpty()) return Reply.fail(Reply.ERROR, "请选择原因");
        if (reason.contains("其他") && req.text("text").isEmpty()) return Reply.fail(Reply.ERROR, "请填写原因");
        Project p = store.project(id);
        boolean known = type.equals(PartnerStore.USER) ? st.userById(id) != null
                : type.equals(PartnerStore.PROJECT) ? p != null : type.equals("2") && p != null && p.ownerId.equals(me.id);
        if (!known) return Reply.fail(Reply.ERROR, "举报对象不存在");
        store.addReport(new PartnerStore.Report(me.id, type, id, reason, req.text("text")));
        return Reply.ok("提交成功", null);
    }

    // --- the user's own projects

    /** uid, token: the user's projects, newest first, with the fields the edit screen starts from. */
    static Object myProjects(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (Project p : store(st).projectsOf(me.id)) {
            Map<String, Object> m = ownProject(p);
            m.put("id", p.id);
            m.put("businessLicense", String.join(",", p.licences));
            m.put("aptitudeHonor", p.aptitudeHonor);
            long wait = p.refreshTime + PartnerStore.REFRESH_MS - now;
            m.put("refreshDate", wait > 0 ? String.valueOf(wait / 1000) : "0");
            m.put("createTime", p.createTime);
            m.put("latitude", p.latitude);
            m.put("longitude", p.longitude);
            m.put("address", p.address);
            m.put("projectAddress", p.projectAddress);
            list.add(m);
        }
        return Reply.ok("查询成功", list);
    }

    /** The fields ProjectBean.DatesBean and MeProjectDestail.DatesBean share: labels as ids. */
    private static Map<String, Object> ownProject(Project p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("auditStatus", p.auditStatus);
        m.put("projectName", p.name);
        m.put("projectProfileId", p.profile);
        m.put("projectProfileText", p.profileText);
        m.put("projectImage", String.join(",", p.images));
        m.put("projectPhase", p.phase);
        m.put("projectAmount", p.amount);
        m.put("industryLabelId", p.industryLabelIds);
        m.put("projectTargeting", p.targetingIds);
        m.put("recruitmentNum", p.recruitmentNum);
        m.put("province", p.province);
        m.put("city", p.city);
        return m;
    }

    /** The token's user's own project, or null. */
    private static Project own(Request req, State st, User me) {
        Project p = store(st).project(req.text("id"));
        return p != null && p.ownerId.equals(me.id) ? p : null;
    }

    /** id, uid, token: one of the user's projects, whatever its state. */
    static Object myProjectDetail(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        Project p = own(req, st, me);
        if (p == null) return Reply.fail("1000", "项目不存在");
        return Reply.ok("查询成功", ownProject(p));
    }

    /**
     * token, id: may the user publish another project? 1004 while the personal information is incomplete; 1000 with
     * the limit in dates when the user has as many projects as allowed (3, or 5 once the real name has passed).
     */
    static Object mayPublish(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        Object refusal = publishRefusal(st, me);
        return refusal != null ? refusal : Reply.ok("可以发布项目", store(st).projectsOf(me.id).size());
    }

    private static Object publishRefusal(State st, User me) {
        PartnerStore store = store(st);
        if (!complete(store, me.id)) return Reply.fail(Reply.INFO_MISSING, "请先完善个人资料");
        PersonalInfo info = store.personalInfo(me.id);
        int limit = info.realName == 1 ? PROJECTS_REAL_NAME : PROJECTS;
        if (store.projectsOf(me.id).size() >= limit) return answer("1000", "发布的项目已达上限", limit);
        return null;
    }

    /**
     * A new project (multipart: the fields, projectImage and businessLicense files) or an edit of one (id, with
     * del_projectImage / del_businessLicense naming the stored images dropped). Either goes to review; dates is the id.
     */
    static Object saveProject(Request req, State st, boolean edit) {
        PartnerStore store = store(st);
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        Project p = null;
        if (edit) {
            p = own(req, st, me);
            if (p == null) return Reply.fail(Reply.ERROR, "项目不存在");
        } else {
            Object refusal = publishRefusal(st, me);
            if (refusal != null) return refusal;
        }
        for (String f : List.of("projectName", "address", "industryLabelId", "projectProfileId", "projectTargeting",
                "recruitmentNum", "projectPhase", "projectAmount")) {
            if (req.text(f).isEmpty() || f.equals("recruitmentNum") && req.text(f).equals("-")) {
                return Reply.fail(Reply.ERROR, "请填写完整的项目信息");
            }
        }
        List<String> images = edit ? kept(p.images, req.text("del_projectImage")) : new ArrayList<>();
        List<String> licences = edit ? kept(p.licences, req.text("del_businessLicense")) : new ArrayList<>();
        for (Request.FilePart f : req.files()) {
            String url = req.scheme + "://" + req.host + "/" + req.root + "/upload/project/" + f.fileName;
            if (f.field.startsWith("projectImage")) images.add(url);
            else if (f.field.startsWith("businessLicense")) licences.add(url);
        }
        if (images.isEmpty()) return Reply.fail(Reply.ERROR, "至少上传一张项目图片");
        if (!edit) p = store.addProject(me.id, System.currentTimeMillis());
        p.name = req.text("projectName");
        p.address = req.text("address");
        p.province = req.text("province");
        p.city = req.text("city");
        p.projectAddress = req.text("projectAddress");
        p.latitude = req.text("latitude");
        p.longitude = req.text("longitude");
        p.industryLabelIds = req.text("industryLabelId");
        p.profile = req.text("projectProfileId");
        p.targetingIds = req.text("projectTargeting");
        p.recruitmentNum = req.text("recruitmentNum");
        p.aptitudeHonor = req.text("aptitudeHonor");
        p.phase = req.text("projectPhase");
        p.amount = req.text("projectAmount");
        p.images.clear();
        p.images.addAll(images);
        p.licences.clear();
        p.licences.addAll(licences);
        p.auditStatus = PartnerStore.REVIEW;
        return Reply.ok(edit ? "修改成功，等待审核" : "发布成功，等待审核", p.id);
    }

    private static List<String> kept(List<String> stored, String dropped) {
        List<String> gone = Arrays.asList(dropped.split(","));
        List<String> list = new ArrayList<>();
        for (String s : stored) if (!gone.contains(s)) list.add(s);
        return list;
    }

    /** id, uid, token: a published project goes to the top again, once an hour. */
    static Object refresh(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        Project p = own(req, st, me);
        if (p == null || p.auditStatus != PartnerStore.PUBLISHED) return Reply.fail(Reply.ERROR, "只能刷新已发布的项目");
        long now = System.currentTimeMillis();
        if (p.refreshTime + PartnerStore.REFRESH_MS > now) return Reply.fail(Reply.ERROR, "一小时内只能刷新一次");
        p.refreshTime = now;
        return Reply.ok("刷新成功", null);
    }

    /** id, uid, token, statue: 3 takes a published project offline, 1 puts an offline one back. */
    static Object setOnline(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        Project p = own(req, st, me);
        if (p == null) return Reply.fail(Reply.ERROR, "项目不存在");
        String to = req.text("statue");
        if (to.equals("3") && p.auditStatus == PartnerStore.PUBLISHED) {
            p.auditStatus = PartnerStore.OFFLINE;
            return Reply.ok("项目已下线", null);
        }
        if (to.equals("1") && p.auditStatus == PartnerStore.OFFLINE) {
            p.auditStatus = PartnerStore.PUBLISHED;
            return Reply.ok("项目已重新发布", null);
        }
        return Reply.fail(Reply.ERROR, "项目当前状态不能这样修改");
    }

    /** id, uid, token. */
    static Object delete(Request req, State st) {
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        Project p = own(req, st, me);
        if (p == null) return Reply.fail(Reply.ERROR, "项目不存在");
        store(st).deleteProject(p);
        return Reply.ok("删除成功", null);
    }

    // --- legacy personal information

    /**
     * The form of NXPerfectingPersonalActivity (PerfectPersonalThreeFragment): place, sex, age, labels, schooling,
     * work, profile and, for the real name, actualName, idCard and three photos (imgFront, backimg, frontHandimg),
     * which go to review.
     */
    static Object savePersonalInfo(Request req, State st) {
        PartnerStore store = store(st);
        User me = st.userByToken(req.text("token"));
        if (me == null) return Reply.tokenInvalid();
        for (String f : REQUIRED) if (req.text(f).isEmpty()) return Reply.fail(Reply.ERROR, "请填写完整的个人资料");
        String idCard = req.text("idCard");
        if (!idCard.isEmpty() && !idCard.matches("\\d{17}[\\dXx]")) return Reply.fail(Reply.ERROR, "身份证号码不合法");
        List<String> photos = new ArrayList<>();
        for (Request.FilePart f : req.files()) photos.add(f.field);
        boolean realName = !req.text("actualName").isEmpty() && !idCard.isEmpty()
                && photos.containsAll(List.of("imgFront", "backimg", "frontHandimg"));
        PersonalInfo info = store.personalInfoFor(me.id);
        for (String f : INFO_FIELDS) if (req.param(f) != null) info.fields.put(f, req.text(f));
        if (realName) info.realName = 0;
        return Reply.ok("提交成功", null);
    }

    // --- helpers

    /** An answer with a status other than success that still carries dates. */
    private static Map<String, Object> answer(String status, String message, Object dates) {
        Map<String, Object> m = Reply.fail(status, message);
        m.put("dates", dates);
        return m;
    }

    private static int intParam(Request req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.text(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The names of comma-separated label ids in a group of the operator's class menu; an unknown id stays as it is. */
    static String names(State st, String group, String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            String name = labelName(st.seed(MENU), group, id.trim());
            out.add(name == null ? id.trim() : name);
        }
        return String.join(",", out);
    }

    private static String labelName(JsonElement menu, String group, String id) {
        if (menu == null || !menu.isJsonObject() || !menu.getAsJsonObject().has(group)) return null;
        for (JsonElement e : menu.getAsJsonObject().getAsJsonArray(group)) {
            JsonObject label = e.getAsJsonObject();
            if (label.has("sub")) { // industry_label: groups of sub labels, which the ids name
                for (JsonElement s : label.getAsJsonArray("sub")) {
                    JsonObject o = s.getAsJsonObject();
                    if (o.get("id").getAsString().equals(id)) return o.get("name").getAsString();
                }
            } else if (label.get("id").getAsString().equals(id)) {
                return label.get("name").getAsString();
            }
        }
        return null;
    }
}
