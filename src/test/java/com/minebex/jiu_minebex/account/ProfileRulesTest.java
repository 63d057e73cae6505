/*
 * Calls the backend's endpoints directly over HTTP through Http.post, without any screen, and
 * checks the status strings and the JSON the app's beans parse. signedIn adds and logs in a user
 * so its token is current, and as() builds the uid and token every profile call needs plus the
 * form fields. Each test sends rejected requests first and shows they leave the User unchanged,
 * then sends the accepted one. The status codes are compared as strings because status() reads
 * them with getString.
 */
package com.minebex.jiu_minebex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.bean.NXChinaSchoolBean;
import com.minebex.jiu_minebex.bean.NXMenuBean;
import com.minebex.jiu_minebex.bean.NXRealNameBean;
import com.minebex.jiu_minebex.bean.UserInfoBean;
import com.minebex.jiu_minebex.testing.Http;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the onboarding, the profile screens and the update check rest on, as the stand-in applies them to the
 * requests the app sends (the login check, unique nicknames, known labels and schools, the photo limit, one
 * real-name review at a time, the version comparison).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileRulesTest {
    private static final String HOST = "http://api.app.example/jwlcWeb/";

    @Rule public final BackendRule backend = new BackendRule();

    private String post(String path, RequestParams params) {
        return Http.post(HOST + path, params);
    }

    private String status(String path, RequestParams params) throws Exception {
        return new JSONObject(post(path, params)).getString("status");
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException. A
     * File[] is sent as several files under one key, a File as one file part, anything else as its
     * string form, so sex 0 goes as "0".
     */
    private static RequestParams as(User u, Object... keysAndValues) {
        RequestParams p = new RequestParams();
        p.put("uid", u.id);
        p.put("token", u.userToken);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            try {
                if (v instanceof File[]) p.put((String) keysAndValues[i], (File[]) v);
                else if (v instanceof File) p.put((String) keysAndValues[i], (File) v);
                else p.put((String) keysAndValues[i], String.valueOf(v));
            } catch (java.io.FileNotFoundException e) {
                // Turns the checked exception into a test failure so callers needn't declare it.
                throw new AssertionError(e);
            }
        }
        return p;
    }

    private User signedIn(String phone, String nickname) {
        User u = backend.state().addUser(phone, nickname);
        backend.state().login(u);
        return u;
    }

    /**
     * Each file gets three bytes whose last byte is its index, so the uploaded files differ from
     * each other.
     */
    private static File[] photos(int n) throws Exception {
        File[] files = new File[n];
        for (int i = 0; i < n; i++) {
            files[i] = File.createTempFile("photo" + i, ".jpg");
            Files.write(files[i].toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) i});
        }
        return files;
    }

    /**
     * The merchant form the app sends; only the industry ids and the images vary between tests.
     */
    private static Object[] merchant(String industry, File[] images) {
        return new Object[] {"userNickName", "青禾老板", "sex", 0, "userTags", 2, "corporateName", "青禾咖啡",
                "industryLabelId", industry, "corporateIntroduce", "街角咖啡馆", "province", "浙江省", "city", "杭州市",
                "area", "330102", "address", "东坡路21号", "latitude", "30.25812", "longitude", "120.16524", "image", images};
    }

    @Test
    public void profileEndpointsNeedTheCurrentLoginWhileLabelsSchoolsAndVersionsDoNot() throws Exception {
        User u = signedIn("13800000001", "小明");
        User other = signedIn("13800000002", "小红");
        String[] needLogin = {"checkMyInfo", "app/addRole", "userInfo/checkNickName", "university/queryUniversityMyInfo",
                "queryUserRiInfo", "university/addUniversityInfo", "addUserRiInfo", "app/queryUserVerified",
                "app/userVerified", "userPush/addUpdatePushToken"};
        String old = u.userToken;
        // Logging in again replaces the token, so old is now stale.
        backend.state().login(u); // a later login replaces the token
        for (String path : needLogin) {
            RequestParams stale = new RequestParams("uid", u.id, "token", old);
            assertEquals(path, "1010", status(path, stale));
            // The current token of another user is refused too: a token is valid only with its own
            // uid.
            RequestParams someoneElse = new RequestParams("uid", other.id, "token", u.userToken);
            assertEquals(path, "1010", status(path, someoneElse));
        }
        // The same call with the current uid and token passes.
        assertEquals("1001", status("checkMyInfo", as(u)));

        // The school list, the labels and the version check answer without uid or token.
        NXChinaSchoolBean schools = new Gson().fromJson(post("university/queryAllProvince", new RequestParams()), NXChinaSchoolBean.class);
        assertEquals("样板医科大学", schools.getDates().get(1).getCityAllList().get(0).getUniversityList().get(1).getName());
        NXMenuBean menu = new Gson().fromJson(post("userInfo/queryUserClassificationAll", new RequestParams()), NXMenuBean.class);
        assertEquals("餐饮", menu.getDates().getIndustry_label().get(2).getSub().get(0).getName());
        assertEquals("1001", status("jwlc/checkVersion", new RequestParams("type", "0", "versionNumber", "1")));
    }

    @Test
    public void nicknamesAreOneUsersOnly() throws Exception {
        User u = signedIn("13800000001", "小明");
        signedIn("13800000002", "小红");
        // A user's own nickname answers 1001, another user's 1000, and an empty name also 1000.
        assertEquals("1001", status("userInfo/checkNickName", as(u, "userNickname", "小明")));
        assertEquals("1000", status("userInfo/checkNickName", as(u, "userNickname", "小红")));
        assertEquals("1000", status("userInfo/checkNickName", as(u, "userNickname", "")));
        // Saving either profile with another user's nickname is refused with 1014.
        assertEquals("1014", status("university/addUniversityInfo", as(u, "userNickname", "小红", "sex", 0,
                "userTags", 1, "universityCode", "90010001", "majorStudied", "数学", "personalProfile", "你好")));
        assertEquals("1014", status("addUserRiInfo", as(u, "userNickName", "小红", "userTags", 2)));
    }

    @Test
    public void aProfileTakesOnlyKnownTagsSchoolsAndIndustriesAndAtMostFivePhotos() throws Exception {
        User u = signedIn("13800000001", "小明");
        // dates is 0 before any profile is saved and 1 after.
        assertEquals(0, new JSONObject(post("checkMyInfo", as(u))).getInt("dates"));
        Object[] student = {"userNickname", "小明", "sex", 1, "userTags", 1, "universityCode", "90010001",
                "majorStudied", "数学", "personalProfile", "你好"};
        // Index 7 is the universityCode value; an unknown school is refused with 500, and index 5,
        // the tag, set to an unknown 9 is refused the same way.
        student[7] = "99999999";
        assertEquals("500", status("university/addUniversityInfo", as(u, student)));
        student[7] = "90010001";
        student[5] = 9;
        assertEquals("500", status("university/addUniversityInfo", as(u, student)));
        // An unknown industry, no photos and six photos are each refused; five is the limit.
        assertEquals("500", status("addUserRiInfo", as(u, merchant("999", photos(1)))));
        assertEquals("500", status("addUserRiInfo", as(u, merchant("301", photos(0)))));
        assertEquals("500", status("addUserRiInfo", as(u, merchant("301", photos(6)))));
        assertEquals("", u.profileId);

        // Two industry ids are accepted, and the profile reads them back as "餐饮,软件开发".
        assertEquals("1001", status("addUserRiInfo", as(u, merchant("301,102", photos(2)))));
        assertEquals(1, new JSONObject(post("checkMyInfo", as(u))).getInt("dates"));
        UserInfoBean.DatesBean.InfoBean info = new Gson().fromJson(post("queryUserRiInfo", as(u)), UserInfoBean.class)
                .getDates().getInfo();
        assertEquals(u.id, info.getId());
        assertEquals("餐饮,软件开发", info.getIndustryLabelIdText());
        // userTags 2 reads as 设计美工 and sex 0 as 男.
        assertEquals("设计美工", info.getUserTagsText());
        assertEquals("男", info.getSexText());
        assertEquals(0, info.getMemberLevel());
        String[] urls = info.getCorporateImg().split(",");
        assertEquals(2, urls.length);
        // Uploaded photos are served back under upload/ followed by the user's id.
        assertTrue(urls[0], urls[0].startsWith("http://api.app.example/jwlcWeb/upload/" + u.id + "/image"));
    }

    @Test
    public void aRealNameIsReviewedOnceAndOnlyTheOperatorDecides() throws Exception {
        User u = signedIn("13800000001", "小明");
        File[] id = photos(3);
        Object[] form = {"actualName", "张三", "idCard", "110101199001011234", "imgFront", id[0], "backimg", id[1],
                "frontHandimg", id[2]};
        // Index 3 is the idCard value; ten digits are refused.
        form[3] = "1101011990";
        assertEquals("500", status("app/userVerified", as(u, form)));
        form[3] = "110101199001011234";
        // Copying the first eight entries drops the frontHandimg pair, and a submission without it
        // is refused.
        assertEquals("500", status("app/userVerified", as(u, java.util.Arrays.copyOf(form, 8)))); // no hand-held photo
        assertEquals("1001", status("app/userVerified", as(u, form)));
        // A second submission while the first is under review is refused.
        assertEquals("500", status("app/userVerified", as(u, form))); // under review

        NXRealNameBean review = new Gson().fromJson(post("app/queryUserVerified", as(u)), NXRealNameBean.class);
        assertEquals(0, review.getDates().getStatue());
        assertEquals(0, new Gson().fromJson(post("queryUserRiInfo", as(u)), UserInfoBean.class).getDates().getRealNameStaue());
        // The review result is set on the User directly; queryUserRiInfo then reports it inside
        // info.
        u.realNameStatue = 1; // the operator approves it
        assertEquals(1, new Gson().fromJson(post("queryUserRiInfo", as(u)), UserInfoBean.class).getDates().getInfo().getRealNameStaue());
        // After approval a further submission is refused.
        assertEquals("500", status("app/userVerified", as(u, form)));
    }

    @Test
    public void anOlderVersionIsOfferedTheLatestPackage() throws Exception {
        // versionNumber 0 is older than the current release, so the answer is 2000 with the
        // package's download address.
        JSONObject older = new JSONObject(post("jwlc/checkVersion", new RequestParams("type", "0", "versionNumber", "0")));
        assertEquals("2000", older.getString("status"));
        String apk = older.getJSONObject("dates").getString("apkurl");
        assertTrue(apk, apk.startsWith(HOST + "jwlc/downloadApp"));
        // The address after HOST is itself an endpoint, and downloading it returns the release
        // package text.
        assertTrue(post(apk.substring(HOST.length()), new RequestParams()).startsWith("jiu_minebex release 1.0"));
        // An unknown version number and type 1 are both refused with 500.
        assertEquals("500", status("jwlc/downloadApp", new RequestParams("versionNumber", "7")));
        assertEquals("500", status("jwlc/checkVersion", new RequestParams("type", "1", "versionNumber", "0")));
    }
}
