/*
 * Tests the lecture player's comments tab, the full comment list, and the player's own subscribe,
 * like and share controls. A real player is opened through PlayerScreens.player, and each result
 * is checked both on screen and in the backend's CommentStore, CourseStore and LikeStore. Helpers
 * switch the player's radio group to a tab and find that tab's visible fragment, or type into the
 * shared comment bar and press send. Because every action waits on a backend answer before the
 * screen changes, each check polls a rendered count or label. A second sign-in partway through a
 * test makes the later likes count for that user.
 */
package com.minebex.jiu_minebex.courses;

import static com.minebex.jiu_minebex.courses.Courses.FREE;
import static com.minebex.jiu_minebex.courses.Courses.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CommentStore;
import com.minebex.jiu_minebex.backend.CourseStore;
import com.minebex.jiu_minebex.backend.LikeStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity;
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity;
import com.minebex.jiu_minebex.ui.lian_circle.frags.LianShareFragment;
import com.minebex.jiu_minebex.ui.lian_circle.frags.PingLunFragment;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Commenting from the player, reading the comments and liking them, and the player's own subscribe, like
 * and share, on the seed's free course tt101.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureCommentsTest extends PlayerScreens {

    /**
     * Returns the first fragment of the given type that is also visible, skipping hidden tabs the
     * fragment manager still holds. It throws an AssertionError rather than returning null, so the
     * failure names the missing fragment.
     */
    private static <T extends Fragment> T shown(NXLecturePlayActivity p, Class<T> type) {
        for (Fragment f : p.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The comments tab, with the comment bar under it. */
    private static PingLunFragment commentsTab(NXLecturePlayActivity p) {
        ((RadioGroup) p.findViewById(R.id.radioGroup)).check(R.id.rbmsg);
        // Runs the main looper for 10 ms so the tab change's fragment transaction and visibility
        // updates apply before the checks.
        Courses.idle(10);
        // The comment bar send_pinglun belongs to the player, not the fragment, and is shown with
        // the comments tab; on the share tab it is GONE.
        assertEquals(View.VISIBLE, p.findViewById(R.id.send_pinglun).getVisibility());
        return shown(p, PingLunFragment.class);
    }

    /**
     * Writes into the player's comment box and presses send without waiting, so callers wait on
     * the count label or the toast.
     */
    private static void send(NXLecturePlayActivity p, String comment) {
        ((EditText) p.findViewById(R.id.et_comment)).setText(comment);
        p.findViewById(R.id.send_pingl).performClick();
    }

    /**
     * The count label is the number in brackets with a unit, for example (2条) after two comments.
     */
    private static String count(PingLunFragment f) {
        return ((TextView) f.requireView().findViewById(R.id.num_tv)).getText().toString();
    }

    @Test
    public void commentsOnTheCourseFromThePlayer() {
        User u = Session.signIn(backend.state(), "13900001731", 2000, "评论人");
        // Lecture au10101 is in tt101, and the comments are stored against the course, as the
        // CommentStore check at the end shows.
        NXLecturePlayActivity p = player("au10101");
        PingLunFragment comments = commentsTab(p);
        // Waiting for the first load to show (0条) means a later (1条) can only come from the new
        // comment.
        BackendRule.waitUntil(() -> "(0条)".equals(count(comments)));

        send(p, "   "); // a blank comment
        // Input made only of whitespace counts as empty and is refused with a toast.
        assertEquals("评论内容不能为空。", ShadowToast.getTextOfLatestToast());
        send(p, "讲得清楚");
        // The count wait covers the backend round trip; the success toast and the cleared box are
        // checked only after it.
        BackendRule.waitUntil(() -> "(1条)".equals(count(comments)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful send clears the box, so the next comment starts from empty.
        assertEquals("", ((EditText) p.findViewById(R.id.et_comment)).getText().toString());
        send(p, "第二讲什么时候听");
        BackendRule.waitUntil(() -> "(2条)".equals(count(comments)));

        RecyclerView rows = comments.requireView().findViewById(R.id.list_conten);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 of the adapter's data is the newest comment, so the second text sent comes first.
        assertEquals("第二讲什么时候听", ((com.minebex.jiu_minebex.ui.lian_circle.frags.PingLunFragAdapter) rows.getAdapter()).data.get(0).getText());
        // The store holds both comments under the COURSE kind and tt101's id, with the signed-in
        // user as the commenter.
        assertEquals(2, backend.state().part(CommentStore.class).on(CommentStore.COURSE, FREE).size());
        assertEquals(u.id, backend.state().part(CommentStore.class).on(CommentStore.COURSE, FREE).get(1).uid);
    }

    @Test
    public void readsAllCommentsAndLikesOneThenTakesTheLikeBack() {
        User first = Session.signIn(backend.state(), "13900001732", 2000, "先来者");
        NXLecturePlayActivity p = player("au10101");
        PingLunFragment comments = commentsTab(p);
        // Each of the six comments is awaited before the next is sent, so the labels (1条) to (6条)
        // appear in order and no sends overlap.
        for (int i = 1; i <= 6; i++) {
            String n = "(" + i + "条)";
            send(p, "第" + i + "条评论");
            BackendRule.waitUntil(() -> n.equals(count(comments)));
        }
        // Signing in a second user now makes that user the reader whose likes are checked below;
        // the six comments stay the first user's.
        User reader = Session.signIn(backend.state(), "13900001733", 2000, "读者");
        // the tab shows five; "全部评论" opens them all
        TextView all = comments.requireView().findViewById(R.id.allcomment);
        assertEquals(View.VISIBLE, all.getVisibility());
        // With six comments the tab lists only five rows and shows allcomment to reach the rest.
        assertEquals(5, ((RecyclerView) comments.requireView().findViewById(R.id.list_conten)).getAdapter().getItemCount());
        all.performClick();
        // The click starts NXCommentActivity straight away, so no wait is needed.
        Intent open = shadowOf(p).getNextStartedActivity();
        assertEquals(NXCommentActivity.class.getName(), open.getComponent().getClassName());
        NXCommentActivity list = open(NXCommentActivity.class, open);
        ListView rows = Courses.rows(list);
        // All six comments are awaited through the screen's own adapter before any row is read.
        BackendRule.waitUntil(() -> list.getNxcom().getCount() == 6);
        // Row 0 is the newest comment, the sixth, written by the first user.
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("第6条评论", ((TextView) newest.findViewById(R.id.content)).getText().toString());
        assertEquals("先来者", ((TextView) newest.findViewById(R.id.name)).getText().toString());

        LikeStore likes = backend.state().part(LikeStore.class);
        // The comment's id is taken from the adapter item, so the store can be checked for exactly
        // this comment.
        String id = list.getNxcom().getItem(0).getId();
        newest.findViewById(R.id.lienar_like).performClick();
        // The wait reads the same row view that was pressed, so the like count is updated on that
        // view itself.
        BackendRule.waitUntil(() -> "1".equals(((TextView) newest.findViewById(R.id.dianzanshu)).getText().toString()));
        // The like is recorded for the reader, the user signed in now, and not for the comment's
        // author.
        assertTrue(likes.likes(reader.id, id));
        newest.findViewById(R.id.lienar_like).performClick(); // a second press takes the like back
        BackendRule.waitUntil(() -> "0".equals(((TextView) newest.findViewById(R.id.dianzanshu)).getText().toString()));
        assertFalse(likes.likes(reader.id, id));
        // After the unlike the comment's total is zero, not just the reader's own flag.
        assertEquals(0, likes.count(id));

        Courses.tapRow(rows, 0); // the commenter's profile
        Intent author = shadowOf(list).getNextStartedActivity();
        assertEquals(NXPartnerDestailActivitys.class.getName(), author.getComponent().getClassName());
        // The profile intent carries the author's id in ids, which is the first user and not the
        // reader.
        assertEquals(first.id, author.getStringExtra("ids"));
    }

    @Test
    public void subscribesLikesAndSharesFromThePlayer() {
        User u = Session.signIn(backend.state(), "13900001734", 2000, "听众");
        // Lecture au10102 is in tt101, the course whose subscription is checked below.
        NXLecturePlayActivity p = player("au10102");
        // once checkIsCollection has answered "not subscribed" (CheckIsCollectionHandler gives the button its listener)
        View subscribe = p.findViewById(R.id.lijidingyue);
        // Polls the button's click listener until its class name contains
        // CheckIsCollectionHandler; a press before that could reach a different listener.
        BackendRule.waitUntil(() -> shadowOf(subscribe).getOnClickListener().getClass().getName().contains("CheckIsCollectionHandler"));
        assertEquals("立即订阅", text(p, R.id.lijidingyue));
        p.findViewById(R.id.lijidingyue).performClick();
        BackendRule.waitUntil(() -> "订阅成功".equals(text(p, R.id.lijidingyue)));
        assertTrue(backend.state().part(CourseStore.class).isSubscribed(u.id, FREE));

        p.findViewById(R.id.liena_zan).performClick();
        // One like shows as 赞1, and the label's selected state marks the user's own like.
        BackendRule.waitUntil(() -> "赞1".equals(text(p, R.id.rblike)));
        assertTrue(p.findViewById(R.id.rblike).isSelected());
        assertTrue(backend.state().part(LikeStore.class).likes(u.id, "au10102"));
        // A second press takes the like back: the count returns to 赞0 and the selection clears.
        p.findViewById(R.id.liena_zan).performClick();
        BackendRule.waitUntil(() -> "赞0".equals(text(p, R.id.rblike)));
        assertFalse(p.findViewById(R.id.rblike).isSelected());

        ((RadioGroup) p.findViewById(R.id.radioGroup)).check(R.id.rbshare);
        // Lets the tab switch apply, as commentsTab does.
        Courses.idle(10);
        assertEquals(View.GONE, p.findViewById(R.id.send_pinglun).getVisibility());
        shown(p, LianShareFragment.class).requireView().findViewById(R.id.weixinpengyouquan).performClick();
        // Gives the share attempt 100 ms of looper time to show its toast; only that the toast
        // contains 2008 is checked.
        Courses.idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2008")); // no WeChat here
    }
}
