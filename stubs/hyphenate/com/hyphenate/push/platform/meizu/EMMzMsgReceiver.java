/*
 * Stand-in for the Easemob/Hyphenate IM SDK Meizu push receiver (com.hyphenate.push.platform.meizu): plain
 * stand-in. No Meizu push service runs here: nothing arrives by itself, so a broadcast is ignored and the base
 * handling of an arrived notification does nothing.
 */
package com.hyphenate.push.platform.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;

public class EMMzMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }
}
