/*
 * Exercises the my-releases list: every change made from a row is checked both in the row texts
 * and in ReleaseStore. A row action that takes a release offline or deletes it needs the warning
 * confirmed through PublishingGateTest's warning and sure helpers, and waitUntil then polls for
 * the reloaded rows because the requests finish asynchronously. The limit case pauses and resumes
 * the screen so the list picks up releases published without going through it. The last part
 * repeats going offline and deleting for a merchant account on a second screen instance.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static com.minebex.jiu_minebex.home.PublishingGateTest.sure;
import static com.minebex.jiu_minebex.home.PublishingGateTest.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.ReleaseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.lightwound.MeLightCoundActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXCommunityDestailActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * My releases (NXLightCreaterAdapter): take one offline and put it online again, each shown in the list;
 * putting one online past the limit of three live releases is refused; delete; a row opens my own page; the
 * same for a merchant's activities.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReleasesTest {
    /**
     * Releases created here live in backend.state(), where the screen's requests both read and
     * change them.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void takeOfflinePutOnlineAndDeleteMyReleases() {
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        // Membership is set before publishing, because a non-member cannot publish.
        lin.memberLevel = 1;
        String maths = Releases.publishCampus(lin, 0, "高数家教一对一", "90010001", 1, "80");
        String english = Releases.publishCampus(lin, 0, "英语口语陪练", "90020001", 1, "600");
        // Kept so that each state change is checked on the stored release as well as in the list.
        ReleaseStore store = backend.state().part(ReleaseStore.class);

        ActivityController<MeLightCoundActivity> screen = Robolectric.buildActivity(MeLightCoundActivity.class).setup();
        Activity mine = screen.get();
        ListView list = mine.findViewById(R.id.listview);
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 2);
        // Rows are listed newest first: english was published after maths, so it comes first.
        assertEquals(List.of("英语口语陪练", "高数家教一对一"), rows(list, R.id.light_title));
        assertEquals(List.of("已发布", "已发布"), rows(list, R.id.light_state));

        // offline, then online again
        online(list, "英语口语陪练").performClick();
        sure(warning("确定要下架该发布吗？"));
        BackendRule.waitUntil(() -> rows(list, R.id.light_state).equals(List.of("已下线", "已发布")));
        assertEquals("已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(ReleaseStore.OFFLINE, store.get(english).state);
        // Once a row is offline its button reads 上架, which names the action the next tap performs.
        assertEquals("上架", rows(list, R.id.light_online).get(0));
        online(list, "英语口语陪练").performClick();
        BackendRule.waitUntil(() -> rows(list, R.id.light_state).equals(List.of("已发布", "已发布")));
        assertEquals(ReleaseStore.PUBLISHED, store.get(english).state);

        // offline again; two more published meanwhile: putting it online would make four live
        online(list, "英语口语陪练").performClick();
        sure(warning("确定要下架该发布吗？"));
        BackendRule.waitUntil(() -> rows(list, R.id.light_state).get(0).equals("已下线"));
        Releases.publishCampus(lin, 1, "吉他社团商演", "91010001", 4, "300");
        Releases.publishCampus(lin, 0, "摄影跟拍服务", "90010001", 3, "200");
        // Earlier toasts are cleared so that showedToast can only match a toast produced by the
        // refused request.
        ShadowToast.reset();
        screen.pause().resume(); // the list reloads when the screen comes back
        // Four rows: three published releases plus the offline one.
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 4);
        online(list, "英语口语陪练").performClick();
        // The refusal comes only as a toast, with no dialog to confirm, and the stored state stays
        // OFFLINE.
        BackendRule.waitUntil(() -> ShadowToast.showedToast("您的发布数量已达上限3条"));
        assertEquals(ReleaseStore.OFFLINE, store.get(english).state);

        // delete it
        Home.row(list, R.id.light_title, "英语口语陪练").findViewById(R.id.light_delete).performClick();
        sure(warning("确定要删除该发布吗？"));
        // Deleting removes both the row and the stored release, and the remaining rows keep their
        // newest-first order.
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 3);
        assertEquals(List.of("摄影跟拍服务", "吉他社团商演", "高数家教一对一"), rows(list, R.id.light_title));
        assertNull(store.get(english));

        // a row opens my own page, without the chat button
        int at = rows(list, R.id.light_title).indexOf("高数家教一对一");
        list.performItemClick(list.getChildAt(at), at, at);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(maths, open.getStringExtra("ID"));
        Activity page = Robolectric.buildActivity(NXCommunityDestailActivity.class, open).setup().get();
        // Waits for the detail load: the phone field keeps its layout label 电话 until the data
        // arrives.
        BackendRule.waitUntil(() -> !((TextView) page.findViewById(R.id.phone)).getText().toString().equals("电话"));
        // On the viewer's own release the gotong button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.gotong).getVisibility());

        // a merchant's activities go through eiRelease/updateState and eiRelease/del
        User shop = Session.signIn(backend.state(), "13900000001", 2001, "青禾咖啡");
        shop.memberLevel = 1;
        String coffee = Releases.publishMerchant(shop, "咖啡店周末促销", 1, "80", "330102", 30.25812, 120.16524);
        String mall = Releases.publishMerchant(shop, "数码广场开业活动", 2, "300", "330106", 30.27805, 120.12902);
        // A new screen is built because the session now belongs to the merchant account.
        ListView shops = Robolectric.buildActivity(MeLightCoundActivity.class).setup().get().findViewById(R.id.listview);
        BackendRule.waitUntil(() -> rows(shops, R.id.light_title).size() == 2);
        // Types are also newest first, so mall's row precedes coffee's.
        assertEquals(List.of("商家 · 设计美工", "商家 · 家教辅导"), rows(shops, R.id.light_type));
        online(shops, "咖啡店周末促销").performClick();
        sure(warning("确定要下架该发布吗？"));
        // Coffee is the second row, so only the second state text changes.
        BackendRule.waitUntil(() -> rows(shops, R.id.light_state).equals(List.of("已发布", "已下线")));
        assertEquals(ReleaseStore.OFFLINE, store.get(coffee).state);
        Home.row(shops, R.id.light_title, "数码广场开业活动").findViewById(R.id.light_delete).performClick();
        sure(warning("确定要删除该发布吗？"));
        // Only coffee remains; it is offline but still listed.
        BackendRule.waitUntil(() -> rows(shops, R.id.light_title).equals(List.of("咖啡店周末促销")));
        assertNull(store.get(mall));
    }

    /**
     * Looks up the row by its title and returns its online/offline toggle.
     */
    private static View online(ListView list, String title) {
        return Home.row(list, R.id.light_title, title).findViewById(R.id.light_online);
    }
}
