package com.minebex.jiu_minebex.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cyrerio.library.AppManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for the account and onboarding tests: the screens as the app opens them, typing and waiting. */
final class Screens {
    private Screens() {}

    /** A fresh device: no activity left over from an earlier test, nobody logged in, the coach marks seen. */
    static void freshDevice() {
        AppManager.INSTANCE.finishAllActivity(null);
        NXSharedPreferencesUntilTools.INSTANCE.exitLogin();
        NXSharedPreferencesUntilTools.INSTANCE.setUserInfo(null);
        NXSharedPreferencesUntilTools.INSTANCE.setUseFirst(true);
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        return main;
    }

    /** The Me tab's nickname, tapped while logged out: MainActivity opens its LoginPop. */
    static PopupWindow openLoginPop(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.me);
        idle(300);
        View me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AboutMeFragment) me = f.getView();
        }
        assertNotNull("the Me tab", me);
        me.findViewById(R.id.tvNick).performClick();
        return latestPopup();
    }

    static PopupWindow latestPopup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup is shown", pop);
        return pop;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits until a toast with this text shows. */
    static void waitForToast(String text) {
        BackendRule.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the screen starts, waiting for it (answers arrive on the main looper). */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper's clock forward by this many milliseconds. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
