/*
 * Runs MeProjectListActivity against the backend's PartnerStore: projects are seeded with
 * published and submitted, the list is opened with myProjects, and rows are bound fresh with row
 * to read their text and click their buttons. Each step waits for the backend's change and the
 * list to agree before the next. One test walks refresh, take offline, put back, delete and open
 * in order on the same screen, and the others cover the refresh countdown, the gate on adding
 * projects, and a stale token.
 */
package com.minebex.jiu_minebex.partner;

import static com.minebex.jiu_minebex.partner.Screens.latestDialog;
import static com.minebex.jiu_minebex.partner.Screens.open;
import static com.minebex.jiu_minebex.partner.Screens.personalInfo;
import static com.minebex.jiu_minebex.partner.Screens.published;
import static com.minebex.jiu_minebex.partner.Screens.store;
import static com.minebex.jiu_minebex.partner.Screens.submitted;
import static com.minebex.jiu_minebex.partner.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail;
import com.minebex.jiu_minebex.ui.me.project.MeProjectListActivity;
import com.minebex.jiu_minebex.ui.me.project.NXMeProjectAdapter;
import com.minebex.jiu_minebex.ui.me.send.project.NXSendProjectActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My projects (MeProjectListActivity with NXMeProjectAdapter), opened by a push of type 2 (no extras):
 * refresh, take offline with a reason, put back, delete, open; and the gate of "add" (userproject/queryprojectnum).
 */
@RunWith(RobolectricTestRunner.class)
public class MyProjectsTest {
    /**
     * Gives each test fresh backend state and the waitUntil polling.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Lets the screens' late callbacks (image loads, requests) land in this test, not in the next one. */

