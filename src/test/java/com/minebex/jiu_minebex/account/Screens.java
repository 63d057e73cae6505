package com.minebex.jiu_minebex.account;

import static com.minebex.jiu_minebex.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrerio.library.AppManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.testing.Http;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import io.github.lijunguan.imgselector.ImageSelectorActivity;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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
        BackendRule.waitUntil(() -> ShadowToast.showedToast(text));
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

    /** The class labels SplashActivity fetches and caches at the start (eiRelease/queryClassLabel). */
    static void cacheClassLabels() {
        NXSharedPreferencesUntilTools.INSTANCE.setClassLabel(Http.post("http://api.app.example/appWeb/eiRelease/queryClassLabel", null));
    }

    /** Lays the activity's window out at 480×800, as the screen would be. */
    static void layout(View anyView) {
        View root = anyView.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Taps a row of a list once it shows. */
    static void clickItem(RecyclerView list, int position) {
        BackendRule.waitUntil(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void clickItem(AbsListView list, int position) {
        layout(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /**
     * Picks these photos in the image picker the screen opened (ImageSelectorActivity, started for result) and
     * hands its answer back to the screen, as Android does.
     */
    static void pickPhotos(Activity screen, List<File> photos) {
        Intent open = nextStarted(screen);
        assertEquals(ImageSelectorActivity.class.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, open).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (File photo : photos) {
            int at = -1;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (new File((String) grid.getAdapter().getItem(i)).getName().equals(photo.getName())) at = i;
            }
            clickItem(grid, at);
        }
        click(picker, "完成");
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(screen).receiveResult(open, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Taps the view that shows this text. */
    static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one view shows " + label, 1, found.size());
        found.get(0).performClick();
    }

    /** The showing dialog that has a view of this id, waiting for it (other dialogs may show over it). */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        BackendRule.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
