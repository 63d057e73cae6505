/*
 * Tests that tapped push notifications open the right screen. The `tap` helper hands
 * `MainActivity` a new VIEW intent whose `msg` parameter carries the notification JSON, then polls
 * until the activity records a started intent that names a component. The test opens each such
 * intent with `Screens.open` and checks that the page shows the data seeded into the backend. The
 * order matters: the backend is seeded and the user signed in before `MainActivity` is built, and
 * the main looper is settled before the first tap.
 */
package com.minebex.jiu_minebex.partner;

import static com.minebex.jiu_minebex.partner.Screens.open;
import static com.minebex.jiu_minebex.partner.Screens.published;
import static com.minebex.jiu_minebex.partner.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.cyrerio.library.AppManager;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity;
import com.minebex.jiu_minebex.ui.me.project.MeProjectListActivity;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import com.minebex.jiu_minebex.ui.support.NestedListView;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A tapped notification reaches MainActivity with a "msg" query parameter; notification types 1 to 4 open the
 * personal home page, my projects, a partner's page and a project.
 */
@RunWith(RobolectricTestRunner.class)
public class PushEntriesTest {
    /**
     * The test seeds its users and projects through this rule's `state()` before any screen is
     * built.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Lets the screens' late callbacks (image loads, requests) land in this test, not in the next one. */

    /** The notification's intent as the push receivers hand it to MainActivity. */
    static Intent notification(String json) {
        // `Uri.encode` percent-encodes the JSON so that braces, quotes and commas stay inside the
        // single `msg` value: `{` becomes `%7B` and `"` becomes `%22`.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("jiuminebex://notification?msg=" + Uri.encode(json)));
    }

    /**
     * A one-element array carries the result out of the lambda, because the lambda can only
     * capture effectively final locals. Each poll takes the next started intent. Intents without a
     * component are read and dropped, so the returned intent is the first explicit one started
     * after `newIntent`.
     */
    static Intent tap(ActivityController<MainActivity> main, String json) {
        main.newIntent(notification(json));
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> {
            Intent i = shadowOf(main.get()).getNextStartedActivity();
            if (i != null && i.getComponent() != null) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void notificationsOpenTheHomePageMyProjectsAPartnerAndAProject() {
        // Resets app-wide state left by earlier tests, before anything is seeded or built.
        AppManager.INSTANCE.finishAllActivity(null);
        NXSharedPreferencesUntilTools.INSTANCE.setUseFirst(true);
        // The partner has one published project and the signed-in user has two, so the later
        // checks expect 1 row on the partner page and 2 rows in my projects.
        User partner = backend.state().addUser("13900000131", "合伙人甲");
        PartnerStore.Project theirs = published(backend.state(), partner, "校园咖啡");
        User me = Session.signIn(backend.state(), "13900000132", 2001, "店主乙");
        published(backend.state(), me, "花店");
        published(backend.state(), me, "书店");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the main screen's startup requests finish, so that their started activities do not
        // get taken for the first notification's.
        Screens.settle();

        // type 1: the personal home page, as the code has it: its title bar and the way back
        Intent home = tap(main, "{\"notification_type\":\"1\"}");
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        Activity page = open(PersonalHomeActivity.class, home);
        // The back button must finish the page it sits on.
        page.findViewById(R.id.gobck).performClick();
        assertTrue(page.isFinishing());

        // type 2: my projects
        Intent mine = tap(main, "{\"notification_type\":\"2\"}");
        MeProjectListActivity list = open(MeProjectListActivity.class, mine);
        // The list fills asynchronously from the backend; the count of 2 is the two projects, 花店
        // and 书店, published for the signed-in user.
        BackendRule.waitUntil(() -> list.getNxMeProjectAdapter().getCount() == 2);

        // type 3: a partner's page, the user's own without a tuid
        Intent partnerPage = tap(main, "{\"notification_type\":\"3\",\"notification_extra\":{\"tuid\":\"" + partner.id + "\"}}");
        // The `tuid` from `notification_extra` reaches the partner page as its `ids` extra.
        assertEquals(partner.id, partnerPage.getStringExtra("ids"));
        NXPartnerDestailActivitys p = open(NXPartnerDestailActivitys.class, partnerPage);
        NestedListView projects = p.findViewById(R.id.ta_nlv_project);
        // The partner page lists only that partner's one published project, 校园咖啡.
        BackendRule.waitUntil(() -> projects.getAdapter().getCount() == 1);
        // With an empty `notification_extra`, the same partner screen opens with the signed-in
        // user's own id.
        Intent own = tap(main, "{\"notification_type\":\"3\",\"notification_extra\":{}}");
        assertEquals(NXPartnerDestailActivitys.class.getName(), own.getComponent().getClassName());
        assertEquals(me.id, own.getStringExtra("ids"));

        // type 4: a project
        Intent project = tap(main, "{\"notification_type\":\"4\",\"notification_extra\":{\"pid\":\"" + theirs.id + "\"}}");
        NXLookProjectDestail d = open(NXLookProjectDestail.class, project);
        // The `pid` opens the project page, which loads the project's name from the backend.
        BackendRule.waitUntil(() -> text(d, R.id.project_name).equals("校园咖啡"));
    }
}
