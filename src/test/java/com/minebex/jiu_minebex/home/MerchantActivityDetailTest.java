/*
 * Drives a merchant activity from the home list into its detail screen and on to the map screen,
 * checking first what a non-member sees and then what a member sees. One account publishes three
 * activities through Releases, and a second account does the browsing. The private open helper
 * builds a new detail activity from the same captured intent each time. Because of that, the
 * member case re-reads the publisher's phone after memberLevel changes instead of reusing the
 * first screen. The map hand-off depends on a package being installed in Robolectric's package
 * manager before the route button is pressed.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.ReleaseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.lightwound.NXNavigationMapActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXSocietyFragment;
import com.minebex.jiu_minebex.ui.lightwound.NXSocityDestailActivity;
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A merchant activity from the home list, with its recommendations; the publisher's phone
 * only for a member (else the way to membership); the hand-off of the route to a map app.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantActivityDetailTest {
    /**
     * Each test reaches its users and releases through backend.state(), and the app's requests are
     * answered from that same state, as the ReleaseStore check on views shows.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void activityShowsItsPhoneOnlyToAMemberAndHandsTheRouteToAMapApp() {
        User shop = Session.signIn(backend.state(), "13900000001", 2001, "青禾咖啡");
        // The publisher is made a member before publishing, because PublishingGateTest shows that
        // a non-member's publication is refused.
        shop.memberLevel = 1;
        // Only the first id is kept. The other two activities fill the list to three rows and
        // reappear as the opened activity's recommendations.
        String coffee = Releases.publishMerchant(shop, "咖啡店周末促销", 1, "80", "330102", 30.25812, 120.16524);
        Releases.publishMerchant(shop, "数码广场开业活动", 2, "300", "330106", 30.27805, 120.12902);
        Releases.publishMerchant(shop, "书店读书会志愿者", 1, "600", "330102", 30.25930, 120.16705);
        // Signing in this second account makes it the one the app runs as, so the screens below
        // are seen by a non-member.
        User student = Session.signIn(backend.state(), "13800000001", 2000, "小林");

        FragmentActivity main = Session.start();
        // The test relies on this click so that fragment 1 of the home tab is the merchant list
        // read next.
        main.findViewById(R.id.lookpartner).performClick();
        NXSocietyFragment page = (NXSocietyFragment) Home.homeTab(main).getFrags().get(1);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // The list loads asynchronously, so all three seeded activities must be rows before one is
        // clicked.
        BackendRule.waitUntil(() -> rows(list, R.id.name).size() == 3);
        Home.row(list, R.id.name, "咖啡店周末促销").performClick();
        // The started detail activity is not launched by Robolectric. Its intent is captured here
        // and built by hand in open, and its ID extra must equal the id that publishMerchant
        // returned.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(coffee, open.getStringExtra("ID"));

        // not a member: the phone's middle is hidden and the button leads to membership
        Activity detail = open(open);
        assertEquals("咖啡店周末促销", text(detail, R.id.name));
        assertEquals("示例路1号咖啡店周末促销", text(detail, R.id.address));
        // The masked phone keeps the first three and last four digits around four asterisks, so
        // 13900000001 becomes 139****0001.
        assertEquals("139****0001", text(detail, R.id.phone));
        assertEquals("去开通", text(detail, R.id.phone_btn));
        // The recommendations are the other two activities, never the opened one, in the order
        // asserted here.
        assertEquals(List.of("书店读书会志愿者", "数码广场开业活动"), rows(detail.findViewById(R.id.tuijian), R.id.name));
        detail.findViewById(R.id.phone_btn).performClick();
        assertEquals(MembershipCardActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Only one detail screen has been opened so far, and that single open counted one view on
        // the stored release.
        assertEquals(1, backend.state().part(ReleaseStore.class).get(coffee).views);

        // a member: the whole phone, and the button dials it
        student.memberLevel = 1;
        // A fresh screen is needed because the first one already loaded the detail under the
        // non-member level.
        detail = open(open);
        assertEquals("13900000001", text(detail, R.id.phone));
        assertEquals("呼叫TA", text(detail, R.id.phone_btn));
        detail.findViewById(R.id.phone_btn).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getData().toString());

        // the route goes to the installed map app; a missing one is named
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Only the Gaode package is installed, so the Baidu choice below ends in a toast while the
        // Gaode choice launches.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        detail.findViewById(R.id.daohang).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(NXNavigationMapActivity.class.getName(), route.getComponent().getClassName());
        // The route intent is built into a map screen by hand, and that screen shows the
        // activity's address.
        Activity map = Robolectric.buildActivity(NXNavigationMapActivity.class, route).setup().get();
        assertEquals("示例路1号咖啡店周末促销", text(map, R.id.address_name));
        map.findViewById(R.id.go).performClick();
        // The go button opens a choice sheet, which is taken as the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.baidu_map).performClick();
        assertEquals("尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.gaode_map).performClick();
        Intent handOff = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", handOff.getPackage());
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        // The destination coordinates in the hand-off URI are the ones given to publishMerchant
        // for this activity, 30.25812 and 120.16524. The data string is passed as the assertion
        // message so that a mismatch shows the whole URI.
        assertTrue(handOff.getDataString(), handOff.getDataString().contains("&dlat=30.25812&dlon=120.16524&dname="));
    }

    /**
     * Runs the full lifecycle with setup(), so every call starts its own detail load for the same
     * activity id.
     */
    private static Activity open(Intent intent) {
        Activity detail = Robolectric.buildActivity(NXSocityDestailActivity.class, intent).setup().get();
        BackendRule.waitUntil(() -> !text(detail, R.id.phone).equals("电话")); // the layout's label until the detail comes
        return detail;
    }

    /**
     * The id must belong to a TextView; another view type throws ClassCastException, and an id
     * absent from the layout throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
