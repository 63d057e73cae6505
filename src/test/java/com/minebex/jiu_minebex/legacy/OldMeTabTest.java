/*
 * Drives the old MeFragment inside a real MainActivity, first signed in and then signed out.
 * UserManger.INSTANCE keeps uid, label menu and user info across tests, so they are reset before
 * the tab opens and then awaited as the tab's requests fill them. Signing out goes through
 * exitLogin, after which the same entry must show a pop-up and no new dialog. The local idle mixes
 * looper time with real sleeps because replies arrive from other threads.
 */
package com.minebex.jiu_minebex.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.MeFragment;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import com.minebex.jiu_minebex.utils.UserManger;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old Me tab (MeFragment), shown in MainActivity as its pager showed it. Signed in, it fetches the
 * label menu on opening and its invitation and business-card entries show the "developing" notice; signed out,
 * they open the log-in instead. Its summary comes from userInfo/queryUserInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMeTabTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void oldMeTabShowsDevelopingNoticesSignedInAndTheLogInSignedOut() {
        // Session.signIn seeds a user in the backend state; its id is what UserManger must hold
        // for the tab's requests.
        String uid = Session.signIn(backend.state(), "13900000001", 2000, "本人").id;
        UserManger.INSTANCE.setUid(uid); // UserManger caches the uid, in this JVM maybe an earlier test's
        UserManger.INSTANCE.setLabelBean(null);
        UserManger.INSTANCE.setUserInfo(null);
        View me = openOldMeTab();
        BackendRule.waitUntil(() -> UserManger.INSTANCE.getLabelBean() != null); // the menu, from the seed
        // The summary request fills the user info; the nickname and follow count checked below
        // come from it.
        BackendRule.waitUntil(() -> UserManger.INSTANCE.getUserInfo() != null);
        assertEquals("本人", UserManger.INSTANCE.getNickName());
        // The freshly seeded user's follow count shows 0.
        assertEquals("0", ((android.widget.TextView) me.findViewById(R.id.tvFollow)).getText().toString());
        idle();
        // After one more idle the pull-to-refresh spinner must have stopped, meaning the loads
        // have finished.
        assertFalse(((SwipeRefreshLayout) me.findViewById(R.id.pullToRefresh)).isRefreshing());
        for (int id : new int[] {R.id.meInvitation, R.id.meBusinessCard}) {
            me.findViewById(id).performClick();
            // Each tap must open a new dialog; its sure button closes it before the next entry is
            // tried.
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            notice.findViewById(R.id.sure).performClick();
            assertFalse(notice.isShowing());
        }

        NXSharedPreferencesUntilTools.INSTANCE.exitLogin(); // signed out: the same entry asks for the log-in
        View signedOut = openOldMeTab();
        // The latest dialog before the tap is kept so the final assertion can prove the tap opened
        // no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // No pop-up has been shown yet, so the one found after the tap can only come from that
        // tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        signedOut.findViewById(R.id.meInvitation).performClick();
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(login);
        assertTrue(login.isShowing());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    private static View openOldMeTab() {
        // A new MainActivity is built on each call, and the tab is added over its content view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MeFragment tab = new MeFragment();
        // Marks the tab visible before it is attached, as the pager would for its current page.
        tab.setUserVisibleHint(true);
        // commitNow attaches the fragment synchronously, so its view exists once the idle below
        // ends.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab.getView();
    }

    private static void idle() {
        // Five rounds of 100 ms of looper time with 20 ms real sleeps in between give about 500 ms
        // simulated and 100 ms real, so replies from worker threads can be posted and run.
        for (int t = 0; t < 5; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
