/*
 * Reaches the invite and about screens from the Me tab that Screens opens, following the intent
 * each button starts. The share buttons must end in the sharing SDK's not-installed toast, while
 * saving writes exactly one file to a jwlc folder under the public Pictures directory. The about
 * screen's version check is awaited as a toast, and the agreement screen must load its page into
 * the WebView. The Me tab's service entry shows a dialog whose positive button starts a dial
 * intent.
 */
package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.AboutAppActivity;
import com.minebex.jiu_minebex.ui.base.NXUserAgreementActivity;
import com.minebex.jiu_minebex.ui.me.InvitingFriendsActivity;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends (share to WeChat and Moments, save the invitation) and the about screen (agreement, service call). */
@RunWith(RobolectricTestRunner.class)
public class AboutAndInviteTest {
    @Rule public final BackendRule backend = new BackendRule();

    /**
     * Taps the Me tab's button, checks that the started intent names the expected screen, and
     * builds that screen from the same intent with its extras.
     */
    private static <T extends android.app.Activity> T open(FragmentActivity main, int button, Class<T> screen) {
        Screens.meTab(main).requireView().findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void invitationsCannotBeSharedWithoutWeChatButTheCardIsSaved() {
        FragmentActivity main = Screens.openMeTab();
        InvitingFriendsActivity invite = open(main, R.id.RecommendedFriends, InvitingFriendsActivity.class);
        for (int button : new int[] {R.id.wxBtn, R.id.wxFriendsBtn}) {
            // Toasts are reset for each button, so each check sees only the toast that button
            // caused.
            ShadowToast.reset();
            invite.findViewById(button).performClick();
            Views.idle();
            // The toast text doubles as the assertion message, so a different message is shown
            // when it fails.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("2008 WeChat client is not installed"));
        }
        invite.findViewById(R.id.saveBtn).performClick();
        Views.idle();
        // If the folder was never created, list returns null and the length check throws.
        String[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jwlc").list();
        // The list counts every entry in the folder, so the folder must hold only the saved card.
        assertEquals(1, saved.length);
    }

    @Test
    public void aboutChecksTheVersionAndShowsTheAgreementAndTheMeTabDialsService() {
        FragmentActivity main = Screens.openMeTab();
        AboutAppActivity about = open(main, R.id.aboout, AboutAppActivity.class);
        about.findViewById(R.id.check_app).performClick();
        // The version check's reply arrives asynchronously, so the toast is awaited rather than
        // read at once.
        Screens.waitForToast("已经是最新版");
        about.findViewById(R.id.agreen).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(NXUserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        NXUserAgreementActivity agreement = Robolectric.buildActivity(NXUserAgreementActivity.class, intent).setup().get();
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.titlse)).getText().toString());
        // The WebView shadow records the last URL loaded, so the page is checked without rendering
        // it.
        assertEquals("http://api.agreement-site.example/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.nx_user_agree_webview)).getLastLoadedUrl());

        // 联系客服: the number, then 拨打 dials it
        Screens.meTab(main).requireView().findViewById(R.id.contack_customer).performClick();
        Views.idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("客服电话：400 000 0000", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button dials; the dial intent is started from MainActivity and read from
        // its shadow below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Views.idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The spaces shown in the dialog message are dropped in the tel: URI.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
