/*
 * Stand-in for Umeng share (com.umeng.socialize), which the registry does not serve: a plain stand-in with the
 * members the app calls. No WeChat, QQ or Weibo app is installed here: sharing and sign-in report an error.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * open() would show the share board for the display list and share() goes straight to the set platform. Every
 * platform here needs its app, and none is installed: the listener gets onError for the chosen platform (for
 * open(), the first one of the display list) on the main thread, without onStart since no share begins.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private Object media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        report(displayList.length > 0 ? displayList[0] : platform);
    }

    public void share() {
        report(platform);
    }

    private void report(final SHARE_MEDIA target) {
        if (target == null || listener == null) {
            return;
        }
        final UMShareListener l = listener;
        NotInstalled.post(new Runnable() {
            @Override
            public void run() {
                l.onError(target, NotInstalled.error(target));
            }
        });
    }
}
