package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My summary on the Me tab (nickname, avatar, member badge, real-name badge), for a student and a merchant. */
@RunWith(RobolectricTestRunner.class)
public class MySummaryTest {
    @Rule public final BackendRule backend = new BackendRule();

    private static View meTab(String nickname) {
        View me = Screens.meTab(Screens.openMeTab()).requireView();
        BackendRule.waitUntil(() -> nickname.equals(((TextView) me.findViewById(R.id.tvNick)).getText().toString()));
        Views.idle();
        return me;
    }

    @Test
    public void theBadgesFollowMembershipAndTheApprovedRealName() {
        // a student: no membership, real name still under review
        User student = Session.signIn(backend.state(), "13900001641", 2000, "小明");
        student.realNameStatue = 0;
        View me = meTab("小明");
        assertEquals(View.GONE, me.findViewById(R.id.huiyuan_renzheng).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ivRealName).getVisibility());
        assertEquals("小明", NXSharedPreferencesUntilTools.INSTANCE.getNickName());

        // a merchant whose real name the operator approved, with a membership (set here: nothing grants one)
        User merchant = Session.signIn(backend.state(), "13900001642", 2001, "老王商行");
        merchant.realNameStatue = 1;
        merchant.memberLevel = 1;
        me = meTab("老王商行");
        assertEquals(View.VISIBLE, me.findViewById(R.id.huiyuan_renzheng).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ivRealName).getVisibility());
        assertEquals(merchant.id, NXSharedPreferencesUntilTools.INSTANCE.getUserInfo().getUid());
    }
}
