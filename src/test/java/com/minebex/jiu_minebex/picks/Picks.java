package com.minebex.jiu_minebex.picks;

import static com.minebex.jiu_minebex.testing.Http.ok;
import static com.minebex.jiu_minebex.testing.Releases.session;
import static com.minebex.jiu_minebex.testing.Views.find;
import static com.minebex.jiu_minebex.testing.Views.idle;
import static com.minebex.jiu_minebex.testing.Views.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Photos;
import com.minebex.jiu_minebex.ui.lightwound.WellChosen;
import io.github.lijunguan.imgselector.ImageSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The picks tab's tests: the profiles users make through the calls their screens send, and reading and tapping what
 * a screen shows.
 */
final class Picks {
    /** The places of the map picker's search (adcode, coordinates) that merchants' profiles and activities use. */
    static final String HUBIN = "330102", WENSAN = "330106";

    private Picks() {}

    // --- screens

    static WellChosen picksTab(FragmentActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.jingxuan);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WellChosen) return (WellChosen) f;
        }
        throw new AssertionError("no picks tab");
    }

    /** Opens the screen of this class that was started last (waiting for it), with the intent it was started with. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        AtomicReference<Intent> next = new AtomicReference<>();
        BackendRule.waitUntil(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && screen.getName().equals(started.getComponent().getClassName())) next.set(started);
            return next.get() != null;
        });
        return Robolectric.buildActivity(screen, next.get()).setup().get();
    }

    /** The rows the list shows, in the order of the list. */
    static List<View> children(RecyclerView list) {
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        rows.sort(java.util.Comparator.comparingInt(list::getChildAdapterPosition));
        return rows;
    }

    /** The texts of the view with this id in each row the list shows. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : children(list)) {
            TextView t = row.findViewById(textId);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** The row of the list that shows this text under this id. */
    static View row(RecyclerView list, int textId, String text) {
        for (View row : children(list)) {
            TextView t = row.findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The picker this screen asked for (waiting while it loads), started with the screen's own intent. */
    static <T extends Activity> T openForResult(Activity asker, Class<T> screen) {
        AtomicReference<Intent> asked = new AtomicReference<>();
        BackendRule.waitUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(asker).getNextStartedActivityForResult();
            if (next != null && screen.getName().equals(next.intent.getComponent().getClassName())) asked.set(next.intent);
            return asked.get() != null;
        });
        return Robolectric.buildActivity(screen, asked.get()).setup().get();
    }

    /** Hands the result of the picker {@code screen} back to the screen that asked for it. */
    static void deliver(Activity asker, Activity screen) {
        assertEquals(true, screen.isFinishing());
        shadowOf(asker).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Picks photos of these names in the image picker the screen opened (ImageSelectorActivity, started for result;
     * the photos are first left where the picker looks, as the camera leaves them) and hands its answer back.
     */
    static void pickPhotos(Activity screen, String... names) throws IOException {
        Photos.takePhotos(names);
        ImageSelectorActivity picker = openForResult(screen, ImageSelectorActivity.class);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        layOut(grid);
        for (String name : names) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Object path = grid.getAdapter().getItem(i);
                if (path instanceof String && new File((String) path).getName().equals(name + ".png")) {
                    grid.performItemClick(grid.getChildAt(i), i, i);
                }
            }
        }
        ArrayList<View> done = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        deliver(screen, picker);
    }

    // --- what users make through their own screens' calls

    /** The student profile the onboarding form (NXRoleGuideStree) saves. */
    static void studentProfile(User u, int tag, String school, String major, String intro) {
        RequestParams p = session(u);
        p.put("userNickname", u.nickname);
        p.put("userTags", tag);
        p.put("sex", 0);
        p.put("majorStudied", major);
        p.put("personalProfile", intro);
        p.put("universityCode", school);
        ok("http://api.sample-host.example/appWeb/university/addUniversityInfo", p);
    }

    /** The merchant profile the onboarding form (NXBusinessGuideStree) saves, with one photo, at a picker's place. */
    static void merchantProfile(User u, int tag, String company, String industry, String area, String address,
            double lat, double lon) {
        RequestParams p = session(u);
        p.put("userTags", tag);
        p.put("sex", 0);
        p.put("corporateName", company);
        p.put("industryLabelId", industry);
        p.put("corporateIntroduce", company + "，欢迎同学们加入。");
        p.put("latitude", String.valueOf(lat));
        p.put("longitude", String.valueOf(lon));
        p.put("address", address);
        p.put("province", "浙江省");
        p.put("city", "杭州市");
        p.put("area", area);
        p.put("userNickName", u.nickname);
        try {
            p.put("image", new File[] {photo(u.id)});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ok("http://api.app-server.example/jwlcWeb/addUserRiInfo", p);
    }

    /** A small picture file, as the image picker hands one over. */
    static File photo(String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        File f = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }
}
