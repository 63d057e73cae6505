/*
 * Signs in a student with three seeded unread notices and opens the message tab's notice page. It
 * checks the two notice groups listed there: each row gives the group name, time, latest text and
 * unread count. Opening the first group starts NXNoticeMsgDestailsActivity, which lists that
 * group's two notices and marks them read in the backend. After returning, a pause and resume make
 * the tab count again. The badge and notice count drop to the one unread course notice, and the
 * system row loses its count.
 */
package com.minebex.jiu_minebex.msg;

import static com.minebex.jiu_minebex.msg.MsgScreens.badge;
import static com.minebex.jiu_minebex.msg.MsgScreens.row;
import static com.minebex.jiu_minebex.msg.MsgScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.NoticeStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.msg.HomeMsgFragment;
import com.minebex.jiu_minebex.ui.msg.NXNoticeMsgDestailsActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message tab's "通知" lists the notice groups; opening one lists its notices and marks them read. */
@RunWith(RobolectricTestRunner.class)
public class ReadNoticesTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void openingANoticeGroupListsItsNoticesAndMarksThemRead() {
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        ActivityController<MainActivity> controller = MsgScreens.main(new Intent());
        MainActivity main = controller.get();
        // Three is the seeded unread notices, before the tab is even opened.
        BackendRule.waitUntil(() -> badge(main).equals("3"));

        HomeMsgFragment tab = MsgScreens.messageTab(main);
        View view = tab.requireView();
        view.findViewById(R.id.rb_a).performClick();
        TextView count = view.findViewById(R.id.notice_tv);
        RecyclerView groups = tab.getMsgs().requireView().findViewById(R.id.recyclerview);
        // The count and the group list load separately, so both are polled; the three notices fall
        // into two groups, two in the system group and one in the course group.
        BackendRule.waitUntil(() -> count.getText().toString().equals("3") && groups.getAdapter().getItemCount() == 2);
        List<List<String>> shown = rows(groups);
        assertEquals(2, shown.size());
        assertEquals(List.of("系统消息", "2024-03-02 09:00", "会员每月可发布三条校园需求。", "2"), shown.get(0));
        assertEquals(List.of("智库好课", "2024-03-03 09:00", "《校园创业第一课》已上线，限时免费。", "1"), shown.get(1));

        // row lays the list out first, so the view holder at position 0 exists before it is
        // clicked.
        row(groups, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NXNoticeMsgDestailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1000", opened.getStringExtra("type"));
        NXNoticeMsgDestailsActivity notices = Robolectric.buildActivity(NXNoticeMsgDestailsActivity.class, opened).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        BackendRule.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("系统消息", ((TextView) notices.findViewById(R.id.tvtitle)).getText().toString());
        List<List<String>> items = rows(list);
        // The second text of each notice row is its title, and the two titles come in this order.
        assertEquals(List.of("发布规则", "欢迎加入"), List.of(items.get(0).get(1), items.get(1).get(1)));
        // The backend marks them read after the list loads, so this polls; the course notice in
        // the other group stays unread.
        BackendRule.waitUntil(() -> unread(me, NoticeStore.SYSTEM) == 0);
        assertEquals(1, unread(me, NoticeStore.COURSE));

        // back on the tab: the counts drop to the one unread course notice
        notices.findViewById(R.id.goback).performClick();
        assertTrue(notices.isFinishing());
        // Pausing and resuming MainActivity makes the tab count again after the detail screen
        // finished.
        controller.pause().resume();
        BackendRule.waitUntil(() -> badge(main).equals("1"));
        assertEquals("1", count.getText().toString());
        // The system row now has three texts: with nothing unread its count view is hidden, and
        // rows leaves hidden views out.
        assertEquals(List.of("系统消息", "2024-03-02 09:00", "会员每月可发布三条校园需求。"), rows(groups).get(0));
    }

    /**
     * Counts one user's unread notices of one type straight from NoticeStore, holding the state's
     * monitor so the loop does not overlap other code that locks the same state.
     */
    private int unread(User user, String type) {
        synchronized (backend.state()) {
            int n = 0;
            for (NoticeStore.Notice notice : backend.state().part(NoticeStore.class).notices(user, backend.state())) {
                if (notice.type.equals(type) && !notice.read) n++;
            }
            return n;
        }
    }
}
