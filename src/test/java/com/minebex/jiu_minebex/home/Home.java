package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.testing.Views.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.ui.lightwound.NXAllHomeFragment;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.nxbase.SplashActivity;
import com.minebex.jiu_minebex.utils.CommonUtil;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.http.Header;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simple.nx.lib.tools.SharedPreferencesUtils;

/** The home tab's tests: the start of a returning user, users' own publishing calls, and reading lists. */
final class Home {
    private Home() {}

    /**
     * The start as a returning user sees it (boot pages and coach marks seen before, permissions granted):
     * SplashActivity caches the labels and opens MainActivity, whose first tab is the home tab.
     */
    static FragmentActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        SharedPreferencesUtils.init(app).putInt(SplashActivity.Companion.getISWELCOME(), CommonUtil.getLocalVersion(app));
        NXSharedPreferencesUntilTools.INSTANCE.setUseFirst(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent next = nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    static NXAllHomeFragment homeTab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NXAllHomeFragment) return (NXAllHomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The activity this one started last (waiting for it while the app's HTTP calls come back). */
    static Intent nextActivity(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        BackendRule.waitUntil(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next.set(started);
            return next.get() != null;
        });
        return next.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The texts of the view with this id in each row the list (a RecyclerView or a ListView) shows. */
    static List<String> rows(ViewGroup list, int textId) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** The row of the list that shows this text under this id. */
    static View row(ViewGroup list, int textId, String text) {
        rows(list, textId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    // --- users' own publishing calls, as the publishing screens send them

    /** A campus offer (type 0 student, 1 club) published by this user; its id. */
    static String publishCampus(User u, int type, String title, String school, int category, String price) {
        return post("http://api.app.example/appWeb/university/insertStuAssn", campus(u, type, title, school, category, price));
    }

    /** The fields SendCommunityNeedsActivity posts for such an offer. */
    static RequestParams campus(User u, int type, String title, String school, int category, String price) {
        RequestParams p = new RequestParams();
        p.put("uid", u.id);
        p.put("token", u.userToken);
        p.put("type", type);
        p.put("assnScale", type == 0 ? "1" : "30");
        p.put("titleName", title);
        p.put("universityCode", school);
        p.put("category", category);
        p.put("priceUnit", "次");
        p.put("price", price);
        p.put("briefIntroduction", "认真负责，经验丰富，时间灵活，欢迎同学们前来咨询和预约，价格可以商量。");
        p.put("advantage", "多年经验");
        return p;
    }

    /** A merchant activity published by this user at a place of the map picker; its id. */
    static String publishMerchant(User u, String title, int category, String price, String area, double lat, double lon) {
        RequestParams p = new RequestParams();
        p.put("uid", u.id);
        p.put("token", u.userToken);
        p.put("title", title);
        p.put("activityDate", "2027.01.01-2027.01.31");
        p.put("classLabels", category);
        p.put("price", price);
        p.put("priceUnit", "天");
        p.put("briefIntroduction", "周末门店促销活动，需要形象好、沟通能力强的同学协助，包午餐，可长期合作。");
        p.put("activityPlan", "上午布置场地，下午发放传单");
        p.put("companyProfile", "本地连锁品牌");
        p.put("longitude", String.valueOf(lon));
        p.put("latitude", String.valueOf(lat));
        p.put("address", "示例路1号" + title);
        p.put("province", "浙江省");
        p.put("city", "杭州市");
        p.put("launchArea", area);
        return post("http://api.example/appWeb/eiRelease/add", p);
    }

    /** Posts as the app does and answers the reply's "dates", failing unless the status is 1001. */
    static String post(String url, RequestParams params) {
        JsonObject json = reply(url, params);
        assertEquals(json.toString(), "1001", json.get("status").getAsString());
        assertNotNull(json.get("dates"));
        return json.get("dates").isJsonPrimitive() ? json.get("dates").getAsString() : json.get("dates").toString();
    }

    /** Posts as the app does and answers the whole reply. */
    static JsonObject reply(String url, RequestParams params) {
        AtomicReference<String> answer = new AtomicReference<>();
        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override public void onSuccess(int status, Header[] headers, String response) { answer.set(response); }
            @Override public void onFailure(int status, Header[] headers, String response, Throwable t) { answer.set("failed " + t); }
        });
        BackendRule.waitUntil(() -> answer.get() != null);
        return JsonParser.parseString(answer.get()).getAsJsonObject();
    }
}
