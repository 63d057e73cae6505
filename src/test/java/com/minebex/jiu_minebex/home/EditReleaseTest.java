/*
 * Opens releases for editing from the "my releases" list: "修改" on a row starts that release's own
 * form, which fills itself from the server. The list stays inside an ActivityController, so
 * pausing and resuming it makes it show saved changes. The test checks that a short title is
 * refused with a toast, that a saved edit changes the stored release in place, and that fields
 * left alone keep their stored values. change() presses a row's "修改" button and returns the intent
 * it started.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static com.minebex.jiu_minebex.home.PublishMerchantActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.ReleaseStore.Release;
import com.minebex.jiu_minebex.backend.ReleaseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.MeLightCoundActivity;
import com.minebex.jiu_minebex.ui.lightwound.SendCommunityNeedsActivity;
import com.minebex.jiu_minebex.ui.lightwound.SendSocityNeedsActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * "修改" in my releases opens the release's own form filled from the server (a campus offer, then a
 * merchant activity); a title cut under 5 characters is refused on the form; the saved change shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class EditReleaseTest {
    /**
     * Fresh fake backend per test.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void studentEditsAnOfferAndMerchantEditsAnActivityFromMyReleases() {
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        lin.memberLevel = 1;
        String maths = Releases.publishCampus(lin, 0, "高数家教一对一", "90010001", 1, "80");
        Releases.publishCampus(lin, 1, "吉他社团商演", "91010001", 4, "300");

        Session.start(); // the start caches the labels the forms show
        // The controller is kept so the list can later be paused and resumed to reload.
        ActivityController<MeLightCoundActivity> mine = Robolectric.buildActivity(MeLightCoundActivity.class).setup();
        ListView list = mine.get().findViewById(R.id.listview);
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 2);
        // "修改" on the tutoring row should start the campus form carrying that release's id.
        Intent open = change(mine.get(), list, "高数家教一对一");
        assertEquals(SendCommunityNeedsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(maths, open.getStringExtra("ID"));
        Activity form = Robolectric.buildActivity(SendCommunityNeedsActivity.class, open).setup().get();
        // The form shows empty fields first, so the wait lasts until the server's title arrives.
        BackendRule.waitUntil(() -> text(form, R.id.name).equals("高数家教一对一"));
        assertEquals("示例理工大学", text(form, R.id.choose_school));
        assertEquals("80", text(form, R.id.price));
        ((EditText) form.findViewById(R.id.name)).setText("高数");
        form.findViewById(R.id.submit).performClick();
        assertEquals("活动名称（不少于5字）", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("高数家教（周末班）");
        ((EditText) form.findViewById(R.id.price)).setText("100");
        // submit comes from PublishMerchantActivityTest.
        submit(form);
        // The pause and resume make the list reload from the server.
        mine.pause().resume();
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).contains("高数家教（周末班）"));
        assertEquals(List.of("吉他社团商演", "高数家教（周末班）"), rows(list, R.id.light_title));
        Release edited = backend.state().part(ReleaseStore.class).get(maths);
        assertEquals("100", edited.price);
        // The school was not changed on the form, so the stored university code stays "90010001".
        assertEquals("90010001", edited.universityCode);
        // Still two releases: the edit replaced the existing one instead of adding another.
        assertEquals(2, backend.state().part(ReleaseStore.class).of(lin.id).size());

        // a merchant's activity opens the merchant form, with its place, dates and label
        User shop = Session.signIn(backend.state(), "13900000001", 2001, "青禾咖啡");
        shop.memberLevel = 1;
        String coffee = Releases.publishMerchant(shop, "咖啡店周末促销", 1, "80", "330102", 30.25812, 120.16524);
        // A new list screen is built, so the merchant's form opens from it.
        mine = Robolectric.buildActivity(MeLightCoundActivity.class).setup();
        ListView shops = mine.get().findViewById(R.id.listview);
        BackendRule.waitUntil(() -> rows(shops, R.id.light_title).size() == 1);
        open = change(mine.get(), shops, "咖啡店周末促销");
        assertEquals(SendSocityNeedsActivity.class.getName(), open.getComponent().getClassName());
        Activity shopForm = Robolectric.buildActivity(SendSocityNeedsActivity.class, open).setup().get();
        BackendRule.waitUntil(() -> text(shopForm, R.id.name).equals("咖啡店周末促销"));
        assertEquals("示例路1号咖啡店周末促销", text(shopForm, R.id.address));
        // The form's end date is the second half of the stored range "2027.01.01-2027.01.31".
        assertEquals("2027.01.31", text(shopForm, R.id.end_time));
        ((EditText) shopForm.findViewById(R.id.name)).setText("咖啡店周末促销（加场）");
        submit(shopForm);
        mine.pause().resume();
        // The wait ends only once the list holds the renamed activity alone.
        BackendRule.waitUntil(() -> rows(shops, R.id.light_title).equals(List.of("咖啡店周末促销（加场）")));
        Release activity = backend.state().part(ReleaseStore.class).get(coffee);
        assertEquals("330102", activity.launchArea);
        assertEquals("浙江省", activity.province); // kept, though the place was not picked again
        assertEquals("杭州市", activity.city);
        assertEquals("2027.01.01-2027.01.31", activity.activityDate);
        // The category passed as 1 to publishMerchant is stored as the string "1".
        assertEquals("1", activity.category);
        assertTrue(activity.briefIntroduction.startsWith("周末门店促销活动"));
    }

    /** Presses "修改" on the row of this title; the form the list opens. */
    private static Intent change(Activity mine, ListView list, String title) {
        Home.row(list, R.id.light_title, title).findViewById(R.id.light_change).performClick();
        // Returns the activity intent the list started after the press.
        return Views.nextActivity(mine);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
