/*
 * Drives the merchant activity form from the home tab and from my releases, then checks the stored
 * releases. The fill helper picks a place on the map screen and delivers that screen's result to
 * the form by hand, and it confirms both date dialogs at their first value. The shared submit
 * helper waits for the success notice and then advances the main looper so the form closes itself;
 * PublishCampusOfferTest reuses it. The picture test adds the photo picker and the crop from
 * Pictures before submitting.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static com.minebex.jiu_minebex.testing.Views.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.ReleaseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.MeLightCoundActivity;
import com.minebex.jiu_minebex.ui.lightwound.SendSocityNeedsActivity;
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A merchant who is a member publishes activities, from the home tab's "发布" and from "我的发布"; a title
 * under 5 characters is refused on the form; the company picture goes through the picker and the crop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishMerchantActivityTest {
    /**
     * Each test starts from its own backend state, read back through backend.state().
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void memberPublishesActivitiesFromTheHomeTabAndFromMyReleases() throws Exception {
        User shop = Session.signIn(backend.state(), "13900000001", 2001, "青禾咖啡");
        // Membership is set up front so that fabu opens the form without the gate's warning.
        shop.memberLevel = 1;

        FragmentActivity main = Session.start();
        Home.homeTab(main).requireView().findViewById(R.id.fabu).performClick();
        Intent open = Views.nextActivity(main);
        // For this account fabu opens SendSocityNeedsActivity rather than the campus form.
        assertEquals(SendSocityNeedsActivity.class.getName(), open.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(SendSocityNeedsActivity.class, open).setup().get();
        // The two-character title 咖啡 is under the five-character minimum, so the submit below is
        // refused.
        fill(form, "咖啡", "文三数码广场", "设计美工");
        form.findViewById(R.id.submit).performClick();
        assertEquals("活动名称（不少于5字）", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("数码广场开业活动");
        // Only the title is corrected; every other value set by fill stays on the form.
        submit(form);

        ReleaseStore.Release first = backend.state().part(ReleaseStore.class).of(shop.id).get(0);
        assertEquals("数码广场开业活动", first.title);
        // The 设计美工 label is stored as category 2.
        assertEquals("2", first.category);
        assertEquals("330106", first.launchArea); // 西湖区, the area of the picked place
        // The price set by fill, 120, is stored unchanged.
        assertEquals("120", first.price);

        // the second from 我的发布, without a picture
        ActivityController<MeLightCoundActivity> mine = Robolectric.buildActivity(MeLightCoundActivity.class).setup();
        ListView list = mine.get().findViewById(R.id.listview);
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 1);
        mine.get().findViewById(R.id.tianjia).performClick();
        open = Views.nextActivity(mine.get());
        form = Robolectric.buildActivity(SendSocityNeedsActivity.class, open).setup().get();
        // This place name does not start with 文三, so fill centres the map on the other point, and
        // a different launch area follows.
        fill(form, "湖滨咖啡品鉴会", "青禾咖啡(湖滨店)", "活动执行");
        submit(form);
        mine.pause().resume();
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 2);
        assertEquals(List.of("湖滨咖啡品鉴会", "数码广场开业活动"), rows(list, R.id.light_title));
        // get(0) is the newest release, the 湖滨 one, and its picked place gives 330102.
        assertEquals("330102", backend.state().part(ReleaseStore.class).of(shop.id).get(0).launchArea);
    }

    @Test
    public void companyPictureGoesThroughThePickerAndTheCrop() throws Exception {
        User shop = Session.signIn(backend.state(), "13900000001", 2001, "青禾咖啡");
        shop.memberLevel = 1;
        // The photo must be in the device's Pictures folder before the picker lists files.
        Pictures.put("shop.png");
        FragmentActivity main = Session.start();
        Home.homeTab(main).requireView().findViewById(R.id.fabu).performClick();
        Activity form = Robolectric.buildActivity(SendSocityNeedsActivity.class, Views.nextActivity(main)).setup().get();
        fill(form, "数码广场开业活动", "文三数码广场", "设计美工");
        // company_logo starts the picker for a result, and pickAndCrop takes that pending request.
        form.findViewById(R.id.company_logo).performClick();
        Pictures.pickAndCrop(form, "shop.png");
        submit(form);
        String image = backend.state().part(ReleaseStore.class).of(shop.id).get(0).image;
        // Only the .png ending of the uploaded cropped file is checked, with the full value in the
        // assertion message.
        assertTrue("the cropped picture was uploaded: " + image, image.endsWith(".png"));
    }

    /** Fills the form as a merchant does: title, a place picked on the map, today to today, a label and the texts. */
    private static void fill(Activity form, String title, String place, String label) {
        ((EditText) form.findViewById(R.id.name)).setText(title);
        // toufangweizhi starts the map picker for a result.
        form.findViewById(R.id.toufangweizhi).performClick();
        // The request is peeked rather than taken, because it is needed again below when the
        // result is delivered.
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity map = Robolectric.buildActivity(SelectAddressByMapActivity.class, pick).setup().get();
        // The camera is moved to one of two fixed points, chosen by whether the name starts with
        // 文三, so that a view with the place's text exists to be tapped.
        LatLng at = place.startsWith("文三") ? new LatLng(30.27805, 120.12902) : new LatLng(30.25812, 120.16524);
        ((MapView) map.findViewById(R.id.mapView)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(at, 15f));
        // Runs the map's pending work after the camera move, before the place is tapped.
        Views.idle();
        tap(map, place);
        // Tapping a place finishes the map screen with its result.
        assertTrue(map.isFinishing());
        // Taking the request now removes the one peeked above and pairs it with the map's result.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(place, ((TextView) form.findViewById(R.id.address)).getText().toString());
        // Confirming each date dialog at once keeps its starting value, so the start and end dates
        // are the same day.
        for (int id : new int[] {R.id.start_time, R.id.end_time}) {
            form.findViewById(id).performClick();
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"); // the picker starts at today
        }
        // The label is picked by tapping the view whose text matches it.
        tap(form, label);
        ((EditText) form.findViewById(R.id.price)).setText("120");
        ((EditText) form.findViewById(R.id.oneshort)).setText("开业当天需要活动协助人员，负责引导顾客、发放传单和维持秩序，表现好可长期合作。");
        ((EditText) form.findViewById(R.id.huodongfangan)).setText("上午布置场地，下午引导顾客");
        ((EditText) form.findViewById(R.id.company)).setText("本地连锁品牌，门店十余家");
    }

    /** Submits the form: the success notice shows, and the form closes itself after three seconds. */
    static void submit(Activity form) {
        // On success a notice dialog shows and the form finishes later rather than immediately.
        form.findViewById(R.id.submit).performClick();
        // The success notice is recognised by its colose view, which sets it apart from the
        // warning dialogs.
        BackendRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.colose) != null);
        // Advances the main looper by three seconds so the form's delayed close runs before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(form.isFinishing());
    }
}
