/*
 * Drives MainActivity and the app's push receivers against the in-process backend of BackendRule
 * under Robolectric, and checks three paths. Intents built by tapped are given to MainActivity,
 * first at launch and then through newIntent, and opened takes each started intent off the queue
 * to check its screen and extras. Receiver callbacks are called directly after operatorNotice adds
 * a notice, and the test waits for the badge and the message tab's count to rise. An HMS event is
 * sent with the stub Launcher provider registered, once before and once after the manufacturer is
 * set to HUAWEI.
 */
package com.minebex.jiu_minebex.msg;

import static com.minebex.jiu_minebex.msg.MsgScreens.badge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.NoticeStore;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.push.HMSPushReceiver;
import com.minebex.jiu_minebex.push.MIPushReceiver;
import com.minebex.jiu_minebex.push.MZPushMsgReceiver;
import com.minebex.jiu_minebex.push.XGMessageReceiver;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lian_circle.ClassDestailsActivity;
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity;
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity;
import com.minebex.jiu_minebex.ui.me.project.MeProjectListActivity;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import com.tencent.android.tpush.XGPushShowedResult;
import com.xiaomi.mipush.sdk.MiPushMessage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/**
 * A tapped notification reaches MainActivity with its data (xgscheme://com.xg.push/notify_detail?msg=JSON,
 * the filter in the manifest), and XGBindTools.JumpActivity opens the screen of its notification_type; a shown
 * notification makes the push receivers tell MainActivity, which asks for the counts again; an HMS event sets the
 * Huawei launcher's badge.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivePushTest {
    /**
     * Supplies the backend state each test signs in against and the waitUntil polling used
     * wherever a result arrives asynchronously.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** The intent the system delivers when the notification with this msg is tapped. */
    private static Intent tapped(String msg) {
        // Uri.encode percent-escapes the braces, quotes and colons of the JSON, so the whole
        // object stays one value of the msg query parameter instead of breaking the URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("xgscheme://com.xg.push/notify_detail?msg=" + Uri.encode(msg)));
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call uses up one
     * started screen; if nothing started it returns null and the next line fails with a
     * NullPointerException rather than an assertion message.
     */
    private static Intent opened(MainActivity main, Class<?> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aTappedNotificationOpensTheScreenOfItsType() {
        // Signing in first matters: type 3 without a tuid falls back to this user's id, checked
        // below.
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        // tapped while the app is not running: the system starts MainActivity with it
        ActivityController<MainActivity> controller = MsgScreens.main(tapped("{\"notification_type\":\"1\"}"));
        MainActivity main = controller.get();
        opened(main, PersonalHomeActivity.class);

        // tapped while it runs: MainActivity (singleTask) gets the intent again
        controller.newIntent(tapped("{\"notification_type\":\"2\"}"));
        opened(main, MeProjectListActivity.class);
        controller.newIntent(tapped("{\"notification_type\":\"3\",\"notification_extra\":{\"tuid\":\"10077\"}}"));
        Intent partner = opened(main, NXPartnerDestailActivitys.class);
        assertEquals("10077", partner.getStringExtra("ids"));
        assertFalse(partner.getBooleanExtra("isResult", true));
        controller.newIntent(tapped("{\"notification_type\":\"3\",\"notification_extra\":{}}"));
        // An empty notification_extra still opens the partner page, with the signed-in user's own
        // id as ids.
        assertEquals("without tuid: my own page", me.id, opened(main, NXPartnerDestailActivitys.class).getStringExtra("ids"));
        controller.newIntent(tapped("{\"notification_type\":\"4\",\"notification_extra\":{\"pid\":\"501\"}}"));
        assertEquals("501", opened(main, NXLookProjectDestail.class).getStringExtra("ids"));
        controller.newIntent(tapped("{\"notification_type\":\"5\",\"notification_extra\":{\"audioId\":\"702\"}}"));
        assertEquals("702", opened(main, NXLecturePlayActivity.class).getStringExtra("ids"));
        // a course: its detail is asked for first (project/queryJccThinkTankDetail), then its page opens
        controller.newIntent(tapped("{\"notification_type\":\"6\",\"notification_extra\":{\"ttid\":\"tt102\"}}"));
        // Only type 6 waits, because its screen starts after the course detail request answers;
        // peek leaves the intent queued, so opened still finds it.
        BackendRule.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent course = opened(main, ClassDestailsActivity.class);
        assertEquals("tt102", course.getStringExtra("ids"));
        assertEquals("活动策划实战", course.getStringExtra("name"));
        assertEquals("99.00", course.getStringExtra("mon"));
        assertEquals("2", course.getStringExtra("cls"));
        // The extras come from the course detail the backend returns for tt102, not from the push,
        // which carries only ttid.
        assertTrue(course.getStringExtra("img").endsWith("/tt102-wide.png"));

        // a type this version doesn't know, a course no longer offered, and an intent without msg open nothing
        controller.newIntent(tapped("{\"notification_type\":\"9\"}"));
        controller.newIntent(tapped("{\"notification_type\":\"6\",\"notification_extra\":{\"ttid\":\"tt999\"}}"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xgscheme://com.xg.push/notify_detail")));
        // Settling gives the tt999 lookup time to answer, so a late start would still be queued
        // and make the assertNull fail.
        MsgScreens.settle(1000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aShownNotificationMakesTheReceiversRefreshTheCounts() {
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        MainActivity main = MsgScreens.main(new Intent()).get();
        // The first count request gives 3; each operatorNotice below adds one notice, so the
        // expected badge goes 4, 5, 6.
        BackendRule.waitUntil(() -> badge(main).equals("3"));
        // notice_tv in the message tab is the second place the refreshed count must appear,
        // checked alongside the badge.
        TextView count = MsgScreens.messageTab(main).requireView().findViewById(R.id.notice_tv);
        Application app = RuntimeEnvironment.getApplication();

        // the operator sends a system notice; the push services show it, and the app's receivers hand it on
        operatorNotice(me, "今晚22点系统维护。");
        Views.idle();
        // Adding a notice alone changes nothing on screen; only a receiver callback makes the app
        // ask again.
        assertEquals("nothing asks before the push arrives", "3", badge(main));
        // The receivers are built directly and given empty push objects, so only the fact that the
        // callback ran matters, not its content.
        new XGMessageReceiver().onNotifactionShowedResult(app, new XGPushShowedResult());
        BackendRule.waitUntil(() -> badge(main).equals("4") && count.getText().toString().equals("4"));

        operatorNotice(me, "新版本已发布。");
        new MIPushReceiver().onNotificationMessageArrived(app, new MiPushMessage());
        BackendRule.waitUntil(() -> badge(main).equals("5"));

        operatorNotice(me, "端午节放假通知。");
        new MZPushMsgReceiver().onNotificationArrived(app, new MzPushMessage());
        BackendRule.waitUntil(() -> badge(main).equals("6") && count.getText().toString().equals("6"));
    }

    /** On a Huawei phone an HMS push event sets the launcher's badge to the unread chat messages (HMBage). */
    @Test
    public void anHmsEventSetsTheHuaweiLauncherBadgeToTheUnreadChats() {
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        User boss = backend.state().addUser("13900002002", "王老板");
        MsgScreens.sendAs(boss, me, "你好，周末有空吗？", "时薪50元");
        MsgScreens.chatLogin(me);
        // sendAs sends two messages from the boss, hence two unread once chat login has synced
        // them.
        BackendRule.waitUntil(() -> EMClient.getInstance().chatManager().getUnreadMessageCount() == 2);
        // Registering Launcher under this authority makes any call the app sends to that launcher
        // land on this instance, where its fields can be read.
        Launcher launcher = Robolectric.setupContentProvider(Launcher.class, "com.huawei.android.launcher.settings");
        Application app = RuntimeEnvironment.getApplication();

        // With Robolectric's default manufacturer the event must not reach the provider, so badge
        // is still null afterwards.
        new HMSPushReceiver().onEvent(app, null, new Bundle());
        assertNull("another maker's launcher is left alone", launcher.badge);
        ShadowBuild.setManufacturer("HUAWEI");
        new HMSPushReceiver().onEvent(app, null, new Bundle());
        assertEquals("change_badge", launcher.method);
        assertEquals(app.getPackageName(), launcher.badge.getString("package"));
        // 2 is the unread chat count waited for above, not the notice count used by the other
        // test.
        assertEquals(2, launcher.badge.getInt("badgenumber"));
    }

    /** The Huawei launcher's badge provider, as the system has it on a Huawei phone. */
    public static class Launcher extends ContentProvider {
        /**
         * Both stay null until call runs, which is what the first assertion of the HMS test relies
         * on.
         */
        String method;
        Bundle badge;

        /**
         * Keeps only the latest call's method and extras and returns no result.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            this.method = method;
            badge = extras;
            return null;
        }

        /**
         * The remaining operations are never used by these tests and return empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Adds one system notice for the user straight into the backend, as an operator would, without
     * any push being sent.
     */
    private void operatorNotice(User to, String text) {
        State state = backend.state();
        // Holds the state's monitor while adding the notice, so the change doesn't interleave with
        // other code that locks the same state object.
        synchronized (state) {
            state.part(NoticeStore.class).notify(to, NoticeStore.SYSTEM, "系统通知", text);
        }
    }
}
