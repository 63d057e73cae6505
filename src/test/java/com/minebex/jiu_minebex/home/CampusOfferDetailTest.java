/*
 * Follows a campus offer from the home list into its detail screen, with data published through
 * the fake backend. The last user signed in is the viewer: while a non-member, the phone is masked
 * and its button leads to the membership card; once made a member, the full number shows and the
 * button dials it. The test also checks the view counter, the recommendation list, and that an
 * offer set offline over HTTP no longer opens and drops out of the others' recommendations. open()
 * builds a detail screen and waits for its data.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.ReleaseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Http;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.lightwound.NXCommunityDestailActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXSchoolFragment;
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A campus offer: the offer from the home list with its recommendations (same category first);
 * the publisher's phone only for a member, else the way to membership; an offer taken offline no longer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusOfferDetailTest {
    /**
     * Fresh fake backend per test, reached through backend.state().
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void offerShowsItsRecommendationsAndItsPhoneOnlyToAMember() {
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        User club = Session.signIn(backend.state(), "13800000002", 2000, "吉他社");
        // Both publishers are made members before they publish.
        lin.memberLevel = club.memberLevel = 1;
        String maths = Releases.publishCampus(lin, 0, "高数家教一对一", "90010001", 1, "80");
        String guitar = Releases.publishCampus(club, 1, "吉他社团商演", "91010001", 4, "300");
        String english = Releases.publishCampus(lin, 0, "英语口语陪练", "90020001", 1, "600");
        // Signed in last and still a non-member, wang is the viewer whose level decides how the
        // phone shows below.
        User wang = Session.signIn(backend.state(), "13800000003", 2000, "小王");

        FragmentActivity main = Session.start();
        NXSchoolFragment page = (NXSchoolFragment) Home.homeTab(main).getFrags().get(0);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // The list fills asynchronously; three rows mean every offer has arrived.
        BackendRule.waitUntil(() -> rows(list, R.id.title).size() == 3);
        Home.row(list, R.id.title, "吉他社团商演").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The row passes the release id that publishCampus returned as the "ID" extra.
        assertEquals(guitar, open.getStringExtra("ID"));

        Activity detail = open(open);
        assertEquals("吉他社团商演", text(detail, R.id.name));
        assertEquals("样板大学", text(detail, R.id.schooname));
        assertEquals("30人", text(detail, R.id.guimo));
        assertEquals("￥300", text(detail, R.id.jiage));
        // A non-member sees the masked number "138****0002" and the button text "去开通".
        assertEquals("138****0002", text(detail, R.id.phone));
        assertEquals("去开通", text(detail, R.id.phone_btn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.show_waring).getVisibility());
        // Opening the category 1 offer, its recommendations are the two category 0 offers.
        assertEquals(List.of("英语口语陪练", "高数家教一对一"), rows(detail.findViewById(R.id.tuijina), R.id.title));
        detail.findViewById(R.id.phone_btn).performClick();
        assertEquals(MembershipCardActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // One open of the detail screen counts as one view in the store.
        assertEquals(1, backend.state().part(ReleaseStore.class).get(guitar).views);

        // a recommendation opens its own page; for a member the whole phone, and the button dials it
        wang.memberLevel = 1;
        Home.row(detail.findViewById(R.id.tuijina), R.id.title, "高数家教一对一").performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(maths, next.getStringExtra("ID"));
        Activity second = open(next);
        assertEquals("高数家教一对一", text(second, R.id.name));
        assertEquals("13800000001", text(second, R.id.phone));
        assertEquals("呼叫TA", text(second, R.id.phone_btn));
        second.findViewById(R.id.phone_btn).performClick();
        // The dial button starts an intent whose data is the tel: URI of the full number.
        assertEquals("tel:13800000001", shadowOf(second).getNextStartedActivity().getData().toString());

        // the publisher takes one offline: its page answers so, and the others no longer recommend it
        RequestParams p = new RequestParams();
        p.put("id", english);
        p.put("uid", lin.id);
        p.put("token", lin.userToken);
        // State 3 is the value this request sends to take the offer offline, signed with the
        // publisher's uid and token.
        p.put("state", 3);
        assertNotNull(Http.ok("http://api.service.example/jwlcWeb/university/updateState", p).get("dates"));
        // Built directly rather than through open(), which would wait forever: an offline offer
        // never replaces the phone label.
        Activity gone = Robolectric.buildActivity(NXCommunityDestailActivity.class,
                new Intent(main, NXCommunityDestailActivity.class).putExtra("ID", english)).setup().get();
        BackendRule.waitUntil(() -> ShadowToast.showedToast("该发布已下架"));
        assertEquals("电话", text(gone, R.id.phone)); // nothing of it shows
        // Reopening the guitar offer's original intent now recommends only the remaining category
        // 0 offer.
        assertEquals(List.of("高数家教一对一"), rows(open(open).findViewById(R.id.tuijina), R.id.title));
    }

    /**
     * Until the detail arrives the phone view shows the layout's "电话", so waiting for a different
     * text means the screen is filled.
     */
    private static Activity open(Intent intent) {
        Activity detail = Robolectric.buildActivity(NXCommunityDestailActivity.class, intent).setup().get();
        BackendRule.waitUntil(() -> !text(detail, R.id.phone).equals("电话")); // the layout's label until the detail comes
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
