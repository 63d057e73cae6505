/*
 * Tests two rules the message screens depend on. Logged out, the tab shows no badge and no notice
 * count, its notice page shows no_data, and its chat page shows a prompt whose click opens
 * LoginPop. Logged in with a token the backend has since replaced, MainActivity's count request
 * ends the login, a dialog says so, and the badge stays empty.
 */
package com.minebex.jiu_minebex.msg;

import static com.minebex.jiu_minebex.msg.MsgScreens.badge;
import static com.minebex.jiu_minebex.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.msg.HomeMsgFragment;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import com.minebex.jiu_minebex.weiget.popup.LoginPop;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the message screens rest on: the login they need, and the token the counts are asked with. */
@RunWith(RobolectricTestRunner.class)
public class MsgRulesTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void loggedOutTheTabShowsNoCountsAndItsChatPageAsksForTheLogin() {
        // No one is signed in, so the tab is opened in its logged-out state.
        MainActivity main = MsgScreens.main(new Intent()).get();
        HomeMsgFragment tab = MsgScreens.messageTab(main);
        // Switches to the notice page so its empty view and the notice count can be checked.
        tab.requireView().findViewById(R.id.rb_a).performClick();
        Views.idle();
        assertEquals("", badge(main));
        assertEquals(View.VISIBLE, tab.getMsgs().requireView().findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.notice_tv).getVisibility());

        tab.requireView().findViewById(R.id.rb_first).performClick();
        TextView prompt = find(tab.getEase().requireView(), TextView.class);
        assertEquals("登录后查看聊天消息，点击登录", prompt.getText().toString());
        prompt.performClick();
        // LoginPop is a PopupWindow, so it is read from the application's shadow, which tracks the
        // latest popup shown.
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(login instanceof LoginPop);
        assertTrue(login.isShowing());
    }

    @Test
    public void aTokenReplacedByALoginElsewhereLogsOutOnTheCount() {
        User me = MsgScreens.signIn(backend.state(), "13900001001", 2000, "小明");
        // Logging in again gives the account a new token, so the token saved on this device no
        // longer matches.
        backend.state().login(me); // the same account logs in on another device
        MainActivity main = MsgScreens.main(new Intent()).get();
        // The logout follows the count request's answer, so this polls the saved login flag.
        BackendRule.waitUntil(() -> !NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        boolean told = false;
        // Scans every shown dialog rather than only the latest, so the check does not depend on
        // which dialog came last; one must still be showing the expiry text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.message);
            told |= dialog.isShowing() && message != null
                    && message.getText().toString().equals("用户登录已经失效，请重新登录。");
        }
        assertTrue("the app says the login has expired", told);
        assertEquals("", badge(main));
    }
}
