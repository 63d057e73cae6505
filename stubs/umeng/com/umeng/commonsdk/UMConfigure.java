/*
 * Stand-in for Umeng analytics (com.umeng.commonsdk, com.umeng.analytics), which the registry does not serve: a
 * plain stand-in with the members the app calls. It records and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Keeps the application context where the app reads it back (UMSLEnvelopeBuild.mContext); sends nothing. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