    static MeProjectListActivity myProjects(int count) {
        // Opens the screen with an explicit intent, the same one a type 2 push leads to, with no
        // extras.
        MeProjectListActivity a = open(MeProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeProjectListActivity.class));
        // Waits until the list request has answered and the adapter holds exactly count projects.
        BackendRule.waitUntil(() -> a.getNxMeProjectAdapter().getCount() == count);
        return a;
    }

    static View row(MeProjectListActivity a, int i) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.projectRecyclerView)).getRefreshableView();
        // A null convertView makes the adapter inflate a new row each time, so the row reflects
        // the adapter's current data and is refetched after each change.
        return a.getNxMeProjectAdapter().getView(i, null, list);
    }

    @Test
    public void anOwnerRefreshesTakesOfflinePutsBackAndDeletesHisProjects() {
        User me = Session.signIn(backend.state(), "13900000071", 2001, "店主甲");
        PartnerStore.Project breakfast = published(backend.state(), me, "早餐店");
        PartnerStore.Project tea = published(backend.state(), me, "奶茶店");
        PartnerStore.Project books = submitted(backend.state(), me, "书店");
        // The one under review is listed first, above the two published ones, as the row checks
        // below show.
        MeProjectListActivity a = myProjects(3);
        assertEquals("书店", text(row(a, 0), R.id.tvProjectName));
        assertEquals("审核中", text(row(a, 0), R.id.tvProjectStage2));
        assertEquals("已发布", text(row(a, 1), R.id.tvProjectStage2));
        assertEquals("刷新", text(row(a, 1), R.id.refreshBtn));

        // refresh: then the button counts down the hour
        View teaRow = row(a, 1);
        teaRow.findViewById(R.id.refreshBtn).performClick();
        BackendRule.waitUntil(() -> ShadowToast.showedToast("刷新成功"));
        Views.idle();
        // Either value passes, since a second may tick between the refresh and this read.
        assertTrue(text(teaRow, R.id.refreshBtn).matches("01:00:00|00:59:\\d\\d"));
        assertTrue(tea.refreshTime > 0);

        // take the breakfast shop offline: a reason is needed, and "other" needs words
        row(a, 2).findViewById(R.id.tvBottomMiddle).performClick();
        Dialog why = latestDialog();
        why.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择下架类型。", ShadowToast.getTextOfLatestToast());
        why.findViewById(R.id.qita).performClick();
        why.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写下架原因。", ShadowToast.getTextOfLatestToast());
        // 合伙人 is chosen after 其他, so the stored reason is its text with type 2, and the typed
        // words are stored alongside.
        why.findViewById(R.id.hehuoren).performClick();
        ((EditText) why.findViewById(R.id.et_text)).setText("人已招齐");
        why.findViewById(R.id.tv_sure).performClick();
        // The count stays 3 because an offline project remains in the list, now marked 已下线.
        BackendRule.waitUntil(() -> a.getNxMeProjectAdapter().getCount() == 3 && breakfast.auditStatus == PartnerStore.OFFLINE
                && text(row(a, 2), R.id.tvProjectStage2).equals("已下线"));
        // The first report in the store is the one this offline step wrote.
        PartnerStore.Report reason = store(backend.state()).reports().get(0);
        assertEquals("2", reason.type);
        assertEquals(breakfast.id, reason.targetId);
        assertEquals("已经找到合伙人", reason.reason);
        assertEquals("人已招齐", reason.text);
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.tv_once_send).getVisibility());

        // put it back online
        row(a, 2).findViewById(R.id.tv_once_send).performClick();
        BackendRule.waitUntil(() -> breakfast.auditStatus == PartnerStore.PUBLISHED
                && text(row(a, 2), R.id.tvProjectStage2).equals("已发布"));

        // delete the one under review
        row(a, 0).findViewById(R.id.actv_change_text).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the delete request and the toast run before waiting for the shorter list.
        Views.idle();
        BackendRule.waitUntil(() -> a.getNxMeProjectAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(store(backend.state()).project(books.id));
        assertEquals("奶茶店", text(row(a, 0), R.id.tvProjectName));

        // a published one opens its public detail
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.projectRecyclerView)).getRefreshableView();
        // The pull-to-refresh list puts header views before the data, so the first project sits at
        // getHeaderViewsCount(); after the delete that project is the tea shop.
        list.performItemClick(row(a, 0), list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(NXLookProjectDestail.class.getName(), opened.getComponent().getClassName());
        assertEquals(tea.id, opened.getStringExtra("ids"));
    }

    @Test
    public void aProjectRefreshedWithinTheHourWaitsForTheRestOfIt() {
        User me = Session.signIn(backend.state(), "13900000081", 2001, "店主乙");
        PartnerStore.Project p = published(backend.state(), me, "花店");
        // Ten minutes into the hour leaves 50:00, and any time passing makes it 00:49:xx, which
        // the prefix below expects.
        p.refreshTime = System.currentTimeMillis() - 10 * 60 * 1000; // refreshed ten minutes ago
        MeProjectListActivity a = myProjects(1);
        View r = row(a, 0);
        Views.idle();
        assertTrue(text(r, R.id.refreshBtn).startsWith("00:49:"));
        // While the wait runs, the refresh button doesn't take clicks.
        assertFalse(r.findViewById(R.id.refreshBtn).isClickable());
    }

    @Test
    public void addingAProjectNeedsThePersonalInformationAndStaysWithinTheLimit() {
        User me = Session.signIn(backend.state(), "13900000091", 2000, "学生甲");
        published(backend.state(), me, "一号项目");
        MeProjectListActivity a = myProjects(1);

        // personal information still missing (1004): nothing opens
        a.findViewById(R.id.iv_add_project).performClick();
        Screens.settle();
        assertNull(shadowOf(a).getNextStartedActivity());

        personalInfo(backend.state(), me);
        a.findViewById(R.id.iv_add_project).performClick();
        BackendRule.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(NXSendProjectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // five projects with the real name passed: the limit; the dialog offers customer service
        store(backend.state()).personalInfoFor(me.id).realName = 1;
        // Adds 2 to 5, four projects on top of the one published above.
        for (int i = 2; i <= 5; i++) published(backend.state(), me, i + "号项目");
        a.findViewById(R.id.iv_add_project).performClick();
        BackendRule.waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && Screens.shows(latestDialog().getWindow().getDecorView(), "400-000-0000"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anOldTokenLogsTheUserOutInsteadOfShowingHisProjects() {
        User me = Session.signIn(backend.state(), "13900000095", 2001, "店主戊");
        published(backend.state(), me, "面包店");
        // Logging in again gives the backend a new token, so the one the app holds is stale.
        backend.state().login(me); // he logged in on another phone since
        MeProjectListActivity a = open(MeProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeProjectListActivity.class));
        // The screen answers the stale token by logging out, and the list stays empty.
        BackendRule.waitUntil(() -> !NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        assertEquals(0, a.getNxMeProjectAdapter().getCount());
    }
}
