/*
 * Stand-in for Umeng share (com.umeng.socialize), which the registry does not serve: a plain stand-in with the
 * members the app calls. No WeChat, QQ or Weibo app is installed here: sharing and sign-in report an error.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA
}
