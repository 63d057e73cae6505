/*
 * Checks the public project detail screen against the backend. It covers opening a project from
 * its owner's page or directly by id, following, the who-viewed list, comments, copying the share
 * link and reporting. It also covers the prompt to complete personal information before contacting
 * the owner, and a project taken offline. detail opens the screen by project id and waits until
 * either the project has loaded or the no-data view shows, so it serves live and offline projects
 * alike. menu drives the "more" popup and returns whichever dialog the chosen item opened;
 * PersonalInfoTest reuses detail, and this class reuses PartnerPageTest.visit to reach a project
 * from its owner's page.
 */
package com.minebex.jiu_minebex.partner;

import static com.minebex.jiu_minebex.partner.Screens.latestDialog;
import static com.minebex.jiu_minebex.partner.Screens.next;
import static com.minebex.jiu_minebex.partner.Screens.open;
import static com.minebex.jiu_minebex.partner.Screens.published;
import static com.minebex.jiu_minebex.partner.Screens.row;
import static com.minebex.jiu_minebex.partner.Screens.store;
import static com.minebex.jiu_minebex.partner.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import androidx.appcompat.app.AlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CommentStore;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail;
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import com.minebex.jiu_minebex.ui.support.NestedListView;
import com.minebex.jiu_minebex.ui.wocare.NXWhoCarActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A project's public detail (NXLookProjectDestail), reached from its owner's page or a push of type 4
 * (extra "ids"): what it shows, following the project, who viewed it, sharing its link, reporting it, and the way
 * to personal information before contacting its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {
    /**
     * A fresh backend per test, so view counts start at 0 and pageviews reflect only the visits
     * made here.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Lets the screens' late callbacks (image loads, requests) land in this test, not in the next one. */

    static NXLookProjectDestail detail(String projectId) {
        // Only the "ids" extra is set, the same extra a type 4 push carries.
        NXLookProjectDestail a = open(NXLookProjectDestail.class,
                new Intent(RuntimeEnvironment.getApplication(), NXLookProjectDestail.class).putExtra("ids", projectId));
        // Either outcome ends the wait: the info bean for a live project, the no-data view for one
        // that is offline or missing.
        BackendRule.waitUntil(() -> a.getInfoBean() != null || a.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        Screens.settle();
        return a;
    }

    /** Taps an item of the DropPopMenu the "more" button opens: 0 share, 1 report. */
    static Dialog menu(NXLookProjectDestail a, int item) {
        a.findViewById(R.id.iv_moren_btn).performClick();
        // The popup is taken as the latest one shown, so this relies on the tap having just opened
        // it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        // Position and id are both the item index. 0 opens the share dialog and 1 the report
        // sheet, and the dialog that item opened is returned.
        items.performItemClick(row(items, item), item, item);
        return latestDialog();
    }

    @Test
    public void aVisitorOpensAProjectFromItsOwnersPageFollowsItAndSeesWhoViewedIt() {
        User owner = backend.state().addUser("13900000031", "创业者甲");
        published(backend.state(), owner, "校园咖啡");
        PartnerStore.Project project = published(backend.state(), owner, "二手书店");
        User visitor = Session.signIn(backend.state(), "13900000032", 2000, "学生乙");

        // The visitor reaches the project as a user would, from the owner's page with its two
        // projects.
        NXPartnerDestailActivitys page = PartnerPageTest.visit(owner.id, 2);
        NestedListView projects = page.findViewById(R.id.ta_nlv_project);
        // Row 0 is the project published last, the one held in project.
        projects.performItemClick(row(projects, 0), 0, 0);
        NXLookProjectDestail a = next(page, NXLookProjectDestail.class);
        BackendRule.waitUntil(() -> text(a, R.id.project_name).equals("二手书店"));
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());
        assertEquals("创业者甲", text(a, R.id.name));
        assertEquals("示例省 示例一市", text(a, R.id.address));
        assertEquals("寻找2-5位合伙人", text(a, R.id.nedd));
        assertEquals("二手书店的简介", text(a, R.id.projectProfileId_s));
        assertEquals("想法阶段", text(a, R.id.phcha));
        assertEquals("10-50万", text(a, R.id.monery));
        // One view so far, the visitor's, both on screen and in project.pageviews; opening the
        // detail is what records it.
        assertEquals("1", text(a, R.id.see));
        assertEquals("关注", text(a, R.id.tv_follow));
        assertEquals(1, project.pageviews);

        a.findViewById(R.id.linear_follow).performClick();
        BackendRule.waitUntil(() -> text(a, R.id.tv_follow).equals("已关注"));
        // Following raises the like count to 1 and is stored under the PROJECT kind, apart from
        // follows of users.
        assertEquals("1", text(a, R.id.like));
        assertTrue(store(backend.state()).follows(visitor.id, PartnerStore.PROJECT, project.id));

        a.findViewById(R.id.linear_who_care).performClick();
        NXWhoCarActivity who = next(a, NXWhoCarActivity.class);
        BackendRule.waitUntil(() -> who.getAdapter().getCount() == 1);
        ListView list = ((PullToRefreshListView) who.findViewById(R.id.listview)).getRefreshableView();
        View viewer = who.getAdapter().getView(0, null, list);
        assertEquals("学生乙", text(viewer, R.id.name));
        // The description mentions following because the visitor both viewed and followed.
        assertEquals("看过了此项目并关注", text(viewer, R.id.desp));

        // unfollowing, and the owner's own look is not counted
        a.findViewById(R.id.linear_follow).performClick();
        BackendRule.waitUntil(() -> text(a, R.id.tv_follow).equals("关注"));
        assertEquals("0", text(a, R.id.like));
        // The owner opening his own project adds no view, so the count and the viewer records stay
        // at 1.
        Session.signIn(backend.state(), owner);
        NXLookProjectDestail own = detail(project.id);
        assertEquals("1", text(own, R.id.see));
        assertEquals(1, store(backend.state()).viewers(PartnerStore.PROJECT, project.id).size());

        // on the owner's page the project's row counts its viewer and opens who viewed it
        NXPartnerDestailActivitys mine = PartnerPageTest.visit(owner.id, 2);
        View row = row(mine.findViewById(R.id.ta_nlv_project), 0);
        // The owner's project row shows the viewer count, and its link opens the same who-viewed
        // list.
        assertEquals("1人看过", text(row, R.id.who_see));
        row.findViewById(R.id.linear_wo_see).performClick();
        NXWhoCarActivity viewers = next(mine, NXWhoCarActivity.class);
        BackendRule.waitUntil(() -> viewers.getAdapter().getCount() == 1);
        assertEquals("学生乙", viewers.getAdapter().getData().get(0).getUserNickname());
    }

    @Test
    public void visitorsCommentOnAProject() {
        User owner = backend.state().addUser("13900000071", "创业者壬");
        PartnerStore.Project project = published(backend.state(), owner, "校园快递");
        Session.signIn(backend.state(), "13900000072", 2000, "学生癸");
        NXLookProjectDestail a = detail(project.id);
        // The comment input sits at the end of this screen's scroll view.
        Screens.scrollToEnd(a, R.id.nxalsciv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_comment_nx).getVisibility());
        a.findViewById(R.id.tv_send).performClick();
        // The project screen's empty-comment toast ends with a full stop, unlike the profile
        // page's.
        assertEquals("评论内容不能为空。", ShadowToast.getTextOfLatestToast());
        for (String words : new String[] {"送到宿舍吗", "价格多少"}) {
            ((EditText) a.findViewById(R.id.et_comment)).setText(words);
            a.findViewById(R.id.tv_send).performClick();
            // The expected count follows the loop: "(1条)" after the first text and "(2条)" after
            // the second. msg shows just the digit, taken as the second character of that string,
            // which holds only for counts below 10.
            String count = "(" + (words.equals("价格多少") ? 2 : 1) + "条)";
            BackendRule.waitUntil(() -> text(a, R.id.comment_num).equals(count) && text(a, R.id.msg).equals(count.substring(1, 2)));
        }
        NestedListView comments = a.findViewById(R.id.nlv_pinglun);
        // Newest first, as on the profile page.
        assertEquals("价格多少", text(row(comments, 0), R.id.content));
        assertEquals(2, backend.state().part(CommentStore.class).on(CommentStore.PROJECT, project.id).size());
    }

    @Test
    public void aVisitorCopiesTheProjectLinkAndReportsTheProject() {
        User owner = backend.state().addUser("13900000041", "创业者丙");
        PartnerStore.Project project = published(backend.state(), owner, "共享单车");
        User visitor = Session.signIn(backend.state(), "13900000042", 2001, "商家丁");
        NXLookProjectDestail a = detail(project.id);

        // The share dialog's copy button puts the project's web address, built from its id, on the
        // clipboard, and closing hides the dialog.
        Dialog share = menu(a, 0);
        share.findViewById(R.id.tv_copoy_url).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://api.projects.example/web/project/" + project.id + ".html",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.iv_close).performClick();
        assertFalse(share.isShowing());

        Dialog sheet = menu(a, 1);
        sheet.findViewById(R.id.tv_submit_report).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // Tapping the row, not the radio button itself, checks the plagiarism option. This type
        // needs no written reason, so submitting goes straight to the confirmation.
        sheet.findViewById(R.id.ll_plagiarism).performClick();
        assertTrue(((android.widget.RadioButton) sheet.findViewById(R.id.rb_plagiarism)).isChecked());
        sheet.findViewById(R.id.tv_submit_report).performClick();
        latestDialog().findViewById(R.id.sure_btn).performClick();
        BackendRule.waitUntil(() -> ShadowToast.showedToast("举报成功"));
        assertFalse(sheet.isShowing());
        // reason holds the chosen type's label, and the report's kind is PROJECT.
        PartnerStore.Report r = store(backend.state()).reports().get(0);
        assertEquals(visitor.id, r.uid);
        assertEquals(PartnerStore.PROJECT, r.type);
        assertEquals(project.id, r.targetId);
        assertEquals("抄袭", r.reason);
    }

    @Test
    public void contactingTheOwnerFirstAsksForThePersonalInformation() {
        User owner = backend.state().addUser("13900000051", "创业者戊");
        PartnerStore.Project project = published(backend.state(), owner, "社区团购");
        Session.signIn(backend.state(), "13900000052", 2000, "学生己");
        NXLookProjectDestail a = detail(project.id);

        // The visitor has no personal information, so the button asks first instead of opening a
        // chat.
        a.findViewById(R.id.lijigotong).performClick();
        AlertDialog ask = (AlertDialog) latestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 去完善
        // The next activity is started only once the looper runs, and the detail finishes itself
        // as it leaves.
        Views.idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NXPerfectingPersonalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aProjectTakenOfflineShowsWhyInsteadOfItsDetail() {
        User owner = backend.state().addUser("13900000061", "创业者庚");
        PartnerStore.Project project = published(backend.state(), owner, "旧物回收");
        // The project is set to OFFLINE before anyone visits.
        store(backend.state()).review(project.id, PartnerStore.OFFLINE);
        Session.signIn(backend.state(), "13900000062", 2000, "学生辛");

        NXLookProjectDestail a = detail(project.id);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
        assertEquals("该项目不存在或已下线", text(a, R.id.no_data_title));
        // Opening an offline project is not counted as a view, so pageviews stays 0.
        assertEquals(0, project.pageviews);
    }
}
