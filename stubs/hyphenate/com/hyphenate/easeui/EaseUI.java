/*
 * Stand-in for the app's customised EaseUI kit (com.hyphenate.easeui): small working replacement.
 * Tells whether the code runs in the app's main process (the process named like the package).
 */
package com.hyphenate.easeui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(processName(context));
    }

    private static String processName(Context context) {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (name != null) return name;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) return info.processName;
        }
        return null;
    }
}
