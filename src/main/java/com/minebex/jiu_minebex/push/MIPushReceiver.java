/*
 * Keeps EMMiMsgReceiver's handling of an arriving Xiaomi notification, then posts an
 * NXArraveNoticeEvent on the default EventBus.
 */
package com.minebex.jiu_minebex.push;

import android.content.Context;

import com.hyphenate.push.platform.mi.EMMiMsgReceiver;
import com.minebex.jiu_minebex.bean.NXArraveNoticeEvent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;

public class MIPushReceiver extends EMMiMsgReceiver {
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // The base handling runs first, so it finishes before EventBus subscribers are told.
        super.onNotificationMessageArrived(context, message);
        EventBus.getDefault().post(new NXArraveNoticeEvent());
    }

}
