/*
 * Publishes three merchant activities through the fake backend and checks the home tab's merchant
 * page: its starting order, the pay sort, and the area, label and price filters, which stack. A
 * filter click starts a choice screen for a result; pick() builds that screen from the page's
 * intent, tap() chooses entries, and deliver() hands the result back and idles the looper. The
 * test waits on row counts after each change, since the list reloads in the background. pick() and
 * deliver() are also used by CampusOffersTest.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static com.minebex.jiu_minebex.testing.Views.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.BusinessLabelActivity2;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseAddressActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXSocietyFragment;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's merchant page lists merchants' activities; its area, label, price and sort filters. */
@RunWith(RobolectricTestRunner.class)
public class MerchantActivitiesTest {
    /**
     * Fresh fake backend per test.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void merchantPageFiltersByAreaLabelAndPriceAndSorts() {
        User shop = Session.signIn(backend.state(), "13900000001", 2001, "青禾咖啡");
        User mall = Session.signIn(backend.state(), "13900000002", 2001, "文三数码");
        shop.memberLevel = mall.memberLevel = 1; // members may publish
        Releases.publishMerchant(shop, "咖啡店周末促销", 1, "80", "330102", 30.25812, 120.16524);
        Releases.publishMerchant(mall, "数码广场开业活动", 2, "300", "330106", 30.27805, 120.12902);
        // The two shop releases share area 330102, while the mall's lies in 330106.
        Releases.publishMerchant(shop, "书店读书会志愿者", 1, "600", "330102", 30.25930, 120.16705);

        FragmentActivity main = Session.start();
        // Switches the home tab to its merchant page before the page is read.
        main.findViewById(R.id.lookpartner).performClick();
        NXSocietyFragment page = (NXSocietyFragment) Home.homeTab(main).getFrags().get(1);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 3);
        // Newest first before any sort: the 600, 300 and 80 offers in that order.
        assertEquals(List.of("书店读书会志愿者", "数码广场开业活动", "咖啡店周末促销"), rows(list, R.id.name));

        // sort: highest pay first
        page.requireView().findViewById(R.id.priceA).performClick();
        Views.idle(); // the page waits for its bar to fold before it shows the sorts
        // The sort choices live in the page's pop-up, not in a separate screen.
        page.getPopo().getContentView().findViewById(R.id.xinzi).performClick();
        BackendRule.waitUntil(() -> rows(list, R.id.name).get(0).equals("书店读书会志愿者")
                && rows(list, R.id.name).get(2).equals("咖啡店周末促销"));
        // Highest pay gives the same order here, since newest first is already 600, 300, 80.
        assertEquals(List.of("书店读书会志愿者", "数码广场开业活动", "咖啡店周末促销"), rows(list, R.id.name));
        assertEquals("薪资最高", ((TextView) page.requireView().findViewById(R.id.priceName)).getText().toString());

        // area: 浙江省 › 杭州市 › 上城区
        page.requireView().findViewById(R.id.dis).performClick();
        Activity area = pick(main, NXChooseAddressActivity.class);
        tap(area, "上城区");
        deliver(main, area);
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 2);
        // "上城区" keeps only the two activities in area 330102.
        assertEquals(List.of("书店读书会志愿者", "咖啡店周末促销"), rows(list, R.id.name));
        assertEquals("上城区", ((TextView) page.requireView().findViewById(R.id.dis_name)).getText().toString());

        // label and price: 家教辅导 under 100 yuan
        page.requireView().findViewById(R.id.label).performClick();
        Activity labels = pick(main, BusinessLabelActivity2.class);
        tap(labels, "家教辅导");
        // This screen holds several choices at once, and its confirm button counts them: two
        // selections give "确定(2)".
        tap(labels, "100元以下");
        assertEquals("确定(2)", ((TextView) labels.findViewById(R.id.suere)).getText().toString());
        labels.findViewById(R.id.suere).performClick();
        deliver(main, labels);
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 1);
        // Only the coffee activity is category 1, priced 80 (under 100), and in the chosen area.
        assertEquals(List.of("咖啡店周末促销"), rows(list, R.id.name));
        assertEquals("条件筛选(2)", ((TextView) page.requireView().findViewById(R.id.labelName)).getText().toString());

        // the filter screen's reset takes both filters off again
        page.requireView().findViewById(R.id.label).performClick();
        labels = pick(main, BusinessLabelActivity2.class);
        labels.findViewById(R.id.reset).performClick();
        labels.findViewById(R.id.suere).performClick();
        deliver(main, labels);
        // Reset removes the label and price choices, but the area filter stays, so the two 上城区
        // activities come back.
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 2);
        assertEquals("条件筛选", ((TextView) page.requireView().findViewById(R.id.labelName)).getText().toString());
    }

    /** The filter screen the page just opened, started with the page's own intent. */
    static Activity pick(FragmentActivity main, Class<? extends Activity> screen) {
        // Peeks without consuming, so deliver() can still pop the same request later.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the filter screen's result back to the page that asked for it. */
    static void deliver(FragmentActivity main, Activity screen) {
        // The screen must have finished itself before its result counts.
        assertEquals(true, screen.isFinishing());
        // Consumes the pending request, so the next pick() sees the request that follows.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs the page's queued work, such as its reload with the new filters.
        Views.idle();
    }
}
