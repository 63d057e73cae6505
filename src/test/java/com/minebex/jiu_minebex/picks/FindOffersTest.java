/*
 * Drives the two project-finding screens end to end in Robolectric against the backend BackendRule
 * provides. Each test seeds accounts, profiles and releases through the same HTTP calls the app
 * makes, starts the main activity, and walks from the picks tab to a finder screen, through a
 * picker, to a detail screen. The Picks helpers carry the flow: open and openForResult build the
 * next screen from the intent the previous one started, deliver feeds a picker's result back, and
 * rows reads the list in adapter order. Every list check sits behind BackendRule.waitUntil because
 * the screens load asynchronously, so a check made too early would see an empty or stale list.
 */
package com.minebex.jiu_minebex.picks;

import static com.minebex.jiu_minebex.picks.Picks.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseAddressActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXCommunityDestailActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXFindBusinessProject;
import com.minebex.jiu_minebex.ui.lightwound.NXFindStuProject;
import com.minebex.jiu_minebex.ui.lightwound.NXSocityDestailActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the picks tab ("找项目") a merchant finds the campus offers and a student the merchants' activities of
 * their tag, narrowed by school or area and sorted.
 */
@RunWith(RobolectricTestRunner.class)
public class FindOffersTest {
    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * rule, and every signIn below goes into that rule's state().
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void aMerchantFindsTheCampusOffersOfItsTagSortedAndBySchool() {
        User lin = Session.signIn(backend.state(), "13900000041", 2000, "小林");
        User zhou = Session.signIn(backend.state(), "13900000042", 2000, "小周");
        lin.memberLevel = zhou.memberLevel = 1; // members may publish
        // The returned id is kept so the detail intent at the end can be checked against it.
        String maths = Releases.publishCampus(lin, 0, "高数一对一辅导课", "90010001", 1, "150");
        Releases.publishCampus(zhou, 0, "英语口语陪练课程", "90010002", 1, "80");
        // Tag 3, so neither list below shows it: the finder is limited to the viewer's tag 1.
        Releases.publishCampus(zhou, 1, "摄影社团外拍活动", "90010002", 3, "50");
        User shop = Session.signIn(backend.state(), "13900000043", 2001, "青禾咖啡");
        // The viewer is a merchant whose profile carries tag 1, which is why the title reads 家教辅导
        // and only the two tag-1 offers appear.
        Picks.merchantProfile(shop, 1, "青禾咖啡", "301", Picks.HUBIN, "东坡路21号", 30.25812, 120.16524);

        FragmentActivity main = Session.start();
        Picks.picksTab(main);
        // Waits until the tab has attached a handler to the button; a click before that would
        // start no screen, and Picks.open would never find one.
        BackendRule.waitUntil(() -> main.findViewById(R.id.xiag).hasOnClickListeners());
        main.findViewById(R.id.xiag).performClick();
        // Robolectric records the started intent instead of launching it; open builds the screen
        // from that intent, so the screen sees the extras the tab put in.
        NXFindStuProject find = Picks.open(main, NXFindStuProject.class);
        assertEquals("（学生项目）家教辅导", Picks.text(find, R.id.titles));
        RecyclerView list = find.findViewById(R.id.recyer);
        // Waits for both tag-1 offers before comparing their order, since a check during loading
        // would see fewer rows.
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 2);
        assertEquals(List.of("英语口语陪练课程", "高数一对一辅导课"), rows(list, R.id.name)); // newest first
        // The published prices 80 and 150 are shown with the currency sign and a per-time suffix,
        // in the same row order.
        assertEquals(List.of("￥80/次", "￥150/次"), rows(list, R.id.price));

        // sort: highest pay first
        find.findViewById(R.id.paixu).performClick();
        // The sort choices live in a popup window outside the activity's view tree, so they are
        // reached through getPopo(). Choosing one reloads the list, hence the wait below.
        find.getPopo().getContentView().findViewById(R.id.xinzi).performClick();
        // Sorted by pay, 150 now leads 80, which reverses the newest-first order.
        BackendRule.waitUntil(() -> rows(list, R.id.name).equals(List.of("高数一对一辅导课", "英语口语陪练课程")));
        assertEquals("薪资最高", Picks.text(find, R.id.priceName));

