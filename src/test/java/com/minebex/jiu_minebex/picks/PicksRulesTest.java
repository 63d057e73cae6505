/*
 * Checks the backend's rules directly over HTTP, with the parameters the app's screens send, and
 * without any screen. Accounts and profiles are set up with Session and Picks as in the screen
 * tests. Releases.session builds the signed-in parameters most calls start from, and the
 * assertions read the status, message and dates fields of the JSON replies. The tests cover the
 * login and membership gates, how students and merchants are filtered and paged, which offers a
 * viewer sees, and the limits on editing a profile.
 */
package com.minebex.jiu_minebex.picks;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Http;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the picks, matching and profile screens rest on, as the app's screens call them. */
@RunWith(RobolectricTestRunner.class)
public class PicksRulesTest {
    /**
     * The shared host for the rule calls; each call appends its path.
     */
    private static final String HOST = "https://api.app-backend.example/jwlcWeb/";

    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void picksNeedALoginAndMembershipWhileProfilesAreOpenToAll() {
        User lin = Session.signIn(backend.state(), "13900000071", 2000, "小林");
        Picks.studentProfile(lin, 1, "90010001", "数学", "擅长高中数学辅导");
        // Keeps the current token so the calls below can present it after it has been replaced.
        String old = lin.userToken;
        Session.signIn(backend.state(), lin); // a later login replaces the token
        for (String path : List.of("university/carefullyChosenRelease", "university/queryUniversityPulsePool",
                "eiPulsePool", "university/queryUniversityProjectPulsePool", "university/updUniversityInfo",
                "updateUserRiInfo")) {
            RequestParams p = new RequestParams();
            p.put("uid", lin.id);
            p.put("token", old);
            // Each of the six paths answers the outdated token with status 1010. The path is the
            // assertion message, so a failure names the endpoint.
            assertEquals(path, "1010", status(Http.json(HOST + path, p)));
        }
        // A valid login without membership is refused with status 500 and the membership prompt.
        JsonObject refused = Http.json(HOST + "university/carefullyChosenRelease", Releases.session(lin));
        assertEquals("500", status(refused));
        assertEquals("开通联创会员后查看为你精选的项目", refused.get("message").getAsString());
        lin.memberLevel = 1;
        // Raising memberLevel on the User takes effect at once. With no releases published in this
        // test, the picks come back as an empty dates array.
        assertEquals(0, Http.ok(HOST + "university/carefullyChosenRelease", Releases.session(lin)).getAsJsonArray("dates").size());

        // another user's profile needs no login, but a saved profile of the kind asked for
        RequestParams anyone = new RequestParams();
        // Only uid is sent, with no session.
        anyone.put("uid", lin.id);
        JsonObject info = Http.ok(HOST + "university/queryUniversityOtherInfo", anyone).getAsJsonObject("dates");
        // The profile reports the school by name: 示例理工大学 for the code 90010001 the student saved.
        assertEquals("示例理工大学", info.getAsJsonObject("info").get("universityName").getAsString());
        // The merchant-profile query fails with 500 for a student, who has no profile of that
        // kind.
        assertEquals("500", status(Http.json(HOST + "queryRiInfo", anyone)));
        User fresh = Session.signIn(backend.state(), "13900000072", 2000, "小吴");
        // put replaces uid, so the next call asks about the new account, which has no profile.
        anyone.put("uid", fresh.id);
        JsonObject none = Http.json(HOST + "university/queryUniversityOtherInfo", anyone);
        assertEquals("该用户未完善资料", none.get("message").getAsString());
    }

