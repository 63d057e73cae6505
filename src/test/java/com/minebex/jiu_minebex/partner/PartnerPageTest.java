/*
 * Drives the partner page under Robolectric against the in-process backend that BackendRule
 * supplies, and checks the screen, the stores and the activities it starts against one another.
 * Each test seeds users and projects into backend.state(), signs a user in with Session, then
 * opens pages through visit, which builds the same intent the page's callers build and waits until
 * the project list holds the expected count. The page acts as whoever is signed in, so the order
 * of signIn and visit calls decides whose view, follow or comment gets recorded. A later signIn
 * changes who acts on every page opened after it.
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CommentStore;
import com.minebex.jiu_minebex.backend.LikeStore;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import com.minebex.jiu_minebex.ui.partner.NXPartnerProjectBean;
import com.minebex.jiu_minebex.ui.wocare.NXWhoCarActivity;
import com.minebex.jiu_minebex.ui.support.NestedListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A lecturer's or partner's page (NXPartnerDestailActivitys), opened as its callers open it (course page JS
 * "callDetails", a comment's author, push type 3: extras "isResult" false and "ids"): its projects, who viewed it,
 * following, reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerPageTest {
    /**
     * A fresh backend per test, so stores, follows and view records start empty and counts such as
     * "2人" depend only on what the test itself adds.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Lets the screens' late callbacks (image loads, requests) land in this test, not in the next one. */

    static Intent page(String uid, boolean isResult) {
        // Both extras are set on every intent built here; visit always passes isResult false.
        return new Intent(RuntimeEnvironment.getApplication(), NXPartnerDestailActivitys.class)
                .putExtra("isResult", isResult).putExtra("ids", uid);
    }

    /** Opens the page and waits for its projects. */
    static NXPartnerDestailActivitys visit(String uid, int projects) {
        NXPartnerDestailActivitys a = open(NXPartnerDestailActivitys.class, page(uid, false));
        NestedListView list = a.findViewById(R.id.ta_nlv_project);
        // Callers pass how many projects they published for uid, for example 2 in the first test,
        // so rows can be read as soon as this returns.
        BackendRule.waitUntil(() -> list.getAdapter().getCount() == projects);
        Screens.settle();
        return a;
    }

    @Test
    public void viewingAProfileIsRecordedAndWhoViewedListsItsViewersLatestFirst() {
        // Two published projects make the project section visible and give visit the count of 2 it
        // waits for.
        User lecturer = backend.state().addUser("13900000001", "讲师甲");
        published(backend.state(), lecturer, "校园咖啡");
        published(backend.state(), lecturer, "二手书店");

        User first = Session.signIn(backend.state(), "13900000002", 2000, "学生乙");
        // The first student's visit is recorded as a view before anyone else signs in.
        NXPartnerDestailActivitys a = visit(lecturer.id, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_project).getVisibility());
        NestedListView projects = a.findViewById(R.id.ta_nlv_project);
        // Row 0 is the project published last, so the list runs newest first.
        assertEquals("二手书店", text(row(projects, 0), R.id.name));
        // a project sent without its targeting still binds, with no targeting label
        ((NXPartnerProjectBean.DatesBean) projects.getAdapter().getItem(0)).setProjectTargeting_s(null);
        assertEquals(View.GONE, row(projects, 0).findViewById(R.id.first).getVisibility());
        // The second student views and then follows, which is why his entry later reads "看过了TA并关注"
        // in the who-viewed list.
        User second = Session.signIn(backend.state(), "13900000003", 2000, "学生丙");
        a = visit(lecturer.id, 2);
        a.findViewById(R.id.linear_follow).performClick();
        // The lambda below needs an effectively final variable, and a has already been reassigned,
        // so it is copied first.
        NXPartnerDestailActivitys seen = a;
        BackendRule.waitUntil(() -> text(seen, R.id.tv_follow).equals("已关注"));

        // the lecturer opens his own page (push type 3 without a tuid): his own look is not counted
        Session.signIn(backend.state(), lecturer);
        NXPartnerDestailActivitys own = visit(lecturer.id, 2);
        // Three visits reached the page, but "2人" counts only the two students because the
        // lecturer's own look is left out; the store check on the next line confirms this with 2
        // viewer records.
        BackendRule.waitUntil(() -> text(own, R.id.renshu).equals("2人"));
        assertEquals(2, store(backend.state()).viewers(PartnerStore.USER, lecturer.id).size());
        own.findViewById(R.id.linear_who_care).performClick();
        NXWhoCarActivity who = next(own, NXWhoCarActivity.class);
        ListView list = ((PullToRefreshListView) who.findViewById(R.id.listview)).getRefreshableView();
        BackendRule.waitUntil(() -> who.getAdapter().getCount() == 2);
        // The adapter lists viewers latest first. Index 0 is the second student, who also
        // followed, and index 1 is the first student, who only viewed. The description and button
        // text therefore differ by whether the viewer is followed.
        View latest = who.getAdapter().getView(0, null, list), earlier = who.getAdapter().getView(1, null, list);
        assertEquals("学生丙", text(latest, R.id.name));
        assertEquals("看过了TA并关注", text(latest, R.id.desp));
        assertEquals("去看看TA", text(latest, R.id.tv_status));
        assertEquals("学生乙", text(earlier, R.id.name));
        assertEquals("看过了TA", text(earlier, R.id.desp));
        assertEquals("关注TA", text(earlier, R.id.tv_status));

        // he opens the earlier viewer's page from the list and follows her; the list shows it when he comes back
        list.performItemClick(earlier, 1 + list.getHeaderViewsCount(), 1);
        // The list starts the page for a result, so the intent is taken from the for-result record
        // and later handed back with receiveResult.
        Intent opened = shadowOf(who).getNextStartedActivityForResult().intent;
        NXPartnerDestailActivitys hers = open(NXPartnerDestailActivitys.class, opened);
        assertEquals(first.id, opened.getStringExtra("ids"));
        hers.findViewById(R.id.linear_follow).performClick();
        BackendRule.waitUntil(() -> text(hers, R.id.tv_follow).equals("已关注"));
        assertTrue(store(backend.state()).follows(lecturer.id, PartnerStore.USER, first.id));
        // Handing the page's result code and intent back to the list is what lets it show the new
        // follow without reloading.
        shadowOf(who).receiveResult(opened, shadowOf(hers).getResultCode(), shadowOf(hers).getResultIntent());
        // Row 1 now shows "已关注" while row 0 still belongs to the second student, so handling the
        // result keeps the order.
        assertEquals("已关注", text(who.getAdapter().getView(1, null, list), R.id.tv_status));
        assertEquals(second.id, who.getAdapter().getData().get(0).getUid());
    }

    @Test
    public void aUserFollowsAndUnfollowsAPartnerButNotHimself() {
        // The partner has no projects, so visit waits for 0 and the project section stays hidden.
        User partner = backend.state().addUser("13900000011", "合伙人甲");
        User me = Session.signIn(backend.state(), "13900000012", 2001, "商家乙");
        NXPartnerDestailActivitys a = visit(partner.id, 0);
        assertEquals(View.GONE, a.findViewById(R.id.linear_project).getVisibility());

        // Each tap toggles the follow. The first follows and the second unfollows, and each time
        // the label, follower count, toast and store record change together.
        a.findViewById(R.id.linear_follow).performClick();
        BackendRule.waitUntil(() -> text(a, R.id.tv_follow).equals("已关注"));
        assertEquals("1", text(a, R.id.tv_followNum));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(store(backend.state()).follows(me.id, PartnerStore.USER, partner.id));
        a.findViewById(R.id.linear_follow).performClick();
        BackendRule.waitUntil(() -> text(a, R.id.tv_follow).equals("关注"));
        assertEquals("0", text(a, R.id.tv_followNum));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(store(backend.state()).follows(me.id, PartnerStore.USER, partner.id));

        // on his own page the server refuses, and the page shows why
        NXPartnerDestailActivitys own = visit(me.id, 0);
        own.findViewById(R.id.linear_follow).performClick();
        BackendRule.waitUntil(() -> Screens.shows(own, "不能关注自己"));
        assertEquals("关注", text(own, R.id.tv_follow));
        assertEquals(0, store(backend.state()).followers(PartnerStore.USER, me.id));
    }

    @Test
    public void visitorsCommentOnAProfileLikeACommentAndOpenItsAuthor() {
        User lecturer = backend.state().addUser("13900000031", "讲师乙");
        User me = Session.signIn(backend.state(), "13900000032", 2000, "学生戊");
        // Comments sit at the bottom of this scroll view, and scrolling to its end brings the
        // input row into view before it is used.
        NXPartnerDestailActivitys a = visit(lecturer.id, 0);
        Screens.scrollToEnd(a, R.id.nxalphascv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_comment_nx).getVisibility());
        EditText comment = a.findViewById(R.id.et_comment);
        // An empty send is rejected on the page with a toast and sends nothing, so no count
        // appears until the first real comment.
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        comment.setText("讲得很清楚");
        a.findViewById(R.id.tv_send).performClick();
        // The count reads "(n条)"; a successful send also clears the input, ready for the next
        // comment.
        BackendRule.waitUntil(() -> text(a, R.id.comment_num).equals("(1条)"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", comment.getText().toString());
        comment.setText("期待下一课");
        a.findViewById(R.id.tv_send).performClick();
        BackendRule.waitUntil(() -> text(a, R.id.comment_num).equals("(2条)"));
        NestedListView comments = a.findViewById(R.id.nlv_pinglun);
        assertEquals(2, comments.getAdapter().getCount());
        // The newest comment is row 0, so the first comment is now row 1.
        assertEquals("期待下一课", text(row(comments, 0), R.id.content));
        View first = row(comments, 1);
        assertEquals("讲得很清楚", text(first, R.id.content));
        assertEquals(2, backend.state().part(CommentStore.class).on(CommentStore.PROFILE, lecturer.id).size());

        // Liking row 1 must mark the first comment. The store's list is read at index 1 for that
        // comment, so the store also lists comments newest first.
        first.findViewById(R.id.lienar_like).performClick();
        BackendRule.waitUntil(() -> text(first, R.id.dianzanshu).equals("1"));
        String liked = backend.state().part(CommentStore.class).on(CommentStore.PROFILE, lecturer.id).get(1).id;
        assertTrue(backend.state().part(LikeStore.class).likes(me.id, liked));

        // the page shows five; from the sixth on, "查看全部评论" opens them all (NXCommentActivity, type 1)
        assertEquals(View.GONE, a.findViewById(R.id.allcomment).getVisibility());
        // Four more sends raise the total from 2 to 6; count is built on each pass because the
        // lambda can only capture an effectively final value.
        for (int i = 3; i <= 6; i++) {
            comment.setText("第" + i + "条");
            a.findViewById(R.id.tv_send).performClick();
            String count = "(" + i + "条)";
            BackendRule.waitUntil(() -> text(a, R.id.comment_num).equals(count));
        }
        // With 6 comments the page binds only 5 and shows the link to all of them.
        assertEquals(View.VISIBLE, a.findViewById(R.id.allcomment).getVisibility());
        assertEquals(5, comments.getAdapter().getCount());
        a.findViewById(R.id.allcomment).performClick();
        NXCommentActivity all = next(a, NXCommentActivity.class);
        // The full list holds all 6, newest first, so index 5 is the very first comment.
        BackendRule.waitUntil(() -> all.getNxcom().getCount() == 6);
        assertEquals("讲得很清楚", all.getNxcom().getItem(5).getText());

        // another visitor opens the author's page from the comment
        Session.signIn(backend.state(), "13900000033", 2000, "学生己");
        // A different user opens the same page and sees the same five comments.
        NXPartnerDestailActivitys b = visit(lecturer.id, 0);
        NestedListView theirs = b.findViewById(R.id.nlv_pinglun);
        BackendRule.waitUntil(() -> theirs.getAdapter().getCount() == 5);
        // This list has no headers, so position 1 is data index 1. Every comment here was written
        // by the same student, so the started page must carry that student's id.
        theirs.performItemClick(row(theirs, 1), 1, 1);
        Intent author = shadowOf(b).getNextStartedActivity();
        assertEquals(NXPartnerDestailActivitys.class.getName(), author.getComponent().getClassName());
        assertEquals(me.id, author.getStringExtra("ids"));
    }

    @Test
    public void aUserReportsAPartnerWithAReason() {
        User partner = backend.state().addUser("13900000021", "合伙人丙");
        User me = Session.signIn(backend.state(), "13900000022", 2000, "学生丁");
        NXPartnerDestailActivitys a = visit(partner.id, 0);

        // The "more" button opens a popup menu of two items, and item 1 is the report entry.
        a.findViewById(R.id.iv_moren_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(row(items, 1), 1, 1); // 举报
        Dialog sheet = latestDialog();
        assertTrue(sheet.isShowing());
        // Submitting needs a type first. Choosing "other" then also needs a written reason, so the
        // two toasts come in that order.
        sheet.findViewById(R.id.tv_submit_report).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.rb_other).performClick();
        sheet.findViewById(R.id.tv_submit_report).performClick();
        assertEquals("举报理由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_reason)).setText("冒充讲师");
        sheet.findViewById(R.id.tv_submit_report).performClick();
        // A valid submission first opens a confirmation dialog, and only confirming sends the
        // report, after which the sheet closes.
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.sure_btn).performClick();
        BackendRule.waitUntil(() -> ShadowToast.showedToast("举报成功"));
        assertFalse(sheet.isShowing());
        // The store keeps the reporter, the target kind and id, the chosen type's label and the
        // free text.
        PartnerStore.Report r = store(backend.state()).reports().get(0);
        assertEquals(me.id, r.uid);
        assertEquals(PartnerStore.USER, r.type);
        assertEquals(partner.id, r.targetId);
        assertEquals("其他", r.reason);
        assertEquals("冒充讲师", r.text);
    }
}
