/*
 * Checks the Me tab's courses screen for a signed-in student with two free courses. subscribe
 * drives each course page until the backend records the subscription. The test then opens
 * MyCoCreationCircleActivity from the Me tab's intent and uses tab to find its two MeLianFrag tabs
 * by type. Type 0 must be empty, and type 1 must list both courses in the order subscribed. A
 * click on the second row must start ClassDestailsActivity for that course.
 */
package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CourseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lian_circle.ClassDestailsActivity;
import com.minebex.jiu_minebex.ui.lian_circle.bean.AllCofficeClassBean;
import com.minebex.jiu_minebex.ui.me.melian.MeLianFrag;
import com.minebex.jiu_minebex.ui.me.melian.MyCoCreationCircleActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My learning and subscriptions (MyCoCreationCircleActivity, MeLianFrag type 0 and 1), from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {
    /**
     * JUnit applies this rule around each test, and every backend read or change goes through
     * backend.state().
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Subscribes to a free course on its page, opened with the extras the course lists send. */
    private void subscribe(User user, String id) {
        // Reads the seeded course so the intent carries its own values: cls is the lecture count
        // as a string, dy is fixed at "0" and mon is the sale price.
        CourseStore.Course c = CourseStore.course(backend.state(), id);
        ClassDestailsActivity page = Robolectric.buildActivity(ClassDestailsActivity.class, new Intent()
                .putExtra("ids", c.id).putExtra("name", c.text("courseName")).putExtra("des", c.text("courseDescription"))
                .putExtra("img", c.text("courseImg")).putExtra("cls", String.valueOf(c.lectures.size()))
                .putExtra("dy", "0").putExtra("mon", c.text("salePrice"))).setup().get();
        // Waits for the page's load to show linear_alread_buy before the click, so the click acts
        // on a page that already holds its course data.
        BackendRule.waitUntil(() -> page.findViewById(R.id.linear_alread_buy).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.linst_tv).performClick();
        // The click returns before the backend stores the subscription, so this polls CourseStore;
        // the next subscribe and the list's order depend on it being stored.
        BackendRule.waitUntil(() -> backend.state().part(CourseStore.class).isSubscribed(user.id, id));
    }

    /**
     * Looks through the fragments the screen's fragment manager holds, so it works only after
     * setup has attached both tabs; a missing type fails the test.
     */
    private static MeLianFrag tab(FragmentActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeLianFrag && ((MeLianFrag) f).getType() == type) return (MeLianFrag) f;
        }
        throw new AssertionError("no tab of type " + type);
    }

    @Test
    public void theSubscribedCoursesAreListedAndNothingLearnedYet() {
        User user = Session.signIn(backend.state(), "13900001621", 2000, "小明");
        subscribe(user, "tt101");
        subscribe(user, "tt103");

        FragmentActivity main = Screens.openMeTab();
        Screens.meTab(main).requireView().findViewById(R.id.melianchuang).performClick();
        // The click only records the started intent, so the test builds the courses screen from
        // that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCoCreationCircleActivity.class.getName(), intent.getComponent().getClassName());
        MyCoCreationCircleActivity screen = Robolectric.buildActivity(MyCoCreationCircleActivity.class, intent).setup().get();
        MeLianFrag learning = tab(screen, 0), subscribed = tab(screen, 1);
        // The two tabs load separately, so both conditions are polled together; the learning tab
        // shows noData once its empty answer has arrived.
        BackendRule.waitUntil(() -> learning.requireView().findViewById(R.id.noData).getVisibility() == View.VISIBLE
                && subscribed.getMeLianAdapter().getCount() == 2);
        // Runs pending looper work so any adapter updates posted after the counts settle are
        // applied before the asserts.
        Views.idle();

        // 最近学习: nothing played yet; 我的订阅: both courses, in the order subscribed
        assertEquals(0, learning.getMeLianAdapter().getCount());
        List<String> names = List.of(((AllCofficeClassBean.DatesBean) subscribed.getMeLianAdapter().getItem(0)).getCourseName(),
                ((AllCofficeClassBean.DatesBean) subscribed.getMeLianAdapter().getItem(1)).getCourseName());
        assertEquals(List.of("校园兼职入门课", "简历与面试"), names);
        assertEquals(View.GONE, subscribed.requireView().findViewById(R.id.noData).getVisibility());

        // a row opens the course's page
        ListView list = ((PullToRefreshListView) subscribed.requireView().findViewById(R.id.lsisss)).getRefreshableView();
        // The pull-to-refresh list counts header views in its positions, so adapter item 1 (tt103,
        // subscribed second) is at the header count plus one, for example position 2 with one
        // header.
        int row = list.getHeaderViewsCount() + 1;
        // getChildAt takes an index among the shown children, hence the first visible position is
        // subtracted; row is passed as both position and id.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassDestailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("tt103", page.getStringExtra("ids"));
    }
}
