/*
 * Stand-in for Umeng share (com.umeng.socialize), which the registry does not serve: a plain stand-in with the
 * members the app calls. No WeChat, QQ or Weibo app is installed here: sharing and sign-in report an error.
 */
package com.umeng.socialize.handler;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMWXHandler {
    /** The action reported to the listener of deleteAuth. */
    private static final int ACTION_DELETE = 1;

    /** No WeChat authorisation was ever stored here, so there is nothing to delete: it reports done at once. */
    public void deleteAuth(final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(SHARE_MEDIA.WEIXIN, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }
}
