/*
 * Stand-in for Tencent XG push 4.x (com.tencent.android.tpush), which the registry does not serve: a plain
 * stand-in with the members the app calls. There is no XG service here: registration answers with a local
 * device token, and nothing arrives by itself.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Registration answers onSuccess on the main thread with this device's local token: a random id made on the
 * first registration and kept in the stand-in's own SharedPreferences file. Account binding and the default
 * notification builder are kept locally; no notification is ever shown, so there is none to cancel.
 */
public class XGPushManager {
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";
    private static final String NO_ACCOUNT = "*";

    private static XGCustomPushNotificationBuilder defaultBuilder;

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        if (account != null && !NO_ACCOUNT.equals(account)) {
            bindAccount(context, account);
        }
        if (callback == null) {
            return;
        }
        final String result = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result, 0);
            }
        });
    }

    public static void bindAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static void delAccount(Context context, String account) {
        SharedPreferences prefs = prefs(context);
        String bound = prefs.getString(KEY_ACCOUNT, null);
        if (bound != null && bound.equals(account)) {
            prefs.edit().remove(KEY_ACCOUNT).apply();
        }
    }

    public static void cancelAllNotifaction(Context context) {
        // XG showed no notification here.
    }

    public static void cancelNotifaction(Context context, int id) {
        // XG showed no notification here.
    }

    public static void setDefaultNotificationBuilder(Context context, XGCustomPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