    @Test
    public void peopleAreMatchedByKindNewestFirstAndByPage() {
        // The nicknames label each account's kind: member and verified, member only, verified
        // only, neither.
        String[] names = {"会认证", "会员", "认证", "普通"};
        List<User> students = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Phone numbers 13900000080 to 13900000083, one per student, all tag 1 at the same
            // school.
            User u = Session.signIn(backend.state(), "1390000008" + i, 2000, names[i]);
            Picks.studentProfile(u, 1, "90010001", "数学", "简介");
            students.add(u);
        }
        students.get(0).memberLevel = students.get(1).memberLevel = 1;
        students.get(0).realNameStatue = students.get(2).realNameStatue = 1; // verified by the operator
        User shop = Session.signIn(backend.state(), "13900000089", 2001, "青禾咖啡");
        // With no orderType the four come back in the order they were created here, which is also
        // the member-and-verified-first order, so this line cannot tell the two apart.
        assertEquals(List.of("会认证", "会员", "认证", "普通"), students(shop, ""));
        // orderType 0 gives newest first: the account created last leads.
        assertEquals(List.of("普通", "认证", "会员", "会认证"), students(shop, "0"));
        // 1 keeps students who are both members and verified, 2 members, 3 verified students and 4
        // students who are neither. Within a kind the order is the same as without orderType.
        assertEquals(List.of("会认证"), students(shop, "1"));
        assertEquals(List.of("会认证", "会员"), students(shop, "2"));
        assertEquals(List.of("会认证", "认证"), students(shop, "3"));
        assertEquals(List.of("普通"), students(shop, "4"));
        RequestParams page = Releases.session(shop);
        page.put("userTags", "1");
        page.put("curIndex", 2);
        page.put("pageSize", 3);
        // Pages start at 1: with a page size of 3, page 1 holds the first three students and page
        // 2 only the fourth.
        assertEquals(List.of("普通"), texts(Http.ok(HOST + "university/queryUniversityPulsePool", page), "userNickname"));

