/*
 * Stand-in for the Easemob/Hyphenate IM SDK Xiaomi push receiver (com.hyphenate.push.platform.mi): plain stand-in.
 * No Xiaomi push service runs here: nothing arrives by itself, so a broadcast is ignored and the base handling of
 * an arrived notification does nothing.
 */
package com.hyphenate.push.platform.mi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

public class EMMiMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
