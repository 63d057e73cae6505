/*
 * Checks when the app counts as logged in and what a log-out clears, through the one shared
 * preferences instance. The first test builds the session one field at a time: no token, a token
 * alone and a blank uid all read as logged out, and only a token with a non-blank uid reads as
 * logged in. The second test fills the session, calls exitLogin, and checks that uid, token, phone
 * and nickname read as empty strings while the role, avatar and first-use flag keep their values.
 */
package com.minebex.jiu_minebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session the app keeps (every gated action asks NXSharedPreferencesUntilTools.isLogin). */
@RunWith(RobolectricTestRunner.class)
public class NXSharedPreferencesUntilToolsTest {
    private final NXSharedPreferencesUntilTools prefs = NXSharedPreferencesUntilTools.INSTANCE;

    @Test
    public void loggedInOnlyWithBothATokenAndAUid() {
        // The store must start with no session here, or this first assertion fails.
        assertFalse(prefs.isLogin());
        prefs.setUserToken("token-1");
        assertFalse("a token alone", prefs.isLogin());
        prefs.setUid("   ");
        assertFalse("a blank uid", prefs.isLogin());
        prefs.setUid("10001");
        assertTrue(prefs.isLogin());
        assertEquals("10001", prefs.getUid());
    }

    @Test
    public void exitLoginForgetsTheSessionButKeepsTheDeviceSettings() {
        prefs.setUserToken("token-1");
        prefs.setUid("10001");
        prefs.setUserPhone("13800000001");
        prefs.setNickName("小明");
        prefs.setRoleType("2000");
        prefs.setHeaderUrl("http://api.app.example/img/1.png");
        prefs.setUseFirst(true);

        prefs.exitLogin();

        assertFalse(prefs.isLogin());
        assertEquals("", prefs.getUid());
        assertEquals("", prefs.getUserToken());
        assertEquals("", prefs.getUserPhone());
        assertEquals("", prefs.getNickName());
        assertEquals("the role stays", "2000", prefs.getRoleType());
        assertEquals("the avatar stays", "http://api.app.example/img/1.png", prefs.getHeaderUrl());
        assertTrue("the coach marks stay seen", prefs.getUseFirst());
        // A uid set after exitLogin must be what getUid returns, so the log-out leaves no earlier
        // uid behind.
        prefs.setUid("10002");
        assertEquals("a new uid is read again after the log-out", "10002", prefs.getUid());
    }
}
