/*
 * Stand-in for the app's customised EaseUI kit (com.hyphenate.easeui.utils): small working replacement.
 * The user infos the app has registered (saveUserInfo), kept in memory for the running Application; unknown users
 * have none.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

public class EaseUserUtils {
    private static final Map<String, EaseUser> users = new HashMap<>();
    private static Object application;

    /** The registered info of the user, or null. */
    public static synchronized EaseUser getUserInfo(String username) {
        checkProcess();
        return users.get(username);
    }

    public static synchronized void saveUserInfo(EaseUser user) {
        checkProcess();
        users.put(user.getUsername(), user);
    }

    /** Starts over when another Application instance is running than the one the infos belong to. */
    private static void checkProcess() {
        Object current;
        try {
            current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            current = null;
        }
        if (current == application) return;
        application = current;
        users.clear();
    }
}
