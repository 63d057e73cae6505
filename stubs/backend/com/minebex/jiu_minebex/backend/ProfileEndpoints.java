package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): the onboarding and the profile. The role
 * (app/addRole), the nickname check, the student profile (university/addUniversityInfo) and the merchant profile
 * (addUserRiInfo) with their photos, the profile as the screens read it (university/queryUniversityMyInfo,
 * queryUserRiInfo: bean/UserInfoBean), whether it is filled (checkMyInfo), the real-name verification
 * (app/userVerified, app/queryUserVerified: bean/NXRealNameBean), and the operator's labels and schools from the
 * seed (userInfo/queryUserClassificationAll, university/queryAllProvince).
 */
final class ProfileEndpoints {
    /** The nickname is taken or empty (the guide's nickname check). */
    static final String NICKNAME_TAKEN = "1000";
    static final int ROLE_STU = 2000, ROLE_BUSI = 2001;
    static final int MAX_PHOTOS = 5;

    private ProfileEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("checkMyInfo", ProfileEndpoints::checkMyInfo);
        routes.put("app/addRole", ProfileEndpoints::addRole);
        routes.put("userInfo/checkNickName", ProfileEndpoints::checkNickName);
        routes.put("university/queryUniversityMyInfo", ProfileEndpoints::myInfo);
        routes.put("queryUserRiInfo", ProfileEndpoints::myInfo);
        routes.put("university/addUniversityInfo", ProfileEndpoints::addStudentInfo);
        routes.put("addUserRiInfo", ProfileEndpoints::addMerchantInfo);
        routes.put("university/queryAllProvince", (req, st) -> Reply.ok("查询成功", st.seed("schools")));
        routes.put("userInfo/queryUserClassificationAll", (req, st) -> Reply.ok("查询成功", st.seed("menu")));
        routes.put("app/queryUserVerified", ProfileEndpoints::queryVerified);
        routes.put("app/userVerified", ProfileEndpoints::submitVerified);
    }

    /**
     * dates: 0 while the user has no role yet (MainActivity then opens the guide's role choice, as after a log-in
     * with role 0), else 1. A missing profile is prompted for by the tabs themselves (an empty userTagsText).
     */
    static Object checkMyInfo(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        return Reply.ok("查询成功", u.roleType == 0 ? 0 : 1);
    }

    /** roleType: 2000 student or 2001 merchant. */
    static Object addRole(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String role = req.text("roleType");
        if (!role.equals(String.valueOf(ROLE_STU)) && !role.equals(String.valueOf(ROLE_BUSI))) {
            return Reply.fail(Reply.ERROR, "请选择身份");
        }
        u.roleType = Integer.parseInt(role);
        return Reply.ok("选择成功", null);
    }

    /** userNickname: free unless another user has it. */
    static Object checkNickName(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String refusal = nicknameRefusal(st, u, req.text("userNickname"));
        return refusal == null ? Reply.ok("昵称可以使用", null) : Reply.fail(NICKNAME_TAKEN, refusal);
    }

    /** Why this nickname can't be this user's, or null. */
    static String nicknameRefusal(State st, User u, String nickname) {
        if (nickname.isEmpty()) return "用户昵称不能为空";
        if (nickname.length() > 10) return "用户昵称最多10个字";
        for (User other : st.users()) {
            if (other != u && nickname.equals(other.nickname)) return "该昵称已被使用，请换一个";
        }
        return null;
    }

    /** The user's own profile (both spellings: the student's and the merchant's endpoint). */
    static Object myInfo(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        return Reply.ok("查询成功", PicksEndpoints.profile(u, st, ReleaseEndpoints.point(req.text("latitude"), req.text("longitude"))));
    }

    /**
     * uid, token, userNickname, sex, userTags, universityCode, majorStudied, personalProfile: the student's profile
     * (a new one or, from the guide again, the same one saved anew); the user becomes a student.
     */
    static Object addStudentInfo(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String nickname = req.text("userNickname"), tags = req.text("userTags"), school = req.text("universityCode");
        String refusal = nicknameRefusal(st, u, nickname);
        if (refusal != null) return Reply.fail(Reply.NICKNAME, refusal);
        if (categoryName(st, tags) == null) return Reply.fail(Reply.ERROR, "请选择标签");
        String[] place = school(st, school);
        if (place == null) return Reply.fail(Reply.ERROR, "请选择学校");
        if (req.text("majorStudied").isEmpty()) return Reply.fail(Reply.ERROR, "请填写专业");
        if (req.text("personalProfile").isEmpty()) return Reply.fail(Reply.ERROR, "请填写个人简介");
        u.nickname = nickname;
        u.sex = req.text("sex").equals("1") ? 1 : 0;
        u.userTags = tags;
        u.universityCode = school;
        u.provinceCode = place[0];
        u.cityCode = place[2];
        u.province = place[1];
        u.city = place[3];
        u.majorStudied = req.text("majorStudied");
        u.personalProfile = req.text("personalProfile");
        u.roleType = ROLE_STU;
        u.profileId = u.id;
        return Reply.ok("保存成功", null);
    }

    /**
     * uid, token, userNickName, sex, userTags, corporateName, industryLabelId, corporateIntroduce, province, city,
     * area (adcode), address, latitude, longitude and the photos (file parts "image"): the merchant's profile, whose
     * photos replace the earlier ones; the user becomes a merchant.
     */
    static Object addMerchantInfo(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        return saveMerchant(req, st, u, new ArrayList<>());
    }

    /** Checks and saves the merchant's profile; photos: the saved photos kept, to which the uploaded ones add. */
    static Object saveMerchant(Request req, State st, User u, List<String> photos) {
        String nickname = req.param("userNickName") != null ? req.text("userNickName") : req.text("userNickname");
        String refusal = nicknameRefusal(st, u, nickname);
        if (refusal != null) return Reply.fail(Reply.NICKNAME, refusal);
        String tags = req.text("userTags"), industry = req.text("industryLabelId");
        if (categoryName(st, tags) == null) return Reply.fail(Reply.ERROR, "请选择标签");
        if (req.text("corporateName").isEmpty()) return Reply.fail(Reply.ERROR, "企业名称不能为空");
        if (industryNames(st, industry) == null) return Reply.fail(Reply.ERROR, "请选择行业标签");
        if (req.text("area").isEmpty()) return Reply.fail(Reply.ERROR, "请选择公司位置");
        if (req.text("corporateIntroduce").isEmpty()) return Reply.fail(Reply.ERROR, "请填写公司简介");
        for (Request.FilePart f : req.files()) {
            if (f.field.startsWith("image") && f.size > 0) photos.add(fileUrl(req, u, f));
        }
        if (photos.isEmpty()) return Reply.fail(Reply.ERROR, "请选择公司图片");
        if (photos.size() > MAX_PHOTOS) return Reply.fail(Reply.ERROR, "最多上传" + MAX_PHOTOS + "张图片");
        u.nickname = nickname;
        u.sex = req.text("sex").equals("1") ? 1 : 0;
        u.userTags = tags;
        u.corporateName = req.text("corporateName");
        u.industryLabelId = industry;
        u.corporateIntroduce = req.text("corporateIntroduce");
        u.province = req.text("province");
        u.city = req.text("city");
        u.area = req.text("area");
        u.address = req.text("address");
        u.latitude = req.text("latitude");
        u.longitude = req.text("longitude");
        u.corporateImg.clear();
        u.corporateImg.addAll(photos);
        u.roleType = ROLE_BUSI;
        u.profileId = u.id;
        return Reply.ok("保存成功", null);
    }

    static Object queryVerified(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("statue", u.realNameStatue);
        d.put("actualName", u.actualName);
        d.put("idCard", u.idCard);
        d.put("idCardFront", u.idCardFront);
        d.put("backIdCard", u.backIdCard);
        d.put("frontHandPhoto", u.frontHandPhoto);
        return Reply.ok("查询成功", d);
    }

    /**
     * actualName, idCard and the three photos (file parts imgFront, backimg, frontHandimg): submitted for review
     * (statue 0), unless a submission is under review or verified already. The operator decides the review.
     */
    static Object submitVerified(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        if (u.realNameStatue == 0) return Reply.fail(Reply.ERROR, "您的资料正在审核中");
        if (u.realNameStatue == 1) return Reply.fail(Reply.ERROR, "您已通过实名认证");
        String name = req.text("actualName"), idCard = req.text("idCard").toUpperCase(Locale.ROOT);
        if (name.length() < 2) return Reply.fail(Reply.ERROR, "请填写真实姓名");
        if (!idCard.matches("\\d{15}|\\d{17}[\\dX]")) return Reply.fail(Reply.ERROR, "身份证号必须15位或者18位");
        String front = null, back = null, hand = null;
        for (Request.FilePart f : req.files()) {
            if (f.size == 0) continue;
            if (f.field.equals("imgFront")) front = fileUrl(req, u, f);
            if (f.field.equals("backimg")) back = fileUrl(req, u, f);
            if (f.field.equals("frontHandimg")) hand = fileUrl(req, u, f);
        }
        if (front == null || back == null || hand == null) return Reply.fail(Reply.ERROR, "请上传身份证正反面及手持照片");
        u.actualName = name;
        u.idCard = idCard;
        u.idCardFront = front;
        u.backIdCard = back;
        u.frontHandPhoto = hand;
        u.realNameStatue = 0;
        return Reply.ok("提交成功，请等待审核", null);
    }

    /**
     * The profile in the shape bean/UserInfoBean reads: dates.info (the student's or merchant's fields, "" where
     * unset; id "" until a profile is saved) and the summary values straight in dates. dates.project (the user's
     * releases) belongs to the release store and is empty here.
     */
    static Map<String, Object> profile(User u, State st) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", u.profileId);
        info.put("uid", u.id);
        info.put("userNickname", u.nickname);
        info.put("headPortrait", u.headPortrait);
        info.put("sex", u.sex);
        info.put("sexText", u.sex == 1 ? "女" : "男");
        info.put("address", u.address);
        info.put("province", u.province);
        info.put("city", u.city);
        info.put("area", u.area);
        info.put("longitude", u.longitude);
        info.put("latitude", u.latitude);
        info.put("industryLabelId", u.industryLabelId);
        String industries = industryNames(st, u.industryLabelId);
        info.put("industryLabelIdText", industries == null ? "" : industries);
        info.put("userTags", u.userTags);
        String category = categoryName(st, u.userTags);
        info.put("userTagsText", category == null ? "" : category);
        info.put("memberLevel", u.memberLevel);
        info.put("membershipPeriod", "");
        info.put("realNameStaue", u.realNameStatue == 1 ? 1 : 0);
        info.put("userActiveTime", u.lastLogin == 0 ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(u.lastLogin)));
        String[] school = school(st, u.universityCode);
        info.put("universityName", school == null ? "" : school[4]);
        info.put("universityCode", u.universityCode);
        info.put("majorStudied", u.majorStudied);
        info.put("personalProfile", u.personalProfile);
        info.put("corporateName", u.corporateName);
        info.put("corporateIntroduce", u.corporateIntroduce);
        info.put("corporateImg", String.join(",", u.corporateImg));

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("info", info);
        d.put("project", new ArrayList<>());
        d.put("userNickname", u.nickname);
        d.put("headPortrait", u.headPortrait);
        d.put("sex", u.sex);
        d.put("address", u.address);
        d.put("followNum", 0);
        d.put("isToBind", u.thirdId == null ? 0 : 1);
        d.put("thirdNickname", u.thirdNickname);
        d.put("realNameStaue", u.realNameStatue == 1 ? 1 : 0);
        return d;
    }

    /** The name of the seed's business category (classLabel) of this id, or null. */
    static String categoryName(State st, String id) {
        for (JsonElement e : st.seed("classLabel").getAsJsonObject().getAsJsonArray("business_ategory_label")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }

    /** The names of these comma-separated industry sub-label ids of the seed's menu, joined by ","; null if any is unknown. */
    static String industryNames(State st, String ids) {
        if (ids.isEmpty()) return null;
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            String name = null;
            for (JsonElement industry : st.seed("menu").getAsJsonObject().getAsJsonArray("industry_label")) {
                for (JsonElement sub : industry.getAsJsonObject().getAsJsonArray("sub")) {
                    if (sub.getAsJsonObject().get("id").getAsString().equals(id.trim())) name = sub.getAsJsonObject().get("name").getAsString();
                }
            }
            if (name == null) return null;
            names.add(name);
        }
        return String.join(",", names);
    }

    /** The seed's university of this code as {province code, province, city code, city, university}, or null. */
    static String[] school(State st, String code) {
        for (JsonElement p : st.seed("schools").getAsJsonArray()) {
            JsonObject province = p.getAsJsonObject();
            for (JsonElement c : province.getAsJsonArray("cityAllList")) {
                JsonObject city = c.getAsJsonObject();
                JsonArray universities = city.getAsJsonArray("universityList");
                for (JsonElement s : universities) {
                    if (s.getAsJsonObject().get("code").getAsString().equals(code)) {
                        return new String[] {province.get("code").getAsString(), province.get("name").getAsString(),
                                city.get("code").getAsString(), city.get("name").getAsString(),
                                s.getAsJsonObject().get("name").getAsString()};
                    }
                }
            }
        }
        return null;
    }

    /** Where an uploaded file is published: under the host and root the upload was sent to. */
    static String fileUrl(Request req, User u, Request.FilePart f) {
        return req.scheme + "://" + req.host + "/" + req.root + "/upload/" + u.id + "/" + f.field + "-" + f.fileName;
    }
}
