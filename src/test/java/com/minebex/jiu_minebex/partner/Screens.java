package com.minebex.jiu_minebex.partner;

import static com.minebex.jiu_minebex.testing.Views.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity;
import io.github.lijunguan.imgselector.ImageSelectorActivity;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** The next activity the screen starts, waiting for it (answers arrive on the main looper). */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Gives the screen the result the other screen set, for the intent it was started with. */
    static void returnResult(Activity from, Activity to, Intent started) {
        if (!from.isFinishing()) throw new AssertionError(from + " is still open");
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Lays the window out at 480×800, as the screen would be. */
    static void layout(View anyView) {
        View root = anyView.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static void clickItem(AbsListView list, int position) {
        layout(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static void clickItem(RecyclerView list, int position) {
        BackendRule.waitUntil(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the label button (NXAgeTagAdapter's rb_label) of a row of a label list. */
    static void tapLabel(RecyclerView list, int position) {
        BackendRule.waitUntil(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rb_label).performClick();
    }

    /**
     * Picks labels on the two-pane label screen the host opened (NXSelectionLabelActivity, NXLookForwardLabelActivity):
     * a group on the left, rows on the right, "完成"; the host gets the result.
     */
    static void pickLabels(Activity host, Class<? extends Activity> type, int group, int... rows) {
        Intent asked = nextStarted(host);
        Activity labels = open(type, asked);
        clickItem((ListView) labels.findViewById(R.id.lv_tag), group);
        ListView subs = labels.findViewById(R.id.lv_contetn);
        for (int r : rows) ((CompoundButton) subs.getAdapter().getView(r, null, subs).findViewById(R.id.accb_check)).setChecked(true);
        labels.findViewById(R.id.tv_finish).performClick();
        returnResult(labels, host, asked);
    }

    /** Picks a place on the map screen the host opened: a city from the city picker, then a place found by name. */
    static void pickPlace(Activity host, String city, String keyword) {
        Intent asked = nextStarted(host);
        SelectAddressByMapActivity map = open(SelectAddressByMapActivity.class, asked);
        layout(map.findViewById(R.id.tvCity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        map.findViewById(R.id.tvCity).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.find(picker, EditText.class).setText(city);
        clickItem(Views.find(picker, ListView.class), 0);
        map.findViewById(R.id.etAddress).performClick();
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) search.getContentView().findViewById(R.id.etAddress)).setText(keyword);
        RecyclerView places = search.getContentView().findViewById(R.id.recyclerViewPop);
        BackendRule.waitUntil(() -> places.getAdapter().getItemCount() > 0);
        clickItem(places, 0);
        returnResult(map, host, asked);
    }

    /** Picks these photos in the image picker the host opened and hands its answer back, as Android does. */
    static void pickPhotos(Activity host, List<File> photos) {
        Intent open = nextStarted(host);
        if (!open.getComponent().getClassName().equals(ImageSelectorActivity.class.getName())) throw new AssertionError(open);
        Activity picker = open(ImageSelectorActivity.class, open);
        GridView grid = Views.find(picker.getWindow().getDecorView(), GridView.class);
        for (File photo : photos) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (new File((String) grid.getAdapter().getItem(i)).getName().equals(photo.getName())) clickItem(grid, i);
            }
        }
        ArrayList<View> done = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        shadowOf(host).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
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
