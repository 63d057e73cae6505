/*
 * Checks browsing of published projects. It seeds projects into PartnerStore with fixed creation
 * times and review state, then hosts LookProjectFragment in MainActivity and waits on its
 * per-industry NXChildProjectFragment pages. It verifies that only reviewed projects are listed,
 * newest first, with their industry and phase labels, and that an industry tab narrows the list.
 * It also checks that opening a project asks for sign-in before it starts the detail page with the
 * project's id.
 */
package com.minebex.jiu_minebex.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.look_project.LookProjectAdater;
import com.minebex.jiu_minebex.ui.look_project.LookProjectFragment;
import com.minebex.jiu_minebex.ui.look_project.NXChildProjectFragment;
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Browsing the published projects by industry (LookProjectFragment's pages of NXChildProjectFragment,
 * project/queryProjectList), hosted by MainActivity as the fragment expects (nothing in the app adds it).
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Ui.freshDevice();
    }

    /**
     * Adds a project for the owner with a caller-chosen creation time, so tests control the order.
     * The phase is set to 1 every time, and only projects with published true go through review to
     * PUBLISHED.
     */
    static PartnerStore.Project project(State st, User owner, String name, String industry, long created, boolean published) {
        PartnerStore store = st.part(PartnerStore.class);
        PartnerStore.Project p = store.addProject(owner.id, created);
        p.name = name;
        p.industryLabelIds = industry;
        p.phase = "1";
        if (published) store.review(p.id, PartnerStore.PUBLISHED);
        return p;
    }

    @Test
    public void browsesPublishedProjectsByIndustryAndOpensOne() {
        State st = backend.state();
        User zhou = st.addUser("13800000051", "小周");
        // Creation times step back from now to fix the order: 校园茶饮 is the oldest, 家教平台 is newer,
        // and the unreviewed project is the newest.
        long now = System.currentTimeMillis();
        PartnerStore.Project tea = project(st, zhou, "校园茶饮", "101", now - 2000, true);
        project(st, zhou, "家教平台", "201", now - 1000, true);
        // This project is the newest but never reviewed, and the count of two awaited below
        // expects it to be left out.
        project(st, zhou, "未审核项目", "101", now, false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LookProjectFragment look = new LookProjectFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, look).commitNow();
        look.setUserVisibleHint(true);
        BackendRule.waitUntil(() -> look.getFrags().size() > 0);
        NXChildProjectFragment all = (NXChildProjectFragment) look.getFrags().get(0);
        BackendRule.waitUntil(() -> all.getLookProjectAdater() != null && all.getLookProjectAdater().getCount() == 2);
        // Fetched only after the wait, because the adapter may still be null until the first load
        // arrives.
        LookProjectAdater rows = all.getLookProjectAdater();
        assertEquals("家教平台", rows.getItem(0).getProjectName_s()); // the latest first
        ListView list = ((PullToRefreshListView) all.requireView().findViewById(R.id.ptre_list)).getRefreshableView();
        // Row 1 is 校园茶饮, seeded with industry 101 and phase 1. The expected labels for these are
        // 电子商务 and 想法阶段.
        assertEquals("电子商务", ((TextView) rows.getView(1, null, list).findViewById(R.id.industryLabelId_s)).getText().toString());
        assertEquals("想法阶段", ((TextView) rows.getView(1, null, list).findViewById(R.id.project_prach_tv)).getText().toString());

        // the tab of an industry group (互联网: 101, 102, 103)
        ((ViewPager) look.requireView().findViewById(R.id.nsvp_content)).setCurrentItem(1);
        assertEquals("互联网", look.getTitles().get(1));
        NXChildProjectFragment internet = (NXChildProjectFragment) look.getFrags().get(1);
        BackendRule.waitUntil(() -> internet.getLookProjectAdater() != null && internet.getLookProjectAdater().getCount() == 1);
        // 家教平台's 201 is outside the group, so only 校园茶饮 remains on this tab.
        assertEquals("校园茶饮", internet.getLookProjectAdater().getItem(0).getProjectName_s());

        // a project's page needs a log-in: MainActivity asks for it first
        ListView internetList = ((PullToRefreshListView) internet.requireView().findViewById(R.id.ptre_list)).getRefreshableView();
        // The first data row sits after any header views, so its list position equals the header
        // count.
        int row = internetList.getHeaderViewsCount();
        // The clicked view is row 0 from the adapter, while the position passed is offset by the
        // header count, as ListView reports clicks.
        internetList.performItemClick(internet.getLookProjectAdater().getView(0, null, internetList), row, row);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Nobody is logged in yet, so the click shows a popup and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Signs in another user, so the repeated click passes the login check.
        Session.signIn(st, "13800000052", 2000, "小王");
        internetList.performItemClick(internet.getLookProjectAdater().getView(0, null, internetList), row, row);
        Intent page = Ui.nextStarted(main);
        assertEquals(NXLookProjectDestail.class.getName(), page.getComponent().getClassName());
        // The detail page gets the clicked project's id in the extra "ids".
        assertEquals(tea.id, page.getStringExtra("ids"));
    }
}
