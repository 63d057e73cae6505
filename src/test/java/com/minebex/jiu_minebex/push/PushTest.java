/*
 * Checks push handling under Robolectric. Notifications built by NXCustomNotificationUtil are read
 * back from the shadow NotificationManager. XGMessageReceiver's showed-result callback is checked
 * for posting NXArraveNoticeEvent to the default EventBus, which this test class subscribes to for
 * the second test's duration.
 */
package com.minebex.jiu_minebex.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.minebex.jiu_minebex.bean.NXArraveNoticeEvent;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.tencent.android.tpush.XGPushShowedResult;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app does with push: its own notifications (after registering) and the XG receiver's hand-on. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by on(), so it grows only while this instance is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(NXArraveNoticeEvent event) {
        events.add(event);
    }

    @Test
    public void eachNotificationStaysBesideTheEarlierOnesAndOpensItsIntent() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = new Intent(app, MainActivity.class);
        // Both calls pass the same id argument 0, yet two notifications come back, so the second
        // did not replace the first.
        new NXCustomNotificationUtil().createNotification(app, 0, "注册成功", "欢迎", "恭喜您成功注册", "10:00", open);
        new NXCustomNotificationUtil().createNotification(app, 0, "消息", "", "您有一条新通知", "10:01", new Intent());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // The first notification's PendingIntent still carries the MainActivity intent it was
        // built with.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aShownXgNotificationTellsTheScreensToRefreshTheirNotices() {
        EventBus.getDefault().register(this);
        try {
            XGMessageReceiver receiver = new XGMessageReceiver();
            // A null result is ignored: no event may be posted.
            receiver.onNotifactionShowedResult(app, null);
            assertEquals("nothing shown, nothing told", 0, events.size());
            receiver.onNotifactionShowedResult(app, new XGPushShowedResult());
            assertEquals(1, events.size());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance on the
            // default bus for later tests.
            EventBus.getDefault().unregister(this);
        }
    }
}
