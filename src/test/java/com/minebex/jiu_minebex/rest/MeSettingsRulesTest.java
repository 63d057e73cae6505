/*
 * Checks the server-side rules behind the phone change, WeChat binding and role switch against the
 * in-process backend. Screens are driven with Ui.type and Ui.click and judged by the toast they
 * show and by whether they stay open. The WeChat rules are also read straight from the backend by
 * post(). The model's bindWeChat is called with the map a WeChat sign-in would supply.
 */
package com.minebex.jiu_minebex.rest;

import static com.minebex.jiu_minebex.rest.Ui.click;
import static com.minebex.jiu_minebex.rest.Ui.type;
import static com.minebex.jiu_minebex.rest.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Http;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.login.ReplacePhoneAuthActivity;
import com.minebex.jiu_minebex.ui.login.ReplacePhoneNewActivity;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.ui.me.mine.SwitchMerchantActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the phone, WeChat and role settings rest on: whose phone, the old phone's check first, one WeChat per account, the login. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsRulesTest {
    /**
     * The signed-in user's phone, a phone another account holds, and one nobody has.
     */
    private static final String MINE = "13800000021", TAKEN = "13800000022", FREE = "13800000023";

    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Ui.freshDevice();
    }

    /**
     * Fills in the new-phone step of a phone change for the given intent and phone, fetching its
     * SMS code from the backend. It returns the screen without checking the outcome, so each
     * caller awaits the toast its case expects.
     */
    private ReplacePhoneNewActivity newPhoneStep(Intent intent, String phone) {
        ReplacePhoneNewActivity screen = Robolectric.buildActivity(ReplacePhoneNewActivity.class, intent).setup().get();
        type(screen, R.id.etPhone, phone);
        click(screen, R.id.tvGetCode);
        // the code's answer is in (its toast shown, the countdown on) before the next step's toast is awaited
        BackendRule.waitUntil(() -> !screen.findViewById(R.id.tvGetCode).isEnabled());
        type(screen, R.id.etCode, backend.state().smsCode(phone, "6"));
        click(screen, R.id.tvNext);
        return screen;
    }

    @Test
    public void phoneChange_onlyTheOwnPhoneAfterItsCheckAndToAPhoneNoOneHas() {
        User me = Session.signIn(backend.state(), MINE, 2000, "小周");
        backend.state().addUser(TAKEN, "小吴");
        ReplacePhoneAuthActivity auth = Robolectric.buildActivity(ReplacePhoneAuthActivity.class).setup().get();
        type(auth, R.id.etPhone, TAKEN); // someone else's phone
        click(auth, R.id.tvGetCode);
        // The code is sent asynchronously, so the test waits until the backend holds one before
        // typing it.
        BackendRule.waitUntil(() -> backend.state().smsCode(TAKEN, "8") != null);
        type(auth, R.id.etCode, backend.state().smsCode(TAKEN, "8"));
        click(auth, R.id.tvNext);
        // The check is against the signed-in account's phone, so a valid code for another
        // account's phone is still refused and the screen stays open.
        waitForToast("请输入当前绑定的手机号");
        assertFalse(auth.isFinishing());

        // the new phone's step without the old phone's check
        Intent skipped = new Intent().putExtra("code", "123456").putExtra("userName", MINE);
        ReplacePhoneNewActivity early = newPhoneStep(skipped, FREE);
        // The invented code and own phone are not enough: the step is refused until the old
        // phone's check has passed.
        waitForToast("请先验证原手机号");
        assertFalse(early.isFinishing());

        type(auth, R.id.etPhone, MINE);
        click(auth, R.id.tvGetCode);
        BackendRule.waitUntil(() -> backend.state().smsCode(MINE, "8") != null);
        type(auth, R.id.etCode, backend.state().smsCode(MINE, "8"));
        click(auth, R.id.tvNext);
        // This time the intent comes from the passed check, yet the new phone is refused because
        // another account holds it, and me.phone is unchanged.
        ReplacePhoneNewActivity taken = newPhoneStep(Ui.nextStarted(auth), TAKEN);
        waitForToast("该手机号已注册");
        assertFalse(taken.isFinishing());
        assertEquals(MINE, me.phone);
    }

    /**
     * Posts uid and token straight to the given backend path and returns the raw answer, so the
     * rules can be read without a screen.
     */
    private String post(String path, String uid, String token) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("token", token);
        return Http.post("http://api.service-host.example/jwlcWeb/" + path, params);
    }

    @Test
    public void weChat_oneAccountPerWeChatAndTheCheckFollowsTheBinding() throws Exception {
        User other = backend.state().addUser(TAKEN, "小吴");
        other.thirdId = "wx-wu";
        User me = Session.signIn(backend.state(), MINE, 2000, "小周");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.me);
        Ui.idle(300);
        // The Me tab's fragment is found among the main activity's fragments after the idle pass;
        // the last match wins if there were several.
        AboutMeFragment aboutMe = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AboutMeFragment) aboutMe = (AboutMeFragment) f;
        }
        assertNotNull(aboutMe);
        // isToBind goes from 0 before any binding to 1 after it, read from the answer's dates
        // object.
        assertEquals("0", new JSONObject(post("jwlc/checkIsBindWecaht", me.id, me.userToken)).getJSONObject("dates").getString("isToBind"));

        // what the binding dialog's sign-in hands to the model when WeChat answers (MePresenter.authListener)
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", me.userToken);
        map.put("userName", MINE);
        map.put("thirdNickname", "zhou");
        map.put("thirdId", "wx-wu");
        // wx-wu already belongs to the other account, so this first attempt is refused and
        // me.thirdId stays null.
        aboutMe.presenter.mode.bindWeChat(map);
        waitForToast("该微信已绑定其他账号");
        assertNull(me.thirdId);
        map.put("thirdId", "wx-zhou");
        aboutMe.presenter.mode.bindWeChat(map);
        waitForToast("您已成功绑定微信");
        assertEquals("wx-zhou", me.thirdId);
        assertEquals("1", new JSONObject(post("jwlc/checkIsBindWecaht", me.id, me.userToken)).getJSONObject("dates").getString("isToBind"));
        // A token that is not the account's current one gets status 1010 instead of an answer.
        assertEquals("1010", new JSONObject(post("jwlc/checkIsBindWecaht", other.id, "old")).getString("status"));
    }

    @Test
    public void roleSwitch_anOldTokenLogsTheDeviceOut() {
        User me = Session.signIn(backend.state(), MINE, 2000, "小周");
        backend.state().login(me); // logged in on another device
        SwitchMerchantActivity screen = Robolectric.buildActivity(SwitchMerchantActivity.class).setup().get();
        click(screen, R.id.businesss);
        // The switch request fails on the replaced token and logs the device out, and roleType
        // stays 2000.
        BackendRule.waitUntil(() -> !NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        assertEquals(2000, me.roleType);
    }
}