        // school: 示例省 › 示例一市 › 示例师范学院
        find.findViewById(R.id.scholl).performClick();
        Activity schools = Picks.openForResult(find, NXChooseSchoollActivity.class);
        // The picker loads its schools from the backend, so tapping before the name appears would
        // find no view.
        BackendRule.waitUntil(() -> Views.withText(schools.getWindow().getDecorView(), "示例师范学院") != null);
        Views.tap(schools.getWindow().getDecorView(), "示例师范学院");
        // deliver first checks that the picker has finished, then hands its result to the finder,
        // which fetches again for the chosen school.
        Picks.deliver(find, schools);
        BackendRule.waitUntil(() -> rows(list, R.id.name).equals(List.of("英语口语陪练课程")));
        // xuexiao shows each row's school; here the one row matches the picked school.
        assertEquals(List.of("示例师范学院"), rows(list, R.id.xuexiao));

        // school: 示例理工大学; the offer opens as its detail
        find.findViewById(R.id.scholl).performClick();
        // Each click starts a new picker, and openForResult takes the latest request.
        Activity again = Picks.openForResult(find, NXChooseSchoollActivity.class);
        Views.tap(again.getWindow().getDecorView(), "示例理工大学");
        Picks.deliver(find, again);
        // A second school replaces the first rather than adding to it: the English offer drops out
        // and the maths offer comes back.
        BackendRule.waitUntil(() -> rows(list, R.id.name).equals(List.of("高数一对一辅导课")));
        Picks.row(list, R.id.name, "高数一对一辅导课").performClick();
        // A campus offer opens NXCommunityDestailActivity, keyed by the id publishCampus returned.
        Intent detail = shadowOf(find).getNextStartedActivity();
        assertEquals(NXCommunityDestailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(maths, detail.getStringExtra("ID"));
    }

    @Test
    public void aStudentFindsTheMerchantActivitiesOfItsTagByArea() {
        User shop = Session.signIn(backend.state(), "13900000044", 2001, "青禾咖啡");
        User mall = Session.signIn(backend.state(), "13900000045", 2001, "文三数码");
        shop.memberLevel = mall.memberLevel = 1;
        Releases.publishMerchant(shop, "咖啡店周末促销", 1, "80", Picks.HUBIN, 30.25812, 120.16524);
        // Published after the coffee promotion, so it leads the newest-first list. The id is kept
        // for the detail check.
        String opening = Releases.publishMerchant(mall, "数码广场开业活动", 1, "300", Picks.WENSAN, 30.27805, 120.12902);
        // Tag 3, so the tag-1 student never sees it.
        Releases.publishMerchant(mall, "数码产品摄影拍摄", 3, "200", Picks.WENSAN, 30.27805, 120.12902);
        User lin = Session.signIn(backend.state(), "13900000046", 2000, "小林");
        // The viewer is a tag-1 student, so the same xiag button opens the merchant-activity
        // finder instead of the campus one.
        Picks.studentProfile(lin, 1, "90010001", "数学", "擅长高中数学辅导");

        FragmentActivity main = Session.start();
        Picks.picksTab(main);
        BackendRule.waitUntil(() -> main.findViewById(R.id.xiag).hasOnClickListeners());
        main.findViewById(R.id.xiag).performClick();
        NXFindBusinessProject find = Picks.open(main, NXFindBusinessProject.class);
        assertEquals("（商家项目）家教辅导", Picks.text(find, R.id.titles));
        RecyclerView list = find.findViewById(R.id.recyer);
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 2);
        assertEquals(List.of("数码广场开业活动", "咖啡店周末促销"), rows(list, R.id.name));

        // area: 浙江省 › 杭州市 › 西湖区
        find.findViewById(R.id.locatio).performClick();
        Activity areas = Picks.openForResult(find, NXChooseAddressActivity.class);
        // 西湖区 keeps only the activity published at WENSAN; the one at HUBIN drops out.
        Views.tap(areas.getWindow().getDecorView(), "西湖区");
        Picks.deliver(find, areas);
        BackendRule.waitUntil(() -> rows(list, R.id.name).equals(List.of("数码广场开业活动")));
        Picks.row(list, R.id.name, "数码广场开业活动").performClick();
        Intent detail = shadowOf(find).getNextStartedActivity();
        // Merchant activities open NXSocityDestailActivity rather than the campus detail screen,
        // with the same ID extra.
        assertEquals(NXSocityDestailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(opening, detail.getStringExtra("ID"));
    }
}
