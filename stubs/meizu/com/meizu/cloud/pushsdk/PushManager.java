/*
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which the registry does not serve: a plain
 * stand-in with the members the app calls. There is no Meizu push service here: the device is never registered.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    /** Returns null: this device has no Meizu push id. */
    public static String getPushId(Context context) {
        return null;
    }
}
