/*
 * Checks the gate consulted before a publishing form opens, first through the home tab's fabu
 * button and then directly against the backend's endpoints. The UI test takes one account from no
 * role, to non-member, to member at three live releases, and follows where each click leads.
 * Taking one release offline then lets my releases open the form. The endpoint test reads the
 * dates field of the queryState reply: 0 for a non-member, 1 for a member under the limit and 2 at
 * the limit. It also shows that signing in again voids the previous token. warning and sure are
 * shared with the other tests to confirm the app's dialogs.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.Reply;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Http;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideOne;
import com.minebex.jiu_minebex.ui.lightwound.MeLightCoundActivity;
import com.minebex.jiu_minebex.ui.lightwound.SendCommunityNeedsActivity;
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The publishing gate of campus offers and merchant activities (eiRelease/queryState): closed to an account without a role (an error),
 * to a non-member (the way to membership),
 * closed at three live releases (the way to my releases, where taking one offline opens it again); the stand-in
 * refuses a publication past the gate and an old token.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishingGateTest {
    /**
     * Endpoint addresses are passed straight to Http. The state address uses https, while insert
     * and update use http.
     */
    static final String STATE = "https://api.app.example/appWeb/eiRelease/queryState";
    static final String INSERT = "http://api.app.example/appWeb/university/insertStuAssn";
    static final String UPDATE = "http://api.app.example/appWeb/university/updStuAssn";

    /**
     * Each test starts from its own backend state, read back through backend.state().
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void homeTabSendsANonMemberToMembershipAndAMemberAtTheLimitToMyReleases() {
        // This account has no role, so the gate request fails and the app shows its generic error
        // toast.
        Session.signIn(backend.state(), "13800000009", 0, "新用户");
        FragmentActivity main = Session.start();
        Home.homeTab(main).requireView().findViewById(R.id.fabu).performClick();
        BackendRule.waitUntil(() -> ShadowToast.showedToast("系统异常")); // no role yet: -1
        assertEquals(NXRoleGuideOne.class.getName(), Views.nextActivity(main).getComponent().getClassName()); // the tabs' prompt

        // Signing in another account inside the running app changes which account fabu checks,
        // without restarting main.
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        Home.homeTab(main).requireView().findViewById(R.id.fabu).performClick();
        // A non-member gets the membership warning, and confirming it opens the membership card
        // screen.
        sure(warning("只有联创会员才能发布项目"));
        assertEquals(MembershipCardActivity.class.getName(), Views.nextActivity(main).getComponent().getClassName());

        lin.memberLevel = 1; // bought elsewhere (test code only)
        // Three published releases bring the account to the limit of three live ones.
        Releases.publishCampus(lin, 0, "高数家教一对一", "90010001", 1, "80");
        Releases.publishCampus(lin, 0, "英语口语陪练", "90020001", 1, "600");
        Releases.publishCampus(lin, 1, "吉他社团商演", "91010001", 4, "300");
        Home.homeTab(main).requireView().findViewById(R.id.fabu).performClick();
        // At the limit, confirming the warning opens my releases instead of the form.
        sure(warning("您的发布数量已达上限3条，可以到【我的】—【我的发布】里面修改过期项目后，再次发布。"));
        Intent mine = Views.nextActivity(main);
        assertEquals(MeLightCoundActivity.class.getName(), mine.getComponent().getClassName());

        // one taken offline: the form opens
        Activity releases = Robolectric.buildActivity(MeLightCoundActivity.class, mine).setup().get();
        ListView list = releases.findViewById(R.id.listview);
        // The list loads asynchronously, so all three releases must be rows before one is tapped.
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 3);
        Home.row(list, R.id.light_title, "英语口语陪练").findViewById(R.id.light_online).performClick();
        sure(warning("确定要下架该发布吗？"));
        // The order is unchanged and only the middle row goes offline, which leaves two live
        // releases.
        BackendRule.waitUntil(() -> rows(list, R.id.light_state).equals(List.of("已发布", "已下线", "已发布")));
        // With two live releases the gate is open, and tianjia goes straight to the form with no
        // warning.
        releases.findViewById(R.id.tianjia).performClick();
        assertEquals(SendCommunityNeedsActivity.class.getName(), Views.nextActivity(releases).getComponent().getClassName());
    }

    @Test
    public void standInRefusesPublishingPastTheGateAndAnOldToken() {
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        // dates is 0 for a signed-in account that is not a member.
        assertEquals("0", state(lin).get("dates").getAsString());
        // Posting the insert directly, without the app's gate check, is still refused with the
        // membership message.
        JsonObject refused = Http.json(INSERT, Releases.campus(lin, 0, "高数家教一对一", "90010001", 1, "80"));
        assertEquals(Reply.ERROR, refused.get("status").getAsString());
        assertEquals("只有联创会员才能发布项目", refused.get("message").getAsString());

        lin.memberLevel = 1;
        // After membership, with no releases yet, dates is 1.
        assertEquals("1", state(lin).get("dates").getAsString());
        String first = Releases.publishCampus(lin, 0, "高数家教一对一", "90010001", 1, "80");
        Releases.publishCampus(lin, 0, "英语口语陪练", "90020001", 1, "600");
        Releases.publishCampus(lin, 1, "吉他社团商演", "91010001", 4, "300");
        // Three live releases put dates at 2, the limit.
        assertEquals("2", state(lin).get("dates").getAsString());
        refused = Http.json(INSERT, Releases.campus(lin, 0, "摄影跟拍服务", "90010001", 3, "200"));
        assertEquals("您的发布数量已达上限3条", refused.get("message").getAsString());
        // editing is not publishing
        RequestParams edit = Releases.campus(lin, 0, "高数家教一对一（周末）", "90010001", 1, "100");
        edit.put("id", first);
        assertNotNull(Http.ok(UPDATE, edit).get("dates"));

        // Signing the same user in again issues a new token, so the one saved here becomes old.
        String old = lin.userToken;
        Session.signIn(backend.state(), lin);
        RequestParams p = new RequestParams();
        p.put("uid", lin.id);
        p.put("token", old);
        // The old token fails on queryState with TOKEN_INVALID.
        assertEquals(Reply.TOKEN_INVALID, Http.json(STATE, p).get("status").getAsString());
        RequestParams stale = Releases.campus(lin, 0, "摄影跟拍服务", "90010001", 3, "200");
        stale.put("token", old);
        // The insert reports TOKEN_INVALID rather than the limit message, even though the account
        // is still at the limit.
        assertEquals(Reply.TOKEN_INVALID, Http.json(INSERT, stale).get("status").getAsString());
    }

    /**
     * Asks queryState about the user's gate using the user's current token and returns the parsed
     * reply.
     */
    private static JsonObject state(User u) {
        RequestParams p = new RequestParams();
        p.put("uid", u.id);
        p.put("token", u.userToken);
        return Http.json(STATE, p);
    }

    /** The warning dialog the screen shows with this text. */
    static Dialog warning(String content) {
        // Polls until the latest dialog is showing and its content view holds exactly this text. A
        // hidden dialog, one without a content view or one with other text keeps it waiting.
        BackendRule.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.content);
            return t != null && t.getText().toString().equals(content);
        });
        // Returns the latest dialog again, which is the matched one as long as no new dialog
        // opened in between.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the confirm button, then runs pending work so the confirmed action proceeds before the
     * caller checks its outcome.
     */
    static void sure(Dialog warning) {
        warning.findViewById(R.id.sure).performClick();
        Views.idle();
    }
}
