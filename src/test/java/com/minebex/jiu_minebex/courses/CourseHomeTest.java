/*
 * Drives the main screen's courses tab, the all-courses screen and a lecture row's subscription
 * gate under Robolectric, against the BackendRule backend and its four seeded courses. Each test
 * builds MainActivity, and coursesTab switches the bottom navigation and then polls until the
 * tab's fragment exists and has featured rows. The row helper binds one RecyclerView item through
 * the list's own adapter, so its texts and click handling match what the screen shows. Taps are
 * checked through the intents they start, read with Courses.next, which passes over any other
 * activity started meanwhile.
 */
package com.minebex.jiu_minebex.courses;

import static com.minebex.jiu_minebex.courses.Courses.FREE;
import static com.minebex.jiu_minebex.courses.Courses.PAID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CourseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.lian_circle.ClassDestailsActivity;
import com.minebex.jiu_minebex.ui.lian_circle.NXAllCoffeClassActivity;
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity;
import com.minebex.jiu_minebex.ui.lian_circle.NXLinkageCircle;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.melian.MeLianFrag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The course home (tab T1) and all courses, with the seed's four courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule
     * instance; its state() is what Session.signIn writes to and what the store checks read.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** The courses tab of MainActivity, once its lists have come. */
    private NXLinkageCircle coursesTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.LIAN_circle);
        // This is a one-slot array because the lambda below can capture only effectively final
        // locals, yet it must hand back the fragment it finds.
        NXLinkageCircle[] tab = new NXLinkageCircle[1];
        // Polling is needed because the fragment attaches, and its lists fill, only after the
        // navigation change and the backend's answers. The condition checks only the featured
        // adapter (getBigCoffeClassAdapter), so the other lists are read later without a wait of
        // their own.
        BackendRule.waitUntil(() -> {
            // Scans every attached fragment and keeps the last NXLinkageCircle it finds.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof NXLinkageCircle) tab[0] = (NXLinkageCircle) f;
            return tab[0] != null && tab[0].getBigCoffeClassAdapter().getItemCount() > 0;
        });
        return tab[0];
    }

    /** Row {@code i} of a list as it shows on screen (bound by the list's adapter). */
    @SuppressWarnings("unchecked")
    private static View row(View root, int list, int i) {
        RecyclerView rv = root.findViewById(list);
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder,
        // whatever the adapter's real holder type is.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // The holder is created outside any layout pass, so any position can be read even if the
        // list never laid it out. The view type is asked for position i so that multi-type
        // adapters inflate the right layout.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        // Binding runs the adapter's onBindViewHolder, which fills the row as the screen would
        // before it is read or pressed.
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /**
     * A wrong id, or a view that is not a TextView, fails here with an exception rather than with
     * an assertion message.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCoursesTabShowsTheSeedsCoursesAndOpensThem() {
        // setup() takes the activity through create, start, resume and visible, so its fragment
        // manager is live before the tab switch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NXLinkageCircle tab = coursesTab(main);
        View v = tab.requireView();
        // The header is compared as one whole string, so its wording and its count in brackets are
        // checked together.
        assertEquals("最近更新（6讲）", ((TextView) v.findViewById(R.id.recentUpdateVosNum)).getText().toString());
        // 大咖精品课: the featured courses
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.recy_class_teacher)).getAdapter().getItemCount());
        assertEquals("校园兼职入门课", text(row(v, R.id.recy_class_teacher, 0), R.id.courseName));
        // Row 1 is the paid course. The adapter shows the price with a currency sign, while the
        // intent extra checked below carries the bare figure.
        assertEquals("￥99.00", text(row(v, R.id.recy_class_teacher, 1), R.id.salePrice));
        // 最近更新: the latest lectures first
        assertEquals("第三讲：按时结算", text(row(v, R.id.recy_class_news, 0), R.id.afTitle));
        assertEquals("周老师·活动策划实战", text(row(v, R.id.recy_class_news, 1), R.id.courseName));
        // 猜你喜欢: every course
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.recy_like_me)).getAdapter().getItemCount());

        // Tapping the paid featured row must send the same extras that Courses.courseIntent
        // builds: ids, the bare price in mon, and the lecture count as a string in cls (2 for this
        // course).
        row(v, R.id.recy_class_teacher, 1).performClick();
        // next drains the started intents and keeps the one aimed at ClassDestailsActivity.
        Intent course = Courses.next(main, ClassDestailsActivity.class);
        assertEquals(PAID, course.getStringExtra("ids"));
        assertEquals("99.00", course.getStringExtra("mon"));
        assertEquals("2", course.getStringExtra("cls"));
        // Right after startup the slider's current slide is the first; its click opens the free
        // course through the same detail screen as the featured rows.
        tab.getSliderLayout().getCurrentSlider().getView().performClick(); // the carousel's first slide
        assertEquals(FREE, Courses.next(main, ClassDestailsActivity.class).getStringExtra("ids"));

        // a guest tapping a latest lecture is asked to log in
        row(v, R.id.recy_class_news, 0).performClick();
        // No user is signed in, so the lecture tap shows a popup window instead of starting
        // anything. Only isShowing is checked, not the popup's content.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aLatestLectureOpensThePlayerOnceTheCourseIsSubscribed() {
        // Signs the user in directly in the backend state before the activity is built, so
        // MainActivity comes up already logged in.
        User u = Session.signIn(backend.state(), "13900001721", 2000, "最近学");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = coursesTab(main).requireView();
        row(v, R.id.recy_class_news, 0).performClick(); // 第三讲 of tt101, not subscribed yet
        // The dialog comes only after the subscription check has been answered, hence the wait.
        // The message must match exactly, the same text the locked catalog shows.
        BackendRule.waitUntil(() -> "请到课程详情页订阅后继续学习!".equals(Courses.dialogMessage()));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 去订阅
        // The positive button sends the user to the detail screen of the course that owns the
        // tapped lecture, tt101.
        Intent course = Courses.next(main, ClassDestailsActivity.class);
        assertEquals(FREE, course.getStringExtra("ids"));

        // The detail screen is built from the very intent the dialog started, so the extras it
        // uses are the app's own.
        ClassDestailsActivity d = Robolectric.buildActivity(ClassDestailsActivity.class, course).setup().get();
        // Waits until linear_alread_buy is visible, which is taken here as the sign that the
        // detail screen has its course state; the press on linst_tv only follows that.
        BackendRule.waitUntil(() -> d.findViewById(R.id.linear_alread_buy).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.linst_tv).performClick();
        // Success is checked in the store rather than on screen: CourseStore must record u's
        // subscription to tt101.
        BackendRule.waitUntil(() -> backend.state().part(CourseStore.class).isSubscribed(u.id, FREE));

        // The same row on the still-live tab now passes the gate, so the subscription check is
        // made again on each tap.
        row(v, R.id.recy_class_news, 0).performClick();
        Intent play = Courses.next(main, NXLecturePlayActivity.class);
        // The player receives au10103, the id of the lecture that row showed.
        assertEquals("au10103", play.getStringExtra("ids"));
    }

    @Test
    public void allCoursesListsEveryCourse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        coursesTab(main).requireView().findViewById(R.id.all_class).performClick();
        Intent all = Courses.next(main, NXAllCoffeClassActivity.class);
        NXAllCoffeClassActivity screen = Robolectric.buildActivity(NXAllCoffeClassActivity.class, all).setup().get();
        // The screen's first fragment is taken to be the MeLianFrag list; if it is not, the cast
        // fails.
        MeLianFrag list = (MeLianFrag) screen.getSupportFragmentManager().getFragments().get(0);
        // The list fills from a backend answer after setup, so the test waits for all four
        // courses.
        BackendRule.waitUntil(() -> list.getMeLianAdapter().getCount() == 4);
        // getRefreshableView returns the plain ListView inside the pull-to-refresh wrapper. Its
        // adapter positions are the ones the reads and taps below use: rows 0 to 3 are the four
        // courses, and 4 is the footer.
        ListView rows = ((PullToRefreshListView) list.requireView().findViewById(R.id.lsisss)).getRefreshableView();
        assertEquals("简历与面试", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.title)).getText().toString());
        // Row 1 is the paid course. tapRow builds the row through the adapter and fires the list's
        // item click with that position and the item's id.
        Courses.tapRow(rows, 1);
        // The intent is read without waiting, because the item click starts the detail screen
        // straight away.
        Intent course = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassDestailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(PAID, course.getStringExtra("ids"));
        Courses.tapRow(rows, 4); // the "no more" footer under the last page
        // The read above emptied the started-activity queue, so any intent found here would have
        // come from the footer tap.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
