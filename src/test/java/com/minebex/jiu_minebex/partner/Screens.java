package com.minebex.jiu_minebex.partner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Small helpers for the tests of the lecturer, partner and project screens. */
final class Screens {
    private Screens() {}

    static PartnerStore store(State st) {
        return st.part(PartnerStore.class);
    }

    /** A project its owner published and the operator passed. */
    static PartnerStore.Project published(State st, User owner, String name) {
        PartnerStore.Project p = submitted(st, owner, name);
        store(st).review(p.id, PartnerStore.PUBLISHED);
        return p;
    }

    /** A project its owner sent, not yet reviewed. */
    static PartnerStore.Project submitted(State st, User owner, String name) {
        PartnerStore.Project p = store(st).addProject(owner.id, System.currentTimeMillis());
        p.name = name;
        p.profile = name + "的简介";
        p.images.add("http://api.projects.example/appWeb/upload/project/" + name + ".jpg");
        p.phase = "1";
        p.amount = "2";
        p.industryLabelIds = "101";
        p.targetingIds = "1,2";
        p.recruitmentNum = "2-5";
        p.province = "示例省";
        p.city = "示例一市";
        p.address = "示例路1号";
        p.longitude = "116.40";
        p.latitude = "39.90";
        return p;
    }

    /** The legacy personal information a user filled in (NXPerfectingPersonalActivity). */
    static void personalInfo(State st, User u) {
        java.util.Map<String, String> f = store(st).personalInfoFor(u.id).fields;
        f.put("longitude", "116.40");
        f.put("latitude", "39.90");
        f.put("industryLabelId", "101");
        f.put("lookingForwardMeetingId", "1");
        f.put("personalProfileId", "在校创业");
        f.put("personalTargetingId", "1");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, built from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("opened " + next[0].getComponent().getClassName());
        }
        return open(type, next[0]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper for a while of real time, so that the screen's pending requests come back. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        BackendRule.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Scrolls the page to its end, where the page shows its comment bar. */
    static void scrollToEnd(Activity a, int scrollView) {
        idle();
        androidx.core.widget.NestedScrollView sv = a.findViewById(scrollView);
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getHeight());
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row {@code i} of a list as it draws it. */
    static View row(AdapterView<?> list, int i) {
        Adapter a = list.getAdapter();
        return a.getView(i, null, list);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A shown text anywhere in the window (e.g. a Sneaker banner). */
    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static boolean shows(View root, String text) {
        return find(root, text);
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
