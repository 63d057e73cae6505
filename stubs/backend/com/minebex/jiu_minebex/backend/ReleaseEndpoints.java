package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.jiu_minebex.backend.ReleaseStore.Release;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend (test code, small working replacement): the home tab and publishing. The class,
 * price and area labels SplashActivity caches and the home banners (seed); users' releases (ReleaseStore): the
 * campus offers (university/...) and merchant activities (eiRelease/...) lists with their filters and sorts, a
 * release's detail with the publisher's phone (masked unless the viewer is a member) and recommendations, the
 * publishing gate (eiRelease/queryState), publishing, editing, and my releases with delete, offline and online.
 * alipay/addHY, the campaign page's "claim a membership", is refused: no endpoint grants membership.
 */
final class ReleaseEndpoints {
    /** Where an uploaded release picture is named (the stand-in keeps only its name, and serves no pictures). */
    static final String UPLOADS = "http://api.release.example/jwlcWeb/upload/";

    private ReleaseEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("eiRelease/queryClassLabel", (req, st) -> Reply.ok("查询成功", st.seed("classLabel")));
        routes.put("eiRelease/queryCarouseMap", ReleaseEndpoints::banners);
        routes.put("alipay/addHY", ReleaseEndpoints::claimMembership);
        routes.put("university/queryStuAssnList", ReleaseEndpoints::campusList);
        routes.put("university/queryStuAssnDetail", ReleaseEndpoints::campusDetail);
        routes.put("eiRelease/query", ReleaseEndpoints::merchantList);
        routes.put("eiRelease/queryById", ReleaseEndpoints::merchantDetail);
        routes.put("eiRelease/queryState", ReleaseEndpoints::publishState);
        routes.put("university/insertStuAssn", (req, st) -> saveCampus(req, st, false));
        routes.put("university/updStuAssn", (req, st) -> saveCampus(req, st, true));
        routes.put("eiRelease/add", (req, st) -> saveMerchant(req, st, false));
        routes.put("eiRelease/update", (req, st) -> saveMerchant(req, st, true));
        routes.put("university/myRelease", ReleaseEndpoints::myReleases);
        routes.put("university/del", (req, st) -> delete(req, st, true));
        routes.put("eiRelease/del", (req, st) -> delete(req, st, false));
        routes.put("university/updateState", (req, st) -> changeState(req, st, true));
        routes.put("eiRelease/updateState", (req, st) -> changeState(req, st, false));
    }

    // --- banners and the campaign page

    /** type: 3 the campus page's banners, 4 the merchant page's. */
    static Object banners(Request req, State st) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : st.seed("carouselMap").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(req.text("type"))) list.add(e);
        }
        return Reply.ok("查询成功", list);
    }

    /** uid, token. Membership is bought (MembershipCardActivity); the stand-in grants none. */
    static Object claimMembership(Request req, State st) {
        if (st.userByToken(req.text("token")) == null) return Reply.tokenInvalid();
        return Reply.fail(Reply.ERROR, "本期会员领取活动已结束，请到会员中心开通");
    }

    // --- lists

    /** curIndex, pageSize, universityCode | cityCode | provinceCode, category, priceTargetingId (a price label id). */
    static Object campusList(Request req, State st) {
        String school = req.text("universityCode"), city = req.text("cityCode"), province = req.text("provinceCode");
        String category = req.text("category");
        JsonObject price = ReleaseStore.priceLabel(st, req.text("priceTargetingId"));
        List<Release> found = live(st, r -> {
            if (!r.isCampus()) return false;
            String[] where = ProfileEndpoints.school(st, r.universityCode);
            if (!school.isEmpty() && !school.equals(r.universityCode)) return false;
            if (!city.isEmpty() && (where == null || !city.equals(where[2]))) return false;
            if (!province.isEmpty() && (where == null || !province.equals(where[0]))) return false;
            if (!category.isEmpty() && !category.equals(r.category)) return false;
            return price == null || ReleaseStore.inRange(price, r.priceValue());
        });
        List<Object> dates = new ArrayList<>();
        for (Release r : page(found, req.text("curIndex"), req.text("pageSize"))) dates.add(campusItem(st, r, true));
        return Reply.ok("查询成功", dates);
    }

    /**
     * queryType (0 the home list, 1 the picks tab's matching list; both filter alike), pageNum, pageSize, classLabels (a
     * category id, or several with commas), price (a price label id), launchArea (an area code), latitude and
     * longitude (the viewer's, for the distance), orderType: none the default (newest first), 0 newest, 1 highest
     * price, 2 nearest, 3 most viewed.
     */
    static Object merchantList(Request req, State st) {
        List<String> labels = new ArrayList<>();
        for (String id : req.text("classLabels").split(",")) if (!id.trim().isEmpty()) labels.add(id.trim());
        JsonObject price = ReleaseStore.priceLabel(st, req.text("price"));
        String area = req.text("launchArea");
        double[] here = point(req.text("latitude"), req.text("longitude"));
        List<Release> found = live(st, r -> !r.isCampus()
                && (labels.isEmpty() || labels.contains(r.category))
                && (area.isEmpty() || area.equals(r.launchArea))
                && (price == null || ReleaseStore.inRange(price, r.priceValue())));
        switch (req.text("orderType")) {
            case "1": found.sort(Comparator.comparingDouble(r -> -r.priceValue())); break;
            case "2": if (here != null) found.sort(Comparator.comparingDouble(r -> distance(here, r))); break;
            case "3": found.sort(Comparator.comparingInt(r -> -r.views)); break;
            default: break; // newest first, as live() gives them
        }
        List<Object> dates = new ArrayList<>();
        for (Release r : page(found, req.text("pageNum"), req.text("pageSize"))) dates.add(merchantItem(st, r, here));
        return Reply.ok("查询成功", dates);
    }

    // --- details

    /** id; token (optional: a member sees the publisher's phone). */
    static Object campusDetail(Request req, State st) {
        Release r = st.part(ReleaseStore.class).get(req.text("id"));
        User viewer = st.userByToken(req.text("token"));
        if (r == null || !r.isCampus()) return Reply.fail(Reply.ERROR, "该发布不存在");
        if (!visible(r, viewer)) return Reply.fail(Reply.ERROR, "该发布已下架");
        seen(r, viewer);
        User owner = st.userById(r.uid);
        Map<String, Object> vo = campusItem(st, r, false);
        vo.put("uid", r.uid);
        vo.put("userName", phoneFor(owner, viewer));
        vo.put("userNickname", owner.nickname);
        vo.put("category", r.category);
        vo.put("universityCode", r.universityCode);
        vo.put("advantage", r.advantage);
        vo.put("isVIP", isMember(viewer) ? 1 : 0);
        vo.put("auditTime", r.auditTime);
        List<Object> recommend = new ArrayList<>();
        for (Release o : recommend(st, r)) recommend.add(campusItem(st, o, false));
        Map<String, Object> dates = new LinkedHashMap<>();
        dates.put("stuAssnDetailVO", vo);
        dates.put("recommend", recommend);
        return Reply.ok("查询成功", dates);
    }

    /** id; token (optional: a member sees the publisher's phone). */
    static Object merchantDetail(Request req, State st) {
        Release r = st.part(ReleaseStore.class).get(req.text("id"));
        User viewer = st.userByToken(req.text("token"));
        if (r == null || r.isCampus()) return Reply.fail(Reply.ERROR, "该发布不存在");
        if (!visible(r, viewer)) return Reply.fail(Reply.ERROR, "该发布已下架");
        seen(r, viewer);
        User owner = st.userById(r.uid);
        Map<String, Object> detail = merchantItem(st, r, null);
        detail.remove("distance");
        detail.put("uid", r.uid);
        detail.put("userNickname", owner.nickname);
        detail.put("headPortrait", owner.headPortrait);
        detail.put("classLabels", r.category);
        detail.put("province", r.province);
        detail.put("city", r.city);
        detail.put("launchArea", r.launchArea);
        detail.put("activityPlan", r.activityPlan);
        detail.put("companyProfile", r.companyProfile);
        detail.put("auditTime", r.auditTime);
        List<Object> recommend = new ArrayList<>();
        for (Release o : recommend(st, r)) recommend.add(merchantItem(st, o, null));
        Map<String, Object> dates = new LinkedHashMap<>();
        dates.put("detail", detail);
        dates.put("phone", phoneFor(owner, viewer));
        dates.put("isvip", isMember(viewer) ? 1 : 0);
        dates.put("recommend", recommend);
        return Reply.ok("查询成功", dates);
    }

    // --- publishing

    /** uid, token: 1 may publish, 0 not a member, 2 at the limit of live releases, -1 no role yet. */
    static Object publishState(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        return Reply.ok("查询成功", st.part(ReleaseStore.class).gate(u));
    }

    /**
     * token, type (0 student, 1 club), titleName, universityCode, category, price, priceUnit, assnScale,
     * briefIntroduction, advantage, the picture headPortraitimg (optional); id when editing.
     */
    static Object saveCampus(Request req, State st, boolean edit) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        String type = req.text("type"), scale = req.text("assnScale");
        String refused = !type.matches("[01]") ? "请选择发布类型"
                : req.text("titleName").length() < 5 ? "活动名称（不少于5字）"
                : ProfileEndpoints.school(st, req.text("universityCode")) == null ? "请选择所在学校"
                : !scale.matches("[1-9]\\d*") ? "请填写社团规模"
                : ReleaseStore.category(st, req.text("category")) == null ? "请选择类型标签"
                : common(req);
        if (refused != null) return Reply.fail(Reply.ERROR, refused);
        Release r = edit ? owned(st, req, u, true) : publishable(st, u, ReleaseStore.STUDENT);
        if (r == null) return edit ? Reply.fail(Reply.ERROR, "该发布不存在") : refusal(st, u);
        r.releaseType = Integer.parseInt(type);
        r.title = req.text("titleName");
        r.universityCode = req.text("universityCode");
        r.assnScale = scale;
        r.category = req.text("category");
        r.price = req.text("price");
        r.priceUnit = req.text("priceUnit");
        r.briefIntroduction = req.text("briefIntroduction");
        r.advantage = req.text("advantage");
        picture(req, r, "headPortraitimg");
        return Reply.ok(edit ? "修改成功" : "发布成功", r.id);
    }

    /**
     * token, title, activityDate ("from-to"), classLabels, price, priceUnit, briefIntroduction, activityPlan,
     * companyProfile, address, province, city, launchArea, latitude, longitude, the picture corporateHeadImg
     * (optional); id when editing.
     */
    static Object saveMerchant(Request req, State st, boolean edit) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        String refused = req.text("title").length() < 5 ? "活动名称（不少于5字）"
                : req.text("launchArea").isEmpty() || point(req.text("latitude"), req.text("longitude")) == null
                        ? "请选择投放区域"
                : !req.text("activityDate").matches("[^-]+-[^-]+") ? "请选择起止日期"
                : ReleaseStore.category(st, req.text("classLabels")) == null ? "请选择类型标签"
                : req.text("activityPlan").isEmpty() ? "请填写活动方案"
                : req.text("companyProfile").isEmpty() ? "请填写企业简介"
                : common(req);
        if (refused != null) return Reply.fail(Reply.ERROR, refused);
        Release r = edit ? owned(st, req, u, false) : publishable(st, u, ReleaseStore.MERCHANT);
        if (r == null) return edit ? Reply.fail(Reply.ERROR, "该发布不存在") : refusal(st, u);
        r.title = req.text("title");
        r.activityDate = req.text("activityDate");
        r.category = req.text("classLabels");
        r.price = req.text("price");
        r.priceUnit = req.text("priceUnit");
        r.briefIntroduction = req.text("briefIntroduction");
        r.activityPlan = req.text("activityPlan");
        r.companyProfile = req.text("companyProfile");
        r.address = req.text("address");
        r.province = req.text("province");
        r.city = req.text("city");
        r.launchArea = req.text("launchArea");
        r.latitude = req.text("latitude");
        r.longitude = req.text("longitude");
        picture(req, r, "corporateHeadImg");
        return Reply.ok(edit ? "修改成功" : "发布成功", r.id);
    }

    // --- my releases

    /** uid, token: all my releases, newest first, whatever their state. */
    static Object myReleases(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        List<Object> dates = new ArrayList<>();
        for (Release r : st.part(ReleaseStore.class).of(u.id)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("releaseType", r.releaseType);
            m.put("titleName", r.title);
            m.put("headPortrait", head(st, r));
            m.put("categoryName", categoryName(st, r));
            m.put("state", r.state);
            dates.add(m);
        }
        return Reply.ok("查询成功", dates);
    }

    /** id, uid, token. */
    static Object delete(Request req, State st, boolean campus) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        Release r = owned(st, req, u, campus);
        if (r == null) return Reply.fail(Reply.ERROR, "该发布不存在");
        st.part(ReleaseStore.class).remove(r.id);
        return Reply.ok("删除成功", null);
    }

    /** id, uid, token, state: 3 takes the release offline, 1 puts it online again (the publishing gate applies). */
    static Object changeState(Request req, State st, boolean campus) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        Release r = owned(st, req, u, campus);
        if (r == null) return Reply.fail(Reply.ERROR, "该发布不存在");
        String state = req.text("state");
        if (state.equals(String.valueOf(ReleaseStore.OFFLINE))) {
            r.state = ReleaseStore.OFFLINE;
            return Reply.ok("已下架", null);
        }
        if (!state.equals(String.valueOf(ReleaseStore.PUBLISHED))) return Reply.fail(Reply.ERROR, "状态错误");
        if (r.state != ReleaseStore.PUBLISHED) {
            if (st.part(ReleaseStore.class).gate(u) != 1) return refusal(st, u);
            r.state = ReleaseStore.PUBLISHED;
        }
        return Reply.ok("已上架", null);
    }

    // --- helpers

    /** The fields both forms share, checked as the forms check them; null when they are fine. */
    private static String common(Request req) {
        String price = req.text("price");
        return !price.matches("[1-9]\\d*(\\.\\d+)?") ? "请填写价格"
                : !List.of("天", "场", "次").contains(req.text("priceUnit")) ? "请选择价格单位"
                : req.text("briefIntroduction").length() < 30 ? "一句话简介不能少于30个字"
                : null;
    }

    /** A new release for this user when the publishing gate lets them publish, else null. */
    private static Release publishable(State st, User u, int releaseType) {
        ReleaseStore store = st.part(ReleaseStore.class);
        return store.gate(u) == 1 ? store.add(u.id, releaseType) : null;
    }

    private static Object refusal(State st, User u) {
        switch (st.part(ReleaseStore.class).gate(u)) {
            case 0: return Reply.fail(Reply.ERROR, "只有联创会员才能发布项目");
            case 2: return Reply.fail(Reply.ERROR, "您的发布数量已达上限" + ReleaseStore.LIMIT + "条");
            default: return Reply.fail(Reply.ERROR, "请先选择身份");
        }
    }

    /** The user's own release of this kind named by "id", or null. */
    private static Release owned(State st, Request req, User u, boolean campus) {
        Release r = st.part(ReleaseStore.class).get(req.text("id"));
        return r != null && r.uid.equals(u.id) && r.isCampus() == campus ? r : null;
    }

    private static void picture(Request req, Release r, String field) {
        for (Request.FilePart f : req.files()) if (f.field.equals(field) && f.size > 0) r.image = f.fileName;
    }

    /** Published releases that pass the filter, newest first. */
    private static List<Release> live(State st, Predicate<Release> filter) {
        List<Release> list = new ArrayList<>();
        for (Release r : st.part(ReleaseStore.class).all()) {
            if (r.state == ReleaseStore.PUBLISHED && filter.test(r)) list.add(r);
        }
        return list;
    }

    /** Up to three other published releases of the same kind, those of the same category first. */
    private static List<Release> recommend(State st, Release of) {
        List<Release> list = live(st, r -> r != of && r.isCampus() == of.isCampus());
        list.sort(Comparator.comparingInt(r -> r.category.equals(of.category) ? 0 : 1));
        return list.subList(0, Math.min(3, list.size()));
    }

    private static boolean visible(Release r, User viewer) {
        return r.state == ReleaseStore.PUBLISHED || viewer != null && viewer.id.equals(r.uid);
    }

    private static void seen(Release r, User viewer) {
        if (viewer == null || !viewer.id.equals(r.uid)) r.views++;
    }

    private static boolean isMember(User u) {
        return u != null && u.memberLevel != 0;
    }

    /** The publisher's phone in full for a member, else with its middle hidden. */
    private static String phoneFor(User owner, User viewer) {
        return isMember(viewer) ? owner.phone : owner.phone.replaceAll("^(\\d{3})\\d{4}(\\d+)$", "$1****$2");
    }

    private static List<Release> page(List<Release> list, String number, String size) {
        int n = number.matches("\\d+") ? Math.max(1, Integer.parseInt(number)) : 1;
        int s = size.matches("\\d+") ? Math.max(1, Integer.parseInt(size)) : 10;
        int from = Math.min(list.size(), (n - 1) * s);
        return list.subList(from, Math.min(list.size(), from + s));
    }

    /** A list row of a campus offer (NXSchoolListResult.DatesBean; also the detail's and recommendations' fields). */
    static Map<String, Object> campusItem(State st, Release r, boolean withTop) {
        String[] where = ProfileEndpoints.school(st, r.universityCode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("titleName", r.title);
        m.put("headPortrait", head(st, r));
        m.put("categoryName", categoryName(st, r));
        m.put("universityName", where == null ? "" : where[4]);
        m.put("assnScale", r.assnScale);
        m.put("briefIntroduction", r.briefIntroduction);
        m.put("price", r.price);
        m.put("priceUnit", r.priceUnit);
        m.put("isAuthentication", verified(st, r) ? 1 : 0);
        if (withTop) m.put("isTop", 0);
        m.put("isNewProjectText", isNew(r) ? "新" : "");
        m.put("relaseTimeText", released(r));
        return m;
    }

    /** A list row of a merchant activity (NXSocityListResult.DatesBean), with the distance from {@code here}. */
    static Map<String, Object> merchantItem(State st, Release r, double[] here) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("title", r.title);
        m.put("corporateHead", head(st, r));
        m.put("classLabelText", categoryName(st, r));
        m.put("address", r.address);
        m.put("latitude", r.latitude);
        m.put("longitude", r.longitude);
        m.put("distance", here == null ? "" : distanceText(distance(here, r)));
        m.put("price", r.priceValue());
        m.put("priceUnit", r.priceUnit);
        m.put("activityDate", r.activityDate);
        m.put("briefIntroduction", r.briefIntroduction);
        m.put("realNameState", verified(st, r) ? "1" : "0");
        m.put("isTop", 0);
        m.put("isNewProjectText", isNew(r) ? "新" : "");
        m.put("relaseTimeText", released(r));
        return m;
    }

    private static String head(State st, Release r) {
        if (!r.image.isEmpty()) return UPLOADS + r.id + "/" + r.image;
        User owner = st.userById(r.uid);
        return owner == null ? "" : owner.headPortrait;
    }

    /** Whether the publisher's real name is verified (app/userVerified, reviewed). */
    private static boolean verified(State st, Release r) {
        User owner = st.userById(r.uid);
        return owner != null && owner.realNameStatue == 1;
    }

    private static String categoryName(State st, Release r) {
        JsonObject label = ReleaseStore.category(st, r.category);
        return label == null ? "" : label.get("name").getAsString();
    }

    /** Published within the last three days. */
    private static boolean isNew(Release r) {
        return System.currentTimeMillis() - r.auditTime < 3 * 86_400_000L;
    }

    private static String released(Release r) {
        long minutes = (System.currentTimeMillis() - r.auditTime) / 60_000;
        return minutes < 1 ? "刚刚发布" : minutes < 60 ? minutes + "分钟前发布"
                : minutes < 1440 ? minutes / 60 + "小时前发布" : minutes / 1440 + "天前发布";
    }

    static double[] point(String latitude, String longitude) {
        try {
            return new double[] {Double.parseDouble(latitude), Double.parseDouble(longitude)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres along the earth's surface from {@code here} to the release's place. */
    private static double distance(double[] here, Release r) {
        double[] there = point(r.latitude, r.longitude);
        if (there == null) return Double.MAX_VALUE;
        double la1 = Math.toRadians(here[0]), la2 = Math.toRadians(there[0]);
        double dLa = la2 - la1, dLo = Math.toRadians(there[1] - here[1]);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }
}
