package com.minebex.jiu_minebex.testing;

import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;

/**
 * For the tests of jobs that come after the log-in (the log-in jobs have tests of their own, through LoginPop):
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
}
