package com.minebex.jiu_minebex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AsynHttpTools logs the user out when an answer has status 1010: here the account logged in on another device,
 * so this device's token is no longer valid when MainActivity checks the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Screens.freshDevice();
    }

    @Test
    public void anOldTokenLogsTheDeviceOutWithADialogThatReopensMain() {
        User user = Session.signIn(backend.state(), "13800000001", 2000, "小明");
        String old = user.userToken;
        backend.state().login(user); // logged in on another device
        MainActivity main = Screens.openMain();

        BackendRule.waitUntil(() -> !NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        assertEquals("", NXSharedPreferencesUntilTools.INSTANCE.getUserToken());
        assertEquals("", NXSharedPreferencesUntilTools.INSTANCE.getUid());
        assertNotEquals(old, user.userToken); // the other device stays logged in
        Dialog dialog = Screens.dialogWith(R.id.close);
        assertEquals("用户登录已经失效，请重新登录。", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        Intent again = Screens.nextStarted(main);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, again.getFlags());
    }
}
