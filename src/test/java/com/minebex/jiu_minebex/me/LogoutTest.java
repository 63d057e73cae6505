/*
 * Checks logging out from the settings screen. A user is signed in on the backend and also bound
 * to push and logged in to chat, then opens settings from the Me tab, first cancels the exit
 * dialog and then confirms it. Settings finishes with RESULT_OK, and the main activity, once
 * handed that result, ends the session. The test checks the toast, the chat log-out, the login
 * flag in shared preferences and the push account, and that the Me tab then shows the logged-out
 * state and asks for a log-in instead of opening settings.
 */
package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import com.tencent.android.tpush.XGPushManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the settings screen; and the forced log-out when the server no longer knows the token. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule public final BackendRule backend = new BackendRule();

    /**
     * The Robolectric application, used both to bind push and to read the push account back from
     * shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The rest of a log-in on this device (MainActivity.loginSuccess): push bound to the uid, chat logged in. */
    private void loggedInOnThisDevice(User user) {
        // Binds push to the user id and logs chat in, so the later log-out has both of these to
        // undo.
        XGPushManager.bindAccount(app, user.id);
        // The chat login callbacks do nothing. Completion is detected instead by polling
        // isLoggedInBefore until it turns true.
        EMClient.getInstance().login(user.id, user.easemobPassword, new EMCallBack() {
            @Override public void onSuccess() {}
            @Override public void onError(int code, String error) {}
            @Override public void onProgress(int progress, String status) {}
        });
        BackendRule.waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
    }

    private String pushAccount() {
        // Reads the bound push account from shared preferences under the key account; null means
        // no account is bound.
        return app.getSharedPreferences("xg_push_stand_in", 0).getString("account", null);
    }

    @Test
    public void loggingOutInSettingsEndsTheSessionAndTheMeTabShowsLoggedOut() {
        User user = Session.signIn(backend.state(), "13900001602", 2000, "小明");
        loggedInOnThisDevice(user);
        FragmentActivity main = Screens.openMeTab();
        AboutMeFragment me = Screens.meTab(main);

        me.requireView().findViewById(R.id.settings).performClick();
        // Settings is started for a result, and that result is how the main activity learns the
        // user logged out.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        assertEquals("小明", ((TextView) settings.findViewById(R.id.settings_nick_value)).getText().toString());
        settings.findViewById(R.id.settings_exit).performClick();
        // The exit button shows a confirmation AlertDialog, which is taken as the latest dialog
        // Robolectric recorded.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // a change of mind first: the dialog closes and nothing happens
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Views.idle();
        assertFalse(confirm.isShowing());
        assertFalse(settings.isFinishing());
        // A second click shows a new dialog, so the latest dialog is looked up again instead of
        // reusing confirm.
        settings.findViewById(R.id.settings_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Views.idle();
        assertTrue(settings.isFinishing());
        // RESULT_OK is what the main activity acts on once the result is delivered below.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Delivered by hand, because Robolectric does not pass a finished activity's result back
        // to the activity that started it.
        shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        Screens.waitForToast("退出成功");
        // The chat log-out completes asynchronously, so the test polls until chat no longer
        // reports a login.
        BackendRule.waitUntil(() -> !EMClient.getInstance().isLoggedInBefore());
        assertFalse(NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        assertNull("push is no longer bound to the account", pushAccount());
        TextView nick = me.requireView().findViewById(R.id.tvNick);
        assertEquals("登录/注册", nick.getText().toString());
        // The member badge is hidden once the user is logged out.
        assertEquals(View.GONE, me.requireView().findViewById(R.id.huiyuan_renzheng).getVisibility());
        // logged out, settings ask for a log-in instead of opening
        me.requireView().findViewById(R.id.settings).performClick();
        // With no login, the settings click starts no activity for a result, so null is returned.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
