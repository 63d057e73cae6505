/*
 * Tests the picks tab fragment itself in Robolectric. For a merchant who is a member, the tab
 * lists that user's own live releases and links each one to the finder screens for the release's
 * category. For a student who is not a member and has no profile, it shows the membership banner
 * and the prompt to fill in tags. Data is seeded with the app's calls through Session, Picks and
 * Releases. The list is read with Picks.rows after waiting on BackendRule, because the tab loads
 * asynchronously. The last part takes a release offline on the backend, then pulls to refresh and
 * waits for the list to drop it.
 */
package com.minebex.jiu_minebex.picks;

import static com.minebex.jiu_minebex.picks.Picks.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Http;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideTwo;
import com.minebex.jiu_minebex.ui.lightwound.NXFindStuProject;
import com.minebex.jiu_minebex.ui.lightwound.NXFindStudentUserActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXSocityDestailActivity;
import com.minebex.jiu_minebex.ui.lightwound.WellChosen;
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picks tab shows a member their matched releases; without membership, the "open membership" banner. */
@RunWith(RobolectricTestRunner.class)
public class PicksTabTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void aMemberSeesTheirLiveReleasesEachLeadingToItsMatches() {
        User other = Session.signIn(backend.state(), "13900000021", 2001, "文三数码");
        other.memberLevel = 1;
        // Another member's tag-2 release; this merchant's picks never show it.
        Releases.publishMerchant(other, "数码广场开业活动", 2, "300", Picks.WENSAN, 30.27805, 120.12902);
        User shop = Session.signIn(backend.state(), "13900000022", 2001, "青禾咖啡");
        // This profile's tag 1 is what usettags shows below.
        Picks.merchantProfile(shop, 1, "青禾咖啡", "301", Picks.HUBIN, "东坡路21号", 30.25812, 120.16524);
        shop.memberLevel = 1; // a member (only test code raises membership)
        Releases.publishMerchant(shop, "咖啡店周末促销", 1, "80", Picks.HUBIN, 30.25812, 120.16524);
        // Tag 4 and published last, so it heads the list. The id is kept for the detail and
        // offline checks.
        String bookClub = Releases.publishMerchant(shop, "书店读书会志愿者", 4, "60", Picks.HUBIN, 30.25930, 120.16705);

        FragmentActivity main = Session.start();
        WellChosen tab = Picks.picksTab(main);
        View page = tab.requireView();
        RecyclerView list = page.findViewById(R.id.xiangmu);
        // Only the viewer's own two releases appear.
        BackendRule.waitUntil(() -> rows(list, R.id.title_busi).size() == 2);
        assertEquals(List.of("书店读书会志愿者", "咖啡店周末促销"), rows(list, R.id.title_busi));
        // Categories are shown by name: 活动执行 for tag 4 and 家教辅导 for tag 1.
        assertEquals(List.of("活动执行", "家教辅导"), rows(list, R.id.type_busi));
        // Both releases were published at HUBIN, shown as city plus district.
        assertEquals(List.of("杭州市上城区", "杭州市上城区"), rows(list, R.id.address_busi));
        // As a member, the viewer sees the personal panel and no membership banner.
        assertEquals(View.GONE, page.findViewById(R.id.kaitonghuiyuan).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.person_msg).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.prject_list).getVisibility());
        assertEquals("家教辅导", ((TextView) page.findViewById(R.id.usettags)).getText().toString());

        // each release leads to the students and the campus offers of its category
        View first = Picks.row(list, R.id.title_busi, "书店读书会志愿者");
        first.findViewById(R.id.look_explain_btn).performClick();
        Intent people = shadowOf(main).getNextStartedActivity();
        assertEquals(NXFindStudentUserActivity.class.getName(), people.getComponent().getClassName());
        // The release's category 4 is passed on, not the profile's tag 1, together with its name
        // for the finder's title.
        assertEquals("4", people.getStringExtra("typeID"));
        assertEquals("活动执行", people.getStringExtra("type"));
        first.findViewById(R.id.renshu_btn).performClick();
        Intent offers = shadowOf(main).getNextStartedActivity();
        assertEquals(NXFindStuProject.class.getName(), offers.getComponent().getClassName());
        // The offers button passes the same category.
        assertEquals("4", offers.getStringExtra("typeID"));
        // and opens as an activity
        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NXSocityDestailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bookClub, detail.getStringExtra("ID"));

        // a release taken offline leaves the picks
        Http.ok("http://api.example/appWeb/eiRelease/updateState", params(shop, bookClub, "3"));
        // After the pull-down the tab loads again, and only the live release remains.
        Views.pullDown(page.findViewById(R.id.refreshLayout));
        BackendRule.waitUntil(() -> rows(list, R.id.title_busi).size() == 1);
        assertEquals(List.of("咖啡店周末促销"), rows(list, R.id.title_busi));
    }

    @Test
    public void withoutMembershipTheTabOffersMembershipAndAsksForTheTags() {
        // A student with no profile and memberLevel 0.
        User student = Session.signIn(backend.state(), "13900000023", 2000, "小林");

        FragmentActivity main = Session.start();
        View page = Picks.picksTab(main).requireView();
        // Once the progress view is gone the tab's load has finished, so the visibility checks
        // read its final state.
        BackendRule.waitUntil(() -> page.findViewById(R.id.progress_viwe).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.kaitonghuiyuan).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.person_msg).getVisibility());
        // no profile yet: the tab asks for the tags it matches by
        assertEquals(View.VISIBLE, page.findViewById(R.id.me_no).getVisibility());
        // The tianxie button starts the role guide with isswitch set to true.
        page.findViewById(R.id.tianxie).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(NXRoleGuideTwo.class.getName(), guide.getComponent().getClassName());
        assertEquals(true, guide.getBooleanExtra("isswitch", false));

        // This button only opens the membership card screen; memberLevel stays 0 afterwards.
        page.findViewById(R.id.kaitong).performClick();
        assertEquals(MembershipCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, student.memberLevel);
    }

    /**
     * Builds the parameters for a release's updateState call: the owner's session, the release id
     * and the new state.
     */
    private static com.loopj.android.http.RequestParams params(User u, String id, String state) {
        com.loopj.android.http.RequestParams p = Releases.session(u);
        p.put("id", id);
        p.put("state", state);
        return p;
    }
}
