/*
 * Checks the nickname change end to end, first from the Me tab's nickname button. There a blank
 * entry is refused with a toast and the dialog stays open. A valid entry then updates the label,
 * the backend user and the saved preferences. A second change goes through SettingsActivity, which
 * finishes with a result that the test hands back to MainActivity so the Me tab shows the new
 * name. enterNick always acts on the latest dialog, so it must follow the click that opened the
 * nickname dialog.
 */
package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Change my nickname, from the Me tab's nickname button and from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest {
    /**
     * JUnit applies this rule around each test; the signed-in user is created in its state.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Types into the nickname dialog (NXDialogUtil.changeNick) and presses its "sure". */
    private static void enterNick(String text) {
        // Takes the most recently shown dialog, which here is the one opened by the nickname click
        // just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nick)).setText(text);
        dialog.findViewById(R.id.sure).performClick();
        // Runs the click's handling and any posted work so the caller's toast wait and asserts see
        // its effect.
        Views.idle();
    }

    @Test
    public void theNewNicknameIsSavedAndShown() {
        User user = Session.signIn(backend.state(), "13900001603", 2000, "小明");
        FragmentActivity main = Screens.openMeTab();
        AboutMeFragment me = Screens.meTab(main);
        TextView nick = me.requireView().findViewById(R.id.tvNick);

        me.requireView().findViewById(R.id.nickBtn).performClick();
        // Three spaces check that the input is trimmed before the empty check; the dialog must
        // stay up so the next enterNick reuses it.
        enterNick("   ");
        Screens.waitForToast("昵称不能为空");
        assertTrue("the dialog stays open", ShadowDialog.getLatestDialog().isShowing());
        enterNick("小红");
        Screens.waitForToast("昵称更新成功");
        assertEquals("小红", nick.getText().toString());
        assertEquals("小红", user.nickname);
        assertEquals("小红", NXSharedPreferencesUntilTools.INSTANCE.getNickName());

        // the second change goes through the settings screen, which answers the Me tab with the name
        me.requireView().findViewById(R.id.settings).performClick();
        // Settings is started for a result, and its recorded intent serves both to build
        // SettingsActivity and to match the result back.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        assertEquals("小红", ((TextView) settings.findViewById(R.id.settings_nick_value)).getText().toString());
        settings.findViewById(R.id.settings_nick).performClick();
        enterNick("小刚");
        // The settings screen finishes only after the change is handled, so this polls isFinishing
        // instead of checking at once.
        BackendRule.waitUntil(settings::isFinishing);
        // The result code and intent are passed to MainActivity explicitly, matched by the intent
        // it started; the Me tab's label then takes the new name from them.
        shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        Views.idle();
        assertEquals("小刚", nick.getText().toString());
        assertEquals("小刚", user.nickname);
    }
}
