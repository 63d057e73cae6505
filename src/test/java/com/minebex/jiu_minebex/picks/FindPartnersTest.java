/*
 * Runs the two people-finding screens the picks tab opens from its renmai button, in Robolectric
 * against the backend BackendRule provides. Each test seeds accounts and profiles with the app's
 * own calls. Which screen opens depends on the signed-in viewer's profile: a tag-1 merchant gets
 * the student finder and a tag-1 student gets the merchant finder. Pickers are driven with
 * Picks.openForResult and their results returned with Picks.deliver, and the kind filter is
 * reached through the screen's popup. Every list check waits with BackendRule.waitUntil, since
 * each filter change fetches again asynchronously.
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
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.NXBusinessInfoDestail;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseAddressActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXFindBusinessUserActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXFindStudentUserActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXPersonalInfoDestail;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the picks tab ("找人脉") a merchant finds the students and a student the merchants of their tag, then
 * narrows them by school or area and by kind of user.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPartnersTest {
    /**
     * A new rule per test method, so profiles seeded in one test are not seen by the other.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void aMerchantFindsTheStudentsOfItsTagBySchoolAndKind() {
        User lin = Session.signIn(backend.state(), "13900000031", 2000, "小林");
        Picks.studentProfile(lin, 1, "90010001", "数学", "擅长高中数学辅导");
        User zhou = Session.signIn(backend.state(), "13900000032", 2000, "小周");
        Picks.studentProfile(zhou, 1, "90010002", "英语", "英语专业八级");
        User chen = Session.signIn(backend.state(), "13900000033", 2000, "小陈");
        // Three student profiles: two of tag 1 at different schools, and one of tag 3 that the
        // tag-1 merchant never sees.
        Picks.studentProfile(chen, 3, "90010001", "摄影", "校园摄影师");
        // The account still exists, but it is not listed without a profile.
        Session.signIn(backend.state(), "13900000034", 2000, "小吴"); // no profile yet
        // Only this student is a member; that drives both the badge checked below and the
        // members-only filter.
        zhou.memberLevel = 1;
        User shop = Session.signIn(backend.state(), "13900000035", 2001, "青禾咖啡");
        Picks.merchantProfile(shop, 1, "青禾咖啡", "301", Picks.HUBIN, "东坡路21号", 30.25812, 120.16524);

        FragmentActivity main = Session.start();
        Picks.picksTab(main);
        BackendRule.waitUntil(() -> main.findViewById(R.id.renmai).hasOnClickListeners());
        main.findViewById(R.id.renmai).performClick();
        Activity find = Picks.open(main, NXFindStudentUserActivity.class);
        assertEquals("（学生）家教辅导", Picks.text(find, R.id.titles));
        RecyclerView list = find.findViewById(R.id.recyer);
        // Two rows only: the tag-3 student and the account without a profile are both left out.
        BackendRule.waitUntil(() -> rows(list, R.id.tile).size() == 2);
        assertEquals(List.of("小周", "小林"), rows(list, R.id.tile)); // the screen starts with the newest first
        // Each row shows its student's school, in the same newest-first order.
        assertEquals(List.of("示例师范学院", "示例理工大学"), rows(list, R.id.stu));
        // The huiyuan view is shown on the member's row because memberLevel was set to 1 above.
        assertEquals(android.view.View.VISIBLE, Picks.row(list, R.id.tile, "小周").findViewById(R.id.huiyuan).getVisibility());

        // school: 示例省 › 示例一市 › 示例理工大学
        find.findViewById(R.id.scholl).performClick();
        Activity schools = Picks.openForResult(find, NXChooseSchoollActivity.class);
        // The school list loads from the backend, so the test waits for the name before tapping
        // it.
        BackendRule.waitUntil(() -> Views.withText(schools.getWindow().getDecorView(), "示例理工大学") != null);
        Views.tap(schools.getWindow().getDecorView(), "示例理工大学");
        Picks.deliver(find, schools);
        BackendRule.waitUntil(() -> rows(list, R.id.tile).equals(List.of("小林")));
        // The picked school's name is shown in tv_scholl on the finder.
        assertEquals("示例理工大学", Picks.text(find, R.id.tv_scholl));

        // kind: members only, at any school ("全部")
        find.findViewById(R.id.scholl).performClick();
        // Picking 全部 clears the school filter, which brings both tag-1 students back before the
        // kind filter is applied.
        Activity again = Picks.openForResult(find, NXChooseSchoollActivity.class);
        Views.tap(again.getWindow().getDecorView(), "全部");
        Picks.deliver(find, again);
        BackendRule.waitUntil(() -> rows(list, R.id.tile).size() == 2);
        find.findViewById(R.id.paixus).performClick();
        ((NXFindStudentUserActivity) find).getPopo().getContentView().findViewById(R.id.member).performClick();
        // Choosing members only in the popup fetches again; only the student with memberLevel 1
        // remains, and priceName shows the choice.
        BackendRule.waitUntil(() -> rows(list, R.id.tile).equals(List.of("小周")));
        assertEquals("会员", Picks.text(find, R.id.priceName));

        // a student opens as their profile
        Picks.row(list, R.id.tile, "小周").performClick();
        // A student opens NXPersonalInfoDestail with the boolean extra other set to true and the
        // student's user id as id.
        Intent profile = shadowOf(find).getNextStartedActivity();
        assertEquals(NXPersonalInfoDestail.class.getName(), profile.getComponent().getClassName());
        assertEquals(true, profile.getBooleanExtra("other", false));
        assertEquals(zhou.id, profile.getStringExtra("id"));
    }

    @Test
    public void aStudentFindsTheMerchantsOfItsTagByArea() {
        User shop = Session.signIn(backend.state(), "13900000036", 2001, "青禾咖啡");
        Picks.merchantProfile(shop, 1, "青禾咖啡", "301", Picks.HUBIN, "东坡路21号", 30.25812, 120.16524);
        User mall = Session.signIn(backend.state(), "13900000037", 2001, "文三数码");
        Picks.merchantProfile(mall, 1, "文三数码广场", "101", Picks.WENSAN, "文三路259号", 30.27805, 120.12902);
        User flowers = Session.signIn(backend.state(), "13900000038", 2001, "白鹭花店");
        // Two tag-1 merchants in different areas, plus a tag-2 one in the first one's area that
        // the tag-1 student never sees.
        Picks.merchantProfile(flowers, 2, "白鹭花店", "302", Picks.HUBIN, "中山北路95号", 30.27402, 120.16490);
        User lin = Session.signIn(backend.state(), "13900000039", 2000, "小林");
        Picks.studentProfile(lin, 1, "90010001", "数学", "擅长高中数学辅导");

        FragmentActivity main = Session.start();
        Picks.picksTab(main);
        BackendRule.waitUntil(() -> main.findViewById(R.id.renmai).hasOnClickListeners());
        main.findViewById(R.id.renmai).performClick();
        Activity find = Picks.open(main, NXFindBusinessUserActivity.class);
        assertEquals("（商家）家教辅导", Picks.text(find, R.id.titles));
        RecyclerView list = find.findViewById(R.id.recyer);
        // Waits for both tag-1 merchants; the tag-2 one never joins them.
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 2);
        assertEquals(List.of("文三数码广场", "青禾咖啡"), rows(list, R.id.name)); // newest first
        // Addresses are the ones each profile saved, in the same newest-first order.
        assertEquals(List.of("文三路259号", "东坡路21号"), rows(list, R.id.address));

        // area: 浙江省 › 杭州市 › 西湖区
        find.findViewById(R.id.locaiton).performClick();
        Activity areas = Picks.openForResult(find, NXChooseAddressActivity.class);
        // 西湖区 keeps only the merchant saved with WENSAN, so the one at HUBIN drops out.
        Views.tap(areas.getWindow().getDecorView(), "西湖区");
        Picks.deliver(find, areas);
        BackendRule.waitUntil(() -> rows(list, R.id.name).equals(List.of("文三数码广场")));
        // dis_name shows the picked district.
        assertEquals("西湖区", Picks.text(find, R.id.dis_name));

        // a merchant opens as its profile
        Picks.row(list, R.id.name, "文三数码广场").performClick();
        // A merchant opens NXBusinessInfoDestail with the same other and id extras a student's row
        // uses.
        Intent profile = shadowOf(find).getNextStartedActivity();
        assertEquals(NXBusinessInfoDestail.class.getName(), profile.getComponent().getClassName());
        assertEquals(true, profile.getBooleanExtra("other", false));
        assertEquals(mall.id, profile.getStringExtra("id"));
    }
}
