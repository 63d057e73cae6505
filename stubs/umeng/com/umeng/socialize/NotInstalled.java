/*
 * Stand-in for Umeng share (com.umeng.socialize), which the registry does not serve: a plain stand-in with the
 * members the app calls. No WeChat, QQ or Weibo app is installed here: sharing and sign-in report an error.
 */
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** The error every share and sign-in gets here, delivered on the main thread as the SDK's callbacks are. */
final class NotInstalled {
    /** The code the app checks for in the message (MainPresenter: "2008" means WeChat is not installed). */
    private static final String CODE = "2008";

    private NotInstalled() {
    }

    static Throwable error(SHARE_MEDIA platform) {
        return new IllegalStateException(CODE + " " + client(platform) + " client is not installed (没有安装应用)");
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String client(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return "QQ";
            case SINA:
                return "Weibo";
            default:
                return "WeChat";
        }
    }
}
