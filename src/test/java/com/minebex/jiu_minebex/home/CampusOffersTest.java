/*
 * Publishes three campus offers through the fake backend and checks the campus page's list and its
 * three filters, which stack. Each filter follows one path: a click on the page starts a choice
 * screen for a result, pick() builds that screen from the page's intent, tap() chooses an entry,
 * and deliver() hands the result back. The label stays on "家教辅导" for the whole test, so later
 * steps count only tutoring offers. Each step waits for the row count the filters should leave
 * before it checks titles and the filter's caption.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static com.minebex.jiu_minebex.home.MerchantActivitiesTest.deliver;
import static com.minebex.jiu_minebex.home.MerchantActivitiesTest.pick;
import static com.minebex.jiu_minebex.testing.Views.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.BusinessLabelActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXChoosePriceActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXSchoolFragment;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab's campus page lists students' and clubs' offers; its label, price and school filters. */
@RunWith(RobolectricTestRunner.class)
public class CampusOffersTest {
    /**
     * Fresh fake backend per test.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void campusPageFiltersByLabelPriceAndSchool() {
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        User club = Session.signIn(backend.state(), "13800000002", 2000, "吉他社");
        lin.memberLevel = club.memberLevel = 1; // members may publish
        Releases.publishCampus(lin, 0, "高数家教一对一", "90010001", 1, "80");
        Releases.publishCampus(club, 1, "吉他社团商演", "91010001", 4, "300");
        Releases.publishCampus(lin, 0, "英语口语陪练", "90020001", 1, "600");

        FragmentActivity main = Session.start();
        NXSchoolFragment page = (NXSchoolFragment) Home.homeTab(main).getFrags().get(0);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        BackendRule.waitUntil(() -> rows(list, R.id.title).size() == 3);
        // Rows come in reverse publishing order, the last offer published first.
        assertEquals(List.of("英语口语陪练", "吉他社团商演", "高数家教一对一"), rows(list, R.id.title));
        // The school names line up with the titles above, one per row.
        assertEquals(List.of("示例二市职业技术学院", "样板大学", "示例理工大学"), rows(list, R.id.schoolname));

        // label: 家教辅导
        page.requireView().findViewById(R.id.label).performClick();
        Activity labels = pick(main, BusinessLabelActivity.class);
        tap(labels, "家教辅导");
        deliver(main, labels);
        BackendRule.waitUntil(() -> rows(list, R.id.title).size() == 2);
        assertEquals(List.of("英语口语陪练", "高数家教一对一"), rows(list, R.id.title));
        // After "家教辅导", two offers are left: the guitar show drops out.
        assertEquals("家教辅导", text(page, R.id.labelName));

        // price: 500 yuan and more
        page.requireView().findViewById(R.id.priceA).performClick();
        Activity prices = pick(main, NXChoosePriceActivity.class);
        // Only the 600 offer passes "500元以上"; the caption shows it as "500以上".
        tap(prices, "500元以上");
        deliver(main, prices);
        BackendRule.waitUntil(() -> rows(list, R.id.title).size() == 1);
        assertEquals(List.of("英语口语陪练"), rows(list, R.id.title));
        assertEquals("500以上", text(page, R.id.priceName));

        // school: the whole of 示例一市, where nothing that expensive is offered
        page.requireView().findViewById(R.id.scholl).performClick();
        Activity schools = pick(main, NXChooseSchoollActivity.class);
        // The school list loads from the backend, so the test waits for a known school before
        // tapping.
        BackendRule.waitUntil(() -> Views.withText(schools.getWindow().getDecorView(), "示例理工大学") != null);
        tap(schools, "全部");
        deliver(main, schools);
        // The city filter with the 500 and up price leaves nothing, and the no_data view appears.
        BackendRule.waitUntil(() -> rows(list, R.id.title).isEmpty());
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.no_data).getVisibility());
        assertEquals("示例一市", text(page, R.id.tv_scholl));

        // any price again: the tutoring offered in 示例一市
        page.requireView().findViewById(R.id.priceA).performClick();
        prices = pick(main, NXChoosePriceActivity.class);
        tap(prices, "全部");
        deliver(main, prices);
        BackendRule.waitUntil(() -> rows(list, R.id.title).size() == 1);
        assertEquals(List.of("高数家教一对一"), rows(list, R.id.title));
        // A list with rows hides the no_data view again.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.no_data).getVisibility());

        // school: the whole country again, the tutoring of every school
        page.requireView().findViewById(R.id.scholl).performClick();
        Activity country = pick(main, NXChooseSchoollActivity.class);
        // "全国" lifts the school filter; the label still holds, so the two tutoring offers return
        // and the guitar show does not.
        tap(country, "全国");
        deliver(main, country);
        BackendRule.waitUntil(() -> rows(list, R.id.title).size() == 2);
        assertEquals(List.of("英语口语陪练", "高数家教一对一"), rows(list, R.id.title));
        assertEquals("全国", text(page, R.id.tv_scholl));
    }

    /**
     * Reads a caption on the campus page's view.
     */
    private static String text(NXSchoolFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }
}
