/*
 * Checks the two home pages' banners against the fake backend: their names, that a banner opens
 * the web page activity with its URL and title, and what the page's JavaScript "claim" does before
 * and after sign-in. The test waits on background loads with BackendRule.waitUntil and idles the
 * looper so posted UI work runs. A second test detaches the home tab and runs the clock past one
 * animation period, passing if nothing throws. slideName moves a slider to a position and reads
 * the "name" the slide carries.
 */
package com.minebex.jiu_minebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.daimajia.slider.library.SliderLayout;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.NXAllHomeFragment;
import com.minebex.jiu_minebex.ui.lightwound.NXBannerWebViewActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXSchoolFragment;
import com.minebex.jiu_minebex.ui.lightwound.NXSocietyFragment;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home banners open their pages; the campaign page's "claim" asks for a log-in and grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Fresh fake backend per test; backend.state() holds the users and data the app's requests
     * reach.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void bannersOpenTheirPagesAndTheCampaignPageGrantsNoMembership() throws Exception {
        FragmentActivity main = Session.start();
        NXAllHomeFragment home = Home.homeTab(main);
        // The home fragment keeps the campus page at index 0 and the merchant page at index 1.
        NXSchoolFragment campus = (NXSchoolFragment) home.getFrags().get(0);
        NXSocietyFragment merchants = (NXSocietyFragment) home.getFrags().get(1);
        // Both sliders come into being only after their banners load, so the test waits for both
        // before reading slides.
        BackendRule.waitUntil(() -> campus.getSliderLayout() != null && merchants.getSliderLayout() != null);
        assertEquals("校园会员季", slideName(campus.getSliderLayout(), 0));
        assertEquals("社团招新指南", slideName(campus.getSliderLayout(), 1));
        assertEquals("商家入驻说明", slideName(merchants.getSliderLayout(), 0));
        assertEquals("商家会员活动", slideName(merchants.getSliderLayout(), 1));

        // the campus page's first banner opens its web page
        campus.getSliderLayout().getmViewPager().getChildAt(0).performClick();
        // Pops the intent the banner click started, so the page can be built from it with its
        // extras.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NXBannerWebViewActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NXBannerWebViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://api.campus-app.example/jwlcWeb/campaign/member.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("校园会员季", ((TextView) page.findViewById(R.id.tilts)).getText().toString());

        // the page's "claim" before logging in: the log-in pop-up, no request
        Object bridge = shadowOf(web).getJavascriptInterface("test");
        bridge.getClass().getMethod("receive").invoke(bridge);
        // Lets the posted pop-up show before it is looked for.
        Views.idle();
        assertNotNull("the log-in pop-up", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // logged in: the claim is refused and the user stays without membership
        User student = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        bridge.getClass().getMethod("receive").invoke(bridge);
        BackendRule.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("本期会员领取活动已结束，请到会员中心开通", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the stored user at level 0.
        assertEquals(0, student.memberLevel);
    }

    @Test
    public void theHomeTabsRepeatingAnimationsStopWithItsView() {
        FragmentActivity main = Session.start();
        NXAllHomeFragment home = Home.homeTab(main);
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        // No assertion: the test passes if running the main looper past one 3.5 s period after the
        // detach throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the send button's turn comes every 3.5 s
    }

    /** The banner name a slide hands to the web page. */
    private static String slideName(SliderLayout slider, int index) {
        // Jumps to the slide without scrolling, so getCurrentSlider returns it at once.
        slider.setCurrentPosition(index, false);
        return slider.getCurrentSlider().getBundle().getString("name");
    }
}