        // merchants by city (the area's city) and by tag
        User mall = Session.signIn(backend.state(), "13900000090", 2001, "文三数码");
        Picks.merchantProfile(mall, 1, "文三数码广场", "101", Picks.WENSAN, "文三路259号", 30.27805, 120.12902);
        User bj = Session.signIn(backend.state(), "13900000091", 2001, "晨光文具");
        // merchantProfile saves the city text 杭州市 for both merchants, so the filter below must go
        // by the area codes 330106 and 110101.
        Picks.merchantProfile(bj, 1, "晨光文具", "302", "110101", "王府井大街66号", 39.91402, 116.41005);
        RequestParams hz = Releases.session(students.get(3));
        hz.put("userTags", "1");
        hz.put("city", "330100");
        // City 330100 keeps the merchant whose area is WENSAN and drops the one saved with area
        // 110101.
        assertEquals(List.of("文三数码广场"), texts(Http.ok(HOST + "eiPulsePool", hz), "corporateName"));
        hz.put("city", "");
        hz.put("userTags", "2");
        // Both merchants are tag 1, so tag 2 with the city cleared gives an empty dates array
        // rather than an error.
        assertEquals(List.of(), texts(Http.ok(HOST + "eiPulsePool", hz), "corporateName"));
    }

    @Test
    public void offersLeaveOutTheOfflineAndTheViewersOwn() {
        User lin = Session.signIn(backend.state(), "13900000092", 2000, "小林");
        User zhou = Session.signIn(backend.state(), "13900000093", 2000, "小周");
        lin.memberLevel = zhou.memberLevel = 1;
        Releases.publishCampus(lin, 0, "高数一对一辅导课", "90010001", 1, "150");
        // The id is kept so the owner can take this offer offline.
        String off = Releases.publishCampus(zhou, 0, "英语口语陪练课程", "90010002", 1, "80");
        Releases.publishCampus(zhou, 0, "物理竞赛辅导课程", "90010002", 1, "120");
        RequestParams p = Releases.session(zhou);
        p.put("id", off);
        // State 3 takes the offer offline.
        p.put("state", "3");
        Http.ok("http://api.app.example/appWeb/university/updateState", p);
        RequestParams q = Releases.session(lin);
        q.put("userTags", "1");
        // The first member sees only the physics course: the English one is offline and the maths
        // one is the viewer's own.
        assertEquals(List.of("物理竞赛辅导课程"), texts(Http.ok(HOST + "university/queryUniversityProjectPulsePool", q), "titleName"));
        q = Releases.session(zhou);
        q.put("userTags", "1");
        // The second member sees only the maths course; both of their own offers are left out,
        // live or not.
        assertEquals(List.of("高数一对一辅导课"), texts(Http.ok(HOST + "university/queryUniversityProjectPulsePool", q), "titleName"));
    }

    @Test
    public void editsKeepToTheirOwnProfileANicknameOfTheirOwnAndOneToFivePhotos() throws Exception {
        User lin = Session.signIn(backend.state(), "13900000094", 2000, "小林");
        Picks.studentProfile(lin, 1, "90010001", "数学", "擅长高中数学辅导");
        // Signed in only to hold the nickname that the rename below tries to take.
        Session.signIn(backend.state(), "13900000095", 2000, "小周");
        RequestParams s = student(lin, "小林同学");
        // An id other than the user's own profile id is refused with the prompt to fill in student
        // info first.
        s.put("id", "999");
        assertEquals("资料不存在，请先填写学生信息", Http.json(HOST + "university/updUniversityInfo", s).get("message").getAsString());
        JsonObject taken = Http.json(HOST + "university/updUniversityInfo", student(lin, "小周"));
        // Status 1014 refuses a nickname another account holds, and the user's nickname is left as
        // it was.
        assertEquals("1014", status(taken));
        assertEquals("小林", lin.nickname);
        Http.ok(HOST + "university/updUniversityInfo", student(lin, "小林同学"));
        // A free nickname is saved and appears on the shared User object at once.
        assertEquals("小林同学", lin.nickname);

        User shop = Session.signIn(backend.state(), "13900000096", 2001, "青禾咖啡");
        Picks.merchantProfile(shop, 1, "青禾咖啡", "301", Picks.HUBIN, "东坡路21号", 30.25812, 120.16524);
        // The single photo merchantProfile uploaded.
        String first = shop.corporateImg.get(0);
        RequestParams m = merchant(shop, first);
        // Deleting the only photo without sending a new one is refused, so a profile must keep at
        // least one.
        assertEquals("请选择公司图片", Http.json(HOST + "updateUserRiInfo", m).get("message").getAsString());
        m = merchant(shop, "");
        m.put("image", new File[] {Picks.photo("a"), Picks.photo("b"), Picks.photo("c"), Picks.photo("d"), Picks.photo("e")});
        // Keeping the one photo and adding five makes six, one over the limit of five.
        assertEquals("最多上传5张图片", Http.json(HOST + "updateUserRiInfo", m).get("message").getAsString());
        m = merchant(shop, first);
        m.put("image", new File[] {Picks.photo("shopfront")});
        // Deleting the old photo while adding one leaves exactly the new file.
        Http.ok(HOST + "updateUserRiInfo", m);
        assertEquals(1, shop.corporateImg.size());
        assertEquals(true, shop.corporateImg.get(0).endsWith("shopfront.jpg"));
    }

    private List<String> students(User viewer, String orderType) {
        RequestParams p = Releases.session(viewer);
        p.put("userTags", "1");
        // orderType is left out when empty, so the backend's default order applies, which the
        // first assertion relies on.
        if (!orderType.isEmpty()) p.put("orderType", orderType);
        return texts(Http.ok(HOST + "university/queryUniversityPulsePool", p), "userNickname");
    }

    /** NXChangePersonInfo's save of this student's profile with this nickname. */
    private static RequestParams student(User u, String nickname) {
        RequestParams p = Releases.session(u);
        // The profile id, not the user id; the first check overrides it with 999.
        p.put("id", u.profileId);
        p.put("userNickname", nickname);
        p.put("userTags", u.userTags);
        p.put("sex", 0);
        p.put("majorStudied", u.majorStudied);
        p.put("personalProfile", u.personalProfile);
        p.put("universityCode", u.universityCode);
        return p;
    }

    /** NXChangeBusinessInfo's save of this merchant's profile as it is, less the photos in delImg. */
    private static RequestParams merchant(User u, String delImg) throws Exception {
        RequestParams p = Releases.session(u);
        p.put("id", u.profileId);
        p.put("userTags", u.userTags);
        p.put("sex", 0);
        p.put("corporateName", u.corporateName);
        p.put("industryLabelId", u.industryLabelId);
        p.put("corporateIntroduce", u.corporateIntroduce);
        p.put("latitude", u.latitude);
        p.put("longitude", u.longitude);
        p.put("address", u.address);
        p.put("province", u.province);
        p.put("city", u.city);
        p.put("area", u.area);
        p.put("userNickName", u.nickname);
        // del_img is sent only when a photo is to be removed.
        if (!delImg.isEmpty()) p.put("del_img", delImg);
        // An empty photo list by default; callers replace image to upload.
        p.put("image", new File[0]);
        return p;
    }

    private static String status(JsonObject reply) {
        return reply.get("status").getAsString();
    }

    private static List<String> texts(JsonObject reply, String key) {
        List<String> list = new ArrayList<>();
        // Expects the list under dates, with the key present on every element.
        JsonArray dates = reply.getAsJsonArray("dates");
        for (JsonElement e : dates) list.add(e.getAsJsonObject().get(key).getAsString());
        return list;
    }
}
