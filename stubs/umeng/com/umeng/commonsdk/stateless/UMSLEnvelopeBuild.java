/*
 * Stand-in for Umeng analytics (com.umeng.commonsdk, com.umeng.analytics), which the registry does not serve: a
 * plain stand-in with the members the app calls. It records and sends nothing.
 */
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    /** The application context, set by UMConfigure.init. */
    public static Context mContext;
}
