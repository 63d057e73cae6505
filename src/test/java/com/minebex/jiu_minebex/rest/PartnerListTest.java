/*
 * Drives the partner list end to end under Robolectric. Each test seeds users into the backend
 * state that BackendRule gives it, then adds a PartnerFragment to MainActivity's content view and
 * marks it user-visible. It then polls with BackendRule.waitUntil until the asynchronous loads
 * have filled the adapters of the NXChildPartnerFragment tab pages. The first test checks row
 * order, the rendered labels, an industry tab, the attribute popup filter, and that opening a
 * partner waits for sign-in. The second checks loading in pages of ten and the last-page flag.
 */
package com.minebex.jiu_minebex.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.nx_adapter.NXChildPartnerAdapter;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.partner.NXChildPartnerFragment;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import com.minebex.jiu_minebex.ui.partner.PartnerFragment;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The partner list (PartnerFragment's pages of NXChildPartnerFragment, userInfo/userList), hosted by
 * MainActivity as the fragment expects (nothing in the app adds it).
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerListTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Starts each test logged out with the coach marks already seen, so the first row click
        // below meets the sign-in popup instead of a partner page.
        Ui.freshDevice();
    }

    /** A user whose legacy personal information (userInfo/addUserInfo) is complete: targeting and industry ids of the menu. */
    static User partner(State st, String phone, String nickname, String targeting, String industry, String city) {
        User u = st.addUser(phone, nickname);
        // Writes the personal information straight into the store's field map for this user, with
        // no request. The first test expects a user without these fields to be left out of the
        // list.
        Map<String, String> f = st.part(PartnerStore.class).personalInfoFor(u.id).fields;
        f.put("longitude", "120.1");
        f.put("latitude", "30.2");
        f.put("city", city);
        f.put("industryLabelId", industry);
        f.put("lookingForwardMeetingId", "1");
        // The profile is built from the nickname, so 小周 gets 小周的简介.
        f.put("personalProfileId", nickname + "的简介");
        f.put("personalTargetingId", targeting);
        return u;
    }

    /**
     * Inflates a fresh row, because convertView is null and nothing is recycled, then reads the
     * text of the TextView with the given id. For example, in the first test position 1 with
     * R.id.city gives 杭州.
     */
    static String rowText(NXChildPartnerAdapter rows, ListView list, int position, int id) {
        View row = rows.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesPartnersByAttributeAndOpensOne() {
        State st = backend.state();
        User zhou = partner(st, "13800000031", "小周", "1", "101,102", "杭州");
        partner(st, "13800000032", "小吴", "2", "201", "上海");
        st.addUser("13800000033", "小郑"); // no personal information: no partner

        // setup() takes the activity through create, start and resume, so its content view exists
        // to host the fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PartnerFragment partners = new PartnerFragment();
        // commitNow attaches the fragment synchronously, so its view and tab pages can be reached
        // right after.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, partners).commitNow();
        partners.setUserVisibleHint(true);
        // The tab pages appear asynchronously, so poll until at least one exists before casting
        // the first.
        BackendRule.waitUntil(() -> partners.getFrags().size() > 0);
        NXChildPartnerFragment all = (NXChildPartnerFragment) partners.getFrags().get(0);
        assertEquals("全部", partners.getTextTav().get(0));
        NXChildPartnerAdapter rows = all.getNxchAdaper();
        // rows is captured once, so later waits check this same adapter. It should hold exactly
        // the two users seeded with personal information.
        BackendRule.waitUntil(() -> rows != null && rows.getCount() == 2);
        ListView list = ((PullToRefreshListView) all.requireView().findViewById(R.id.ptrlv_listviews)).getRefreshableView();
        // 小吴, seeded after 小周, is expected at position 0.
        assertEquals("小吴", rows.getItem(0).getUserNickname());
        assertEquals("小周", rows.getItem(1).getUserNickname());
        // Position 1 is 小周, seeded with targeting 1 and industries 101,102. The row is expected to
        // render these ids as the menu labels 创业者 and 电子商务.
        assertEquals("创业者", rowText(rows, list, 1, R.id.parter_type));
        assertEquals("电子商务", rowText(rows, list, 1, R.id.nx_inidu));
        assertEquals("杭州", rowText(rows, list, 1, R.id.city));

        // the tab of an industry group (互联网: 101, 102, 103)
        ViewPager pager = partners.requireView().findViewById(R.id.nx_no_viewpager);
        // Of the two partners only 小周 has industries in the 互联网 group, so that page should load a
        // single row. 小吴's 201 is outside the group.
        pager.setCurrentItem(1);
        assertEquals("互联网", partners.getTextTav().get(1));
        NXChildPartnerFragment internet = (NXChildPartnerFragment) partners.getFrags().get(1);
        BackendRule.waitUntil(() -> internet.getNxchAdaper() != null && internet.getNxchAdaper().getCount() == 1);
        assertEquals("小周", internet.getNxchAdaper().getItem(0).getUserNickname());
        // Goes back to the first tab so the filter and clicks below act on the 全部 page that rows
        // belongs to.
        pager.setCurrentItem(0);

        // the partner attribute: 创业者
        all.requireView().findViewById(R.id.linear_project_pro).performClick();
        // The attribute menu opens as a popup, which the shadow application records as the latest
        // one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView attributes = pop.getContentView().findViewById(R.id.lv_partner);
        attributes.performItemClick(attributes.getAdapter().getView(1, null, attributes), 1, 1); // after 全部
        // Filtering reloads the same adapter, so rows drops to the one partner seeded with
        // targeting 1.
        BackendRule.waitUntil(() -> rows.getCount() == 1);
        assertEquals("小周", rows.getItem(0).getUserNickname());
        assertEquals("创业者", ((TextView) all.requireView().findViewById(R.id.tv_partner)).getText().toString());

        // a partner's page needs a log-in: MainActivity asks for it first
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Without a login the click shows a popup and starts no activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Signs in a further user through the Session helper, so the same click now passes the
        // login check.
        Session.signIn(st, "13800000034", 2000, "小王");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Polls, because the partner page may be started after an asynchronous step.
        Intent page = Ui.nextStarted(main);
        assertEquals(NXPartnerDestailActivitys.class.getName(), page.getComponent().getClassName());
        // The page gets the partner's id in the extra "ids". After the filter the only row is 小周.
        assertEquals(zhou.id, page.getStringExtra("ids"));
    }

    @Test
    public void partnerList_comesInPagesOfTenUntilAShortOne() {
        State st = backend.state();
        // Seeds eleven partners with phones 13800000110 to 13800000120, one more than a page of
        // ten.
        for (int i = 0; i < 11; i++) partner(st, "138000001" + (10 + i), "伙伴" + i, "1", "101", "杭州");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PartnerFragment partners = new PartnerFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, partners).commitNow();
        partners.setUserVisibleHint(true);
        BackendRule.waitUntil(() -> partners.getFrags().size() > 0);
        NXChildPartnerFragment all = (NXChildPartnerFragment) partners.getFrags().get(0);
        BackendRule.waitUntil(() -> all.getNxchAdaper() != null && all.getNxchAdaper().getCount() == 10);
        // After the first full page the counter points at page 2, and because that page came back
        // full the list is not marked last.
        assertEquals(2, all.getCountPager());
        assertEquals(false, all.getIslast());

        all.setRefresh(false); // a pull-up, as its listener does it
        // Asks for page 2 with the fragment's own page size. With refresh off, the result is
        // appended to the ten rows instead of replacing them, giving 11.
        all.getData(all.getCountPager(), all.getPageSize());
        BackendRule.waitUntil(() -> all.getNxchAdaper().getCount() == 11);
        assertEquals("伙伴0", all.getNxchAdaper().getItem(10).getUserNickname()); // the earliest last
        // Page 2 brought one row, fewer than ten, so the fragment marks the list finished.
        assertTrue(all.getIslast());
    }
}
