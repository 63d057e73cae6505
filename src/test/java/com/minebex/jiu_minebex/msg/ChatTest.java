/*
 * Drives the chat screens against an in-process chat service. MsgScreens helpers switch which user
 * holds this device's chat session: others send while it is logged out, and this user then logs
 * back in and receives their messages. The first test checks that arriving messages raise the
 * message tab's badge (three seeded notices plus unread chat messages), show the red dot and fill
 * the conversation list with the newest first. The second checks that opening a conversation marks
 * it read, refuses a blank reply and makes the reply the last text, which the other side later
 * finds unread. The third checks that an activity's chat button opens a chat with its publisher
 * but refuses a chat with oneself.
 */
package com.minebex.jiu_minebex.msg;

import static com.minebex.jiu_minebex.msg.MsgScreens.badge;
import static com.minebex.jiu_minebex.msg.MsgScreens.chatLogin;
import static com.minebex.jiu_minebex.msg.MsgScreens.chatLogout;
import static com.minebex.jiu_minebex.msg.MsgScreens.rows;
import static com.minebex.jiu_minebex.msg.MsgScreens.sendAs;
import static com.minebex.jiu_minebex.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.NXSocityDestailActivity;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.msg.HomeMsgFragment;
import com.minebex.jiu_minebex.ui.msg.NXChatActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat on the in-process chat service. The message tab's chat page lists the conversations with
 * their last text and unread count; the tab's badge adds the unread chat messages to the unread notices
 * (userPush/queryUserMessage: a student has three seeded ones).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit applies this rule around each test; users, notices and tokens live in its state.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /**
     * Adds a user with a role to the backend, but unlike MsgScreens.signIn it does not sign this
     * device in as them.
     */
    private User addUser(String phone, int role, String nickname) {
        User user = backend.state().addUser(phone, nickname);
        user.roleType = role;
        return user;
    }

    /** Messages that arrive while the tab is open raise the tab's badge, the red dot and the list. */
    @Test
    public void messagesArrivingWhileTheTabIsOpenRaiseTheCounts() {
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        User boss = addUser("13900002002", 2001, "王老板");
        User club = addUser("13900003003", 2000, "摄影社");
        chatLogin(me);
        ActivityController<MainActivity> controller = MsgScreens.main(new Intent());
        MainActivity main = controller.get();
        // Three is the seeded unread notices alone, since no chat messages exist yet; waiting also
        // lets MainActivity's count request finish.
        BackendRule.waitUntil(() -> badge(main).equals("3"));
        HomeMsgFragment tab = MsgScreens.messageTab(main);
        View dot = tab.requireView().findViewById(R.id.red_dot);
        ListView conversations = find(tab.getEase().requireView(), ListView.class);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(0, conversations.getCount());

        // the others write while this device's session is away; it gets their messages when it is back
        chatLogout();
        // sendAs logs in as the boss, sends both texts and logs out again, so no session is open
        // when the club sends.
        sendAs(boss, me, "你好，周末有空吗？", "时薪50元");
        Views.idle(); // a little later (the clock only moves with the looper here)
        sendAs(club, me, "社团招募摄影助理");
        chatLogin(me);
        // Six is the three notices plus two messages from the boss and one from the club; the list
        // must hold two conversations, one for each sender.
        BackendRule.waitUntil(() -> badge(main).equals("6") && conversations.getCount() == 2);
        assertEquals(View.VISIBLE, dot.getVisibility());
        List<List<String>> shown = rows(conversations);
        // Each row lists its shown texts in layout order: the sender's id, the unread count, then
        // the last text. The club comes first because its message was sent later.
        assertEquals(List.of(club.id, "1", "社团招募摄影助理"), shown.get(0));
        assertEquals(List.of(boss.id, "2", "时薪50元"), shown.get(1));
    }

    /** From a conversation: the chat shows the messages, marks them read, and sends the reply. */
    @Test
    public void aConversationOpensTheChatWhoseReplyBecomesItsLastText() {
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        User boss = addUser("13900002002", 2001, "王老板");
        // The boss writes before this device logs in to chat, so both messages are waiting when
        // chatLogin runs.
        sendAs(boss, me, "你好，周末有空吗？", "时薪50元");
        chatLogin(me);
        ActivityController<MainActivity> controller = MsgScreens.main(new Intent());
        MainActivity main = controller.get();
        // Five is the three seeded notices plus the boss's two unread messages.
        BackendRule.waitUntil(() -> badge(main).equals("5"));
        HomeMsgFragment tab = MsgScreens.messageTab(main);
        View dot = tab.requireView().findViewById(R.id.red_dot);
        ListView conversations = find(tab.getEase().requireView(), ListView.class);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Called only for its measure and layout pass, which creates the list's child views so
        // getChildAt(0) exists.
        rows(conversations);
        conversations.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NXChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(boss.id, opened.getStringExtra("userId"));
        NXChatActivity chat = Robolectric.buildActivity(NXChatActivity.class, opened).setup().get();
        // Opened from this conversation, the title is 匿名, while the chat opened from the
        // merchant's activity in the last test shows the nickname.
        assertEquals("匿名", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ListView messages = chat.findViewById(R.id.chat_list);
        assertEquals(List.of(List.of("你好，周末有空吗？"), List.of("时薪50元")), rows(messages));
        // Opening the chat marks the conversation read, and the tab's red dot goes away once the
        // tab sees that.
        BackendRule.waitUntil(() -> dot.getVisibility() == View.GONE);

        EditText input = chat.findViewById(R.id.chat_input);
        // Whitespace alone is refused with a toast, and the list keeps its two messages.
        input.setText("  ");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, messages.getCount());
        input.setText("有空，几点？");
        chat.findViewById(R.id.chat_send).performClick();
        // A sent reply clears the input and is appended as the third row.
        assertEquals("", input.getText().toString());
        assertEquals(List.of("有空，几点？"), rows(messages).get(2));

        chat.findViewById(R.id.goback).performClick();
        assertTrue(chat.isFinishing());
        // Pausing and resuming MainActivity makes it count again; the badge falls back to the
        // three notices because the boss's messages are now read.
        controller.pause().resume();
        BackendRule.waitUntil(() -> badge(main).equals("3"));
        // The row now has no unread count text, because rows leaves hidden views out; it shows the
        // boss's id and the reply.
        assertEquals(List.of(boss.id, "有空，几点？"), rows(conversations).get(0));

        // the reply waits for the boss, who finds it on their next session
        chatLogout();
        // Logging in as the boss stands for the boss's own device; the wait lasts until the
        // conversation holds the boss's two messages and the reply.
        chatLogin(boss);
        BackendRule.waitUntil(() -> EMClient.getInstance().chatManager().getConversation(me.id).getAllMessages().size() == 3);
        EMConversation theirs = EMClient.getInstance().chatManager().getConversation(me.id);
        // Only the reply is unread on the boss's side; the boss's own two messages were sent from
        // that account.
        assertEquals(1, theirs.getUnreadMsgCount());
        assertEquals("有空，几点？", theirs.getLastMessage().getText());
    }

    /** From a merchant activity: "沟通" opens the chat with its publisher, unless the publisher is oneself. */
    @Test
    public void anActivityOpensTheChatWithItsPublisherButNotWithOneself() {
        User shop = MsgScreens.signIn(backend.state(), "13900002002", 2001, "青禾咖啡");
        shop.memberLevel = 1; // publishing is for members
        // publishMerchant answers the new activity's id, passed in the ID extra; the same intent
        // opens the detail for the shop and then for the student.
        Intent fromTheList = new Intent().putExtra("ID", Releases.publishMerchant(shop, "咖啡店周末促销", 1, "80", "330102", 30.25812, 120.16524));
        NXSocityDestailActivity own = detail(fromTheList);
        own.findViewById(R.id.gotong).performClick();
        // While the publisher is signed in, the chat button shows this toast and starts no
        // activity.
        assertEquals("自己和自己不能聊天沟通.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());

        // Signing in as the student switches the app's session; the student's chat session is
        // opened separately by chatLogin.
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        chatLogin(me);
        NXSocityDestailActivity detail = detail(fromTheList);
        detail.findViewById(R.id.gotong).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(NXChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(shop.id, opened.getStringExtra("userId"));
        NXChatActivity chat = Robolectric.buildActivity(NXChatActivity.class, opened).setup().get();
        assertEquals("青禾咖啡", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("你好，活动还招人吗？");
        chat.findViewById(R.id.chat_send).performClick();
        input.setText("我周末都有空");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(List.of(List.of("你好，活动还招人吗？"), List.of("我周末都有空")), rows(chat.findViewById(R.id.chat_list)));

        // the conversation is on the message tab under the publisher's nickname
        MainActivity main = MsgScreens.main(new Intent()).get();
        // The badge is the three seeded notices alone; the student's own sent messages add nothing
        // to it.
        BackendRule.waitUntil(() -> badge(main).equals("3"));
        HomeMsgFragment tab = MsgScreens.messageTab(main);
        // Here the row shows the publisher's nickname and the last text sent.
        assertEquals(List.of(List.of("青禾咖啡", "我周末都有空")), rows(find(tab.getEase().requireView(), ListView.class)));
    }

    private static NXSocityDestailActivity detail(Intent intent) {
        NXSocityDestailActivity detail = Robolectric.buildActivity(NXSocityDestailActivity.class, intent).setup().get();
        // The chat button's listener appears only after the detail has loaded, so this waits for
        // it before any click.
        BackendRule.waitUntil(() -> detail.findViewById(R.id.gotong).hasOnClickListeners());
        return detail;
    }
}
