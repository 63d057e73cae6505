/*
 * Stand-in for Umeng analytics (com.umeng.commonsdk, com.umeng.analytics), which the registry does not serve: a
 * plain stand-in with the members the app calls. It records and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
    }
}
