/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which the registry does not serve: a plain stand-in
 * with the members the app calls. There is no Xiaomi push service here: the device is never registered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** Returns null: this device has no Xiaomi registration id. */
    public static String getRegId(Context context) {
        return null;
    }
}
