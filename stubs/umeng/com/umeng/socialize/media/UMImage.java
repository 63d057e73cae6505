/*
 * Stand-in for Umeng share (com.umeng.socialize), which the registry does not serve: a plain stand-in with the
 * members the app calls. No WeChat, QQ or Weibo app is installed here: sharing and sign-in report an error.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by URL or by resource id. */
public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
