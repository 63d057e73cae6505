/*
 * Sets the app icon's unread badge on Huawei launchers by calling the launcher's badge content
 * provider with "change_badge", passing the package, the launch activity class and the count.
 */
package com.minebex.jiu_minebex.ui.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.net.Uri;

/**
 * 华为桌面图标角标: 未读消息数
 */
public class HMBage {
    private static final Uri LAUNCHER = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    public static void setHMBage(Context context, int count) {
        // equalsIgnoreCase also matches "HUAWEI"; a null context or any other maker returns before
        // anything is sent.
        if (context == null || !"huawei".equalsIgnoreCase(Build.MANUFACTURER)) return;
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", "com.minebex.jiu_minebex.ui.nxbase.SplashActivity");
            // Negative counts are clamped, so -3 is sent as 0 and clears the badge.
            extra.putInt("badgenumber", Math.max(count, 0));
            context.getContentResolver().call(LAUNCHER, "change_badge", null, extra);
        } catch (RuntimeException ignored) {
            // 桌面不支持角标
        }
    }
}
