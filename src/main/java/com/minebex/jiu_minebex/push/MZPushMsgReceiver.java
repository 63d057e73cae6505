/*
 * Keeps EMMzMsgReceiver's handling of an arriving Meizu notification, then posts an
 * NXArraveNoticeEvent on the default EventBus.
 */
package com.minebex.jiu_minebex.push;

import android.content.Context;

import com.hyphenate.push.platform.meizu.EMMzMsgReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.minebex.jiu_minebex.bean.NXArraveNoticeEvent;

import org.greenrobot.eventbus.EventBus;

public class MZPushMsgReceiver extends EMMzMsgReceiver {
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The superclass call comes first, so its processing is done before subscribers receive
        // the event.
        super.onNotificationArrived(context, mzPushMessage);
        EventBus.getDefault().post(new NXArraveNoticeEvent());
    }
}
