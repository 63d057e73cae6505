package com.minebex.jiu_minebex.testing;

import static com.minebex.jiu_minebex.testing.Views.idle;
import static com.minebex.jiu_minebex.testing.Views.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.nxbase.SplashActivity;
import com.minebex.jiu_minebex.utils.CommonUtil;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simple.nx.lib.tools.SharedPreferencesUtils;

/**
 * For the tests of what comes after the log-in (the log-in has tests of its own, through LoginPop):
 * an account in the backend stand-in and the session the app stores when it logs in (MainMode.register).
 */
public final class Session {
    private Session() {}

    /** A new account with this phone, role (0, 2000 or 2001) and nickname, logged in on this device. */
    public static User signIn(State state, String phone, int roleType, String nickname) {
        User user = state.addUser(phone, nickname);
        user.password = "abc12345";
        user.roleType = roleType;
        signIn(state, user);
        return user;
    }

    /** Logs this account in on this device, as a successful phoneLogin does. */
    public static void signIn(State state, User user) {
        NXSharedPreferencesUntilTools.INSTANCE.setUserToken(state.login(user));
        NXSharedPreferencesUntilTools.INSTANCE.setUserPhone(user.phone);
        NXSharedPreferencesUntilTools.INSTANCE.setUid(user.id);
        NXSharedPreferencesUntilTools.INSTANCE.setisEaseUser(true);
        NXSharedPreferencesUntilTools.INSTANCE.setRoleType(String.valueOf(user.roleType));
        NXSharedPreferencesUntilTools.INSTANCE.setNickName(user.nickname);
        NXSharedPreferencesUntilTools.INSTANCE.setHeaderUrl(user.headPortrait);
        NXSharedPreferencesUntilTools.INSTANCE.setEasemobPassword(user.easemobPassword);
    }

    /**
     * The start as a returning user sees it (boot pages and coach marks seen before, permissions granted):
     * SplashActivity caches the labels and opens MainActivity.
     */
    public static FragmentActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        SharedPreferencesUtils.init(app).putInt(SplashActivity.Companion.getISWELCOME(), CommonUtil.getLocalVersion(app));
        NXSharedPreferencesUntilTools.INSTANCE.setUseFirst(true);
        NXSharedPreferencesUntilTools.INSTANCE.setUserInfo(null); // a new process has loaded no profile yet
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent next = nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }
}
