package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.minebex.jiu_minebex.backend.ReleaseStore.Release;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend (test code, small working replacement): the picks tab, matching and profiles. A
 * member's picks (university/carefullyChosenRelease: their own live releases, each the start of a match); the
 * matching of people (university/queryUniversityPulsePool: students for a merchant, eiPulsePool: merchants for a
 * student) and of campus offers (university/queryUniversityProjectPulsePool) by the tag, school, area and sort the
 * request carries; another user's profile with their live releases (university/queryUniversityOtherInfo,
 * queryRiInfo); and the edit of a saved profile (university/updUniversityInfo, updateUserRiInfo).
 */
final class PicksEndpoints {
    private PicksEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("university/carefullyChosenRelease", PicksEndpoints::picks);
        routes.put("university/queryUniversityPulsePool", PicksEndpoints::students);
        routes.put("eiPulsePool", PicksEndpoints::merchants);
        routes.put("university/queryUniversityProjectPulsePool", PicksEndpoints::campusOffers);
        routes.put("university/queryUniversityOtherInfo", (req, st) -> otherInfo(req, st, ProfileEndpoints.ROLE_STU));
        routes.put("queryRiInfo", (req, st) -> otherInfo(req, st, ProfileEndpoints.ROLE_BUSI));
        routes.put("university/updUniversityInfo", PicksEndpoints::updateStudent);
        routes.put("updateUserRiInfo", PicksEndpoints::updateMerchant);
    }

    // --- the picks tab

    /**
     * uid, token: a member's live releases, newest first (bean/NXUserProjectBean), from each of which the tab finds
     * the matching people and offers. Not for a user without membership.
     */
    static Object picks(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        if (u.memberLevel == 0) return Reply.fail(Reply.ERROR, "开通联创会员后查看为你精选的项目");
        List<Object> dates = new ArrayList<>();
        for (Release r : st.part(ReleaseStore.class).of(u.id)) {
            if (r.state != ReleaseStore.PUBLISHED) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("releaseType", r.releaseType);
            m.put("titleName", r.title);
            m.put("category", r.category);
            String category = ProfileEndpoints.categoryName(st, r.category);
            m.put("categoryName", category == null ? "" : category);
            m.put("activityDate", r.activityDate);
            m.put("launchArea", r.city + areaName(st, r.launchArea));
            m.put("assnScale", r.assnScale.isEmpty() ? 0 : Integer.parseInt(r.assnScale));
            String[] school = ProfileEndpoints.school(st, r.universityCode);
            m.put("universityName", school == null ? "" : school[4]);
            dates.add(m);
        }
        return Reply.ok("查询成功", dates);
    }

    // --- matching people

    /**
     * uid, token, userTags (a category id), universityCode, orderType, curIndex, pageSize: the students with a
     * saved profile (bean/NXStudentPersonBean).
     */
    static Object students(Request req, State st) {
        User viewer = AccountEndpoints.signedIn(req, st);
        if (viewer == null) return Reply.tokenInvalid();
        String school = req.text("universityCode");
        List<User> found = people(st, viewer, ProfileEndpoints.ROLE_STU, req.text("userTags"), req.text("orderType"),
                u -> school.isEmpty() || school.equals(u.universityCode));
        List<Object> dates = new ArrayList<>();
        for (User u : page(found, req.text("curIndex"), req.text("pageSize"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.id);
            m.put("headPortrait", u.headPortrait);
            m.put("userNickname", u.nickname);
            String[] where = ProfileEndpoints.school(st, u.universityCode);
            m.put("universityName", where == null ? "" : where[4]);
            m.put("personalProfile", u.personalProfile);
            m.put("realNameStaue", verified(u) ? 1 : 0);
            m.put("memberLevel", u.memberLevel);
            dates.add(m);
        }
        return Reply.ok("查询成功", dates);
    }

    /**
     * uid, token, userTags (a category id), area (an area code), city (a city code), orderType (absent for the
     * default), pageNum, pageSize: the merchants with a saved profile (bean/NXBusinessPersonBean).
     */
    static Object merchants(Request req, State st) {
        User viewer = AccountEndpoints.signedIn(req, st);
        if (viewer == null) return Reply.tokenInvalid();
        String area = req.text("area"), city = req.text("city");
        List<User> found = people(st, viewer, ProfileEndpoints.ROLE_BUSI, req.text("userTags"), req.text("orderType"),
                u -> (area.isEmpty() || area.equals(u.area))
                        && (city.isEmpty() || u.area.length() == 6 && city.equals(u.area.substring(0, 4) + "00")));
        List<Object> dates = new ArrayList<>();
        for (User u : page(found, req.text("pageNum"), req.text("pageSize"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("headPortrait", u.headPortrait);
            m.put("corporateName", u.corporateName);
            m.put("address", u.address);
            m.put("corporateIntroduce", u.corporateIntroduce);
            m.put("realNameStaue", verified(u) ? 1 : 0);
            m.put("memberLevel", u.memberLevel);
            dates.add(m);
        }
        return Reply.ok("查询成功", dates);
    }

    /**
     * Users of this role with a saved profile, other than the viewer, of this tag (when one is given) that pass the
     * filter, in the order or of the kind orderType asks: none or -1 members and verified users first, 0 the newest
     * accounts first, 1 members with a verified real name, 2 members, 3 verified users, 4 the other users; apart
     * from that the most recently logged in first.
     */
    private static List<User> people(State st, User viewer, int role, String tags, String orderType, Predicate<User> filter) {
        List<String> wanted = ids(tags);
        List<User> found = new ArrayList<>();
        for (User u : st.users()) {
            if (u == viewer || u.roleType != role || u.profileId.isEmpty() || !filter.test(u)) continue;
            if (!wanted.isEmpty() && !wanted.contains(u.userTags)) continue;
            boolean member = u.memberLevel != 0, verified = verified(u);
            boolean kept;
            switch (orderType) {
                case "1": kept = member && verified; break;
                case "2": kept = member; break;
                case "3": kept = verified; break;
                case "4": kept = !member && !verified; break;
                default: kept = true;
            }
            if (kept) found.add(u);
        }
        Comparator<User> recent = Comparator.comparingLong(u -> -u.lastLogin);
        if (orderType.equals("0")) {
            found.sort(Comparator.comparingLong(u -> -Long.parseLong(u.id)));
        } else if (orderType.isEmpty() || orderType.equals("-1")) {
            found.sort(Comparator.<User>comparingInt(u -> (u.memberLevel != 0 ? 0 : 2) + (verified(u) ? 0 : 1)).thenComparing(recent));
        } else {
            found.sort(recent);
        }
        return found;
    }

    // --- matching offers

    /**
     * uid, token, userTags (a category id), universityCode, orderType (absent: newest first; 0 newest, 1 highest
     * price), curIndex, pageSize: the live campus offers of others (bean/NXStuProjectBean).
     */
    static Object campusOffers(Request req, State st) {
        User viewer = AccountEndpoints.signedIn(req, st);
        if (viewer == null) return Reply.tokenInvalid();
        List<String> wanted = ids(req.text("userTags"));
        String school = req.text("universityCode");
        List<Release> found = new ArrayList<>();
        for (Release r : st.part(ReleaseStore.class).all()) { // newest first
            if (r.state == ReleaseStore.PUBLISHED && r.isCampus() && !r.uid.equals(viewer.id)
                    && (wanted.isEmpty() || wanted.contains(r.category))
                    && (school.isEmpty() || school.equals(r.universityCode))) found.add(r);
        }
        if (req.text("orderType").equals("1")) found.sort(Comparator.comparingDouble(r -> -r.priceValue()));
        List<Object> dates = new ArrayList<>();
        for (Release r : page(found, req.text("curIndex"), req.text("pageSize"))) {
            dates.add(ReleaseEndpoints.campusItem(st, r, false));
        }
        return Reply.ok("查询成功", dates);
    }

    // --- profiles

    /**
     * uid (whose profile), token, latitude and longitude (the viewer's, for the distance to a merchant's
     * activities): a student's or merchant's saved profile as bean/UserInfoBean reads it, with their live releases.
     */
    static Object otherInfo(Request req, State st, int role) {
        User u = st.userById(req.text("uid"));
        if (u == null || u.roleType != role || u.profileId.isEmpty()) return Reply.fail(Reply.ERROR, "该用户未完善资料");
        return Reply.ok("查询成功", profile(u, st, ReleaseEndpoints.point(req.text("latitude"), req.text("longitude"))));
    }

    /** The user's profile (ProfileEndpoints) with their live releases as the profile's releases tab lists them. */
    static Map<String, Object> profile(User u, State st, double[] here) {
        Map<String, Object> d = ProfileEndpoints.profile(u, st);
        List<Object> project = new ArrayList<>();
        for (Release r : st.part(ReleaseStore.class).of(u.id)) {
            if (r.state != ReleaseStore.PUBLISHED) continue;
            project.add(r.isCampus() ? ReleaseEndpoints.campusItem(st, r, false) : ReleaseEndpoints.merchantItem(st, r, here));
        }
        d.put("project", project);
        return d;
    }

    /**
     * id (the profile's), uid, token and the fields of university/addUniversityInfo: the student's saved profile,
     * checked and saved as the guide saves it.
     */
    static Object updateStudent(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        if (u.roleType != ProfileEndpoints.ROLE_STU || u.profileId.isEmpty() || !u.profileId.equals(req.text("id"))) {
            return Reply.fail(Reply.ERROR, "资料不存在，请先填写学生信息");
        }
        return ProfileEndpoints.addStudentInfo(req, st);
    }

    /**
     * id (the profile's), uid, token, the fields of addUserRiInfo, del_img (comma-separated URLs of saved photos to
     * remove) and new photos (file parts "image"): the merchant's saved profile; at least one photo, at most five.
     */
    static Object updateMerchant(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        if (u.roleType != ProfileEndpoints.ROLE_BUSI || u.profileId.isEmpty() || !u.profileId.equals(req.text("id"))) {
            return Reply.fail(Reply.ERROR, "资料不存在，请先填写商家信息");
        }
        List<String> photos = new ArrayList<>(u.corporateImg);
        photos.removeAll(Arrays.asList(req.text("del_img").split(",")));
        return ProfileEndpoints.saveMerchant(req, st, u, photos);
    }

    // --- helpers

    private static boolean verified(User u) {
        return u.realNameStatue == 1;
    }

    /** The ids of a comma-separated list, blanks left out. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    /** The name of the seed's launch area with this code, or "". */
    private static String areaName(State st, String code) {
        for (JsonElement p : st.seed("classLabel").getAsJsonObject().getAsJsonArray("launchArea")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citiesList")) {
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areasList")) {
                    if (a.getAsJsonObject().get("areaCode").getAsString().equals(code)) {
                        return a.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** Page {@code number} (from 1) of {@code size} rows (10 when not given). */
    private static <T> List<T> page(List<T> list, String number, String size) {
        int n = number.matches("\\d+") ? Math.max(1, Integer.parseInt(number)) : 1;
        int s = size.matches("\\d+") ? Math.max(1, Integer.parseInt(size)) : 10;
        int from = Math.min(list.size(), (n - 1) * s);
        return list.subList(from, Math.min(list.size(), from + s));
    }
}
