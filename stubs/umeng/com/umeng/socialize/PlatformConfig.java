/*
 * Stand-in for Umeng share (com.umeng.socialize), which the registry does not serve: a plain stand-in with the
 * members the app calls. No WeChat, QQ or Weibo app is installed here: sharing and sign-in report an error.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
