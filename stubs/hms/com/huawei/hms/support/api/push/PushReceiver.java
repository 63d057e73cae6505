/*
 * Stand-in for Huawei HMS push (com.huawei.hms.support.api.push), which the registry does not serve: a plain
 * stand-in with the members the app calls. There is no HMS service here: no token and no event arrives.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    /** The kinds of push event; the app names none of them, and none is delivered here. */
    public enum Event {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
