/*
 * Tests the follow lists and the project comparison against the in-process backend. Follows are
 * created by posting addUserFollow straight to the backend through follow(), so the screens find
 * them on their first request. The screens are then driven through MeCareActivity's ViewPager,
 * whose pages are read back as fragments by index. Loads are asynchronous, so each check waits on
 * an adapter count or on text found by the recursive shows() search. The last test also checks
 * that a token replaced by a later login logs the device out.
 */
package com.minebex.jiu_minebex.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Http;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.MeCareActivity;
import com.minebex.jiu_minebex.ui.me.ContrastProjectActivity;
import com.minebex.jiu_minebex.ui.me.follow.FollowActivity;
import com.minebex.jiu_minebex.ui.me.follow.FollowAdapter;
import com.minebex.jiu_minebex.ui.me.project.ContrastProjectResult;
import com.minebex.jiu_minebex.ui.me.project.MeFollowProjectActivity;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My follows in MeCareActivity (its pages MeFollowProjectActivity and FollowActivity, both Fragments),
 * comparing followed projects (ContrastProjectActivity → ContrastProjectResult); userInfo/selectUserProjectFollow,
 * userInfo/selectUserFollow.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // MeSettingsTest calls this to be logged out, so each test here starts without a stored
        // login.
        Ui.freshDevice();
    }

    /** The follow button of a partner's page or a project's (userInfo/addUserFollow: type 1 user, 0 project). */
    static void follow(State st, User who, String type, String id) {
        // Logs the user in first when they hold no token, since the request must carry one.
        if (who.userToken == null) st.login(who);
        RequestParams params = new RequestParams();
        params.put("token", who.userToken);
        params.put("uid", who.id);
        params.put("rid", id);
        params.put("type", type);
        String answer = Http.post("http://api.service.example/jwlcWeb/userInfo/addUserFollow", params);
        // The raw answer is the failure message, so a refused follow shows what the backend said.
        assertTrue(answer, answer.contains("\"1001\""));
    }

    /** A project its owner published and the operator let through. */
    static PartnerStore.Project published(State st, User owner, String name) {
        PartnerStore store = st.part(PartnerStore.class);
        // Created with the current time; the comparison-time test uses ProjectListTest.project
        // when it needs a fixed time.
        PartnerStore.Project p = store.addProject(owner.id, System.currentTimeMillis());
        p.name = name;
        p.profile = name + "的简介";
        p.targetingIds = "1";
        store.review(p.id, PartnerStore.PUBLISHED);
        return p;
    }

    static <T> T page(MeCareActivity care, int index, Class<T> type) {
        ((ViewPager) care.findViewById(R.id.viewpagertab)).setCurrentItem(index);
        // Idles so the pager can set up the page before its fragment is read.
        Ui.idle(100);
        // The index must match the fragment's place in getArrayFrasg: in these tests 0 is the
        // project page and 1 the user page, and a wrong type fails the cast with
        // ClassCastException.
        return type.cast(care.getArrayFrasg().get(index));
    }

    static boolean shows(View root, String text) {
        // Substring match, so 至少选择2个项目。 is found inside a longer text; Button and EditText count
        // as TextViews.
        if (root instanceof TextView) return ((TextView) root).getText().toString().contains(text);
        if (root instanceof ViewGroup) {
            // Depth-first over all children, stopping at the first match; views that are neither
            // TextView nor ViewGroup never match.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theComparisonListShowsAnAfternoonCreationTimeOnTheTwentyFourHourClock() {
        State st = backend.state();
        User zhou = st.addUser("13800000044", "小周");
        Calendar afternoon = Calendar.getInstance();
        // Calendar.set leaves the milliseconds as they were, which the seconds-only format below
        // hides.
        afternoon.set(2026, Calendar.MARCH, 2, 15, 30, 0);
        PartnerStore.Project tea = ProjectListTest.project(st, zhou, "校园茶饮", "101", afternoon.getTimeInMillis(), true);
        User me = Session.signIn(st, "13800000045", 2000, "小王");
        follow(st, me, "0", tea.id);

        ContrastProjectActivity contrast = Robolectric.buildActivity(ContrastProjectActivity.class).setup().get();
        BackendRule.waitUntil(() -> contrast.getContrastProjectAdapter().getCount() == 1);
        ListView list = ((PullToRefreshListView) contrast.findViewById(R.id.listview)).getRefreshableView();
        // 15:30 must come out as 15:30 with :00 seconds, not as a twelve-hour 03:30.
        assertEquals("创建时间: 2026-03-02 15:30:00", ((TextView) contrast.getContrastProjectAdapter().getView(0, null, list)
                .findViewById(R.id.tvProjectTime)).getText().toString());
    }

    @Test
    public void listsMyFollowsAndComparesTwoProjects() {
        State st = backend.state();
        User zhou = st.addUser("13800000041", "小周");
        User wu = st.addUser("13800000042", "小吴");
        PartnerStore.Project tea = published(st, zhou, "校园茶饮"), print = published(st, wu, "3D打印");
        // Published but never followed, so it must stay out of the comparison.
        published(st, wu, "二手书");
        User me = Session.signIn(st, "13800000043", 2000, "小王");
        follow(st, me, "0", tea.id);
        follow(st, me, "0", print.id);
        follow(st, me, "1", zhou.id);
        follow(st, me, "1", wu.id);
        // wu follows back, so of the two followed users only wu's row reads 互相关注 below; zhou's
        // reads 已关注.
        follow(st, wu, "1", me.id);

        MeCareActivity care = Robolectric.buildActivity(MeCareActivity.class).setup().get();
        MeFollowProjectActivity projects = page(care, 0, MeFollowProjectActivity.class);
        // The adapter is null until the first answer arrives, hence the null check inside the
        // wait.
        BackendRule.waitUntil(() -> projects.getMxAdapter() != null && projects.getMxAdapter().getCount() == 2);

        projects.requireView().findViewById(R.id.BottomBtn).performClick();
        Intent compare = shadowOf(care).getNextStartedActivity();
        assertEquals(ContrastProjectActivity.class.getName(), compare.getComponent().getClassName());
        ContrastProjectActivity contrast = Robolectric.buildActivity(ContrastProjectActivity.class, compare).setup().get();
        BackendRule.waitUntil(() -> contrast.getContrastProjectAdapter().getCount() == 2);
        ListView list = ((PullToRefreshListView) contrast.findViewById(R.id.listview)).getRefreshableView();
        contrast.getContrastProjectAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
        contrast.findViewById(R.id.BottomBtn).performClick(); // only one chosen
        BackendRule.waitUntil(() -> shows(contrast.getWindow().getDecorView(), "至少选择2个项目。"));
        // The intent from the compare click was already taken, so null here means the single
        // choice started nothing.
        assertNull(shadowOf(contrast).getNextStartedActivity());
        contrast.getContrastProjectAdapter().getView(1, null, list).findViewById(R.id.checkbox).performClick();
        contrast.findViewById(R.id.BottomBtn).performClick();
        Intent result = Ui.nextStarted(contrast);
        assertEquals(ContrastProjectResult.class.getName(), result.getComponent().getClassName());
        ContrastProjectResult columns = Robolectric.buildActivity(ContrastProjectResult.class, result).setup().get();
        LinearLayout shown = columns.findViewById(R.id.contrast_columns);
        // One column per chosen project: two checked rows give two columns.
        BackendRule.waitUntil(() -> shown.getChildCount() == 2);
        assertTrue(shows(shown, "校园茶饮") && shows(shown, "3D打印") && !shows(shown, "二手书"));
        assertTrue(shows(shown, "创业者"));

        FollowActivity users = page(care, 1, FollowActivity.class);
        BackendRule.waitUntil(() -> users.getNxfollowadapter() != null && users.getNxfollowadapter().getCount() == 2);
        FollowAdapter rows = users.getNxfollowadapter();
        ListView people = ((PullToRefreshListView) users.requireView().findViewById(R.id.id_meproject_list)).getRefreshableView();
        assertEquals("已关注", ((TextView) rows.getView(0, null, people).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("互相关注", ((TextView) rows.getView(1, null, people).findViewById(R.id.tv_status)).getText().toString());
        // performItemClick counts header views, so adapter row 0 sits at position
        // getHeaderViewsCount() of the list.
        int row = people.getHeaderViewsCount();
        people.performItemClick(rows.getView(0, null, people), row, row);
        Intent partner = Ui.nextStarted(care);
        assertEquals(NXPartnerDestailActivitys.class.getName(), partner.getComponent().getClassName());
        // Row 0 is zhou, the first user followed, so the partner page is opened with zhou's id.
        assertEquals(zhou.id, partner.getStringExtra("ids"));
    }

    @Test
    public void follows_nobodyFollowedShowsThePlaceholderAndAnOldTokenLogsOut() {
        User me = Session.signIn(backend.state(), "13800000043", 2000, "小王");
        MeCareActivity care = Robolectric.buildActivity(MeCareActivity.class).setup().get();
        FollowActivity users = page(care, 1, FollowActivity.class);
        TextView status = users.requireView().findViewById(R.id.relative_all).findViewById(R.id.status_text);
        // The empty answer shows the placeholder inside R.id.relative_all.
        BackendRule.waitUntil(() -> status.getText().toString().equals("还没有人关注您"));

        backend.state().login(me); // logged in on another device
        // Turning to page 0 first is needed because setting the pager to the page it already shows
        // does nothing, so page 1 would not ask anew.
        page(care, 0, MeFollowProjectActivity.class);
        page(care, 1, FollowActivity.class); // shown again: asks anew
        BackendRule.waitUntil(() -> !NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        // The refused request leaves the list empty.
        assertEquals(0, users.getNxfollowadapter().getCount());
    }
}
