/*
 * Walks the older Me tab's account settings through their screens against the in-process backend.
 * These are the two-step phone change, WeChat binding and unbinding, the role switch in both
 * directions, and the password reset. SMS codes are read back from the backend state by phone and
 * kind rather than received. Each step is judged by its toast, by whether the screen finishes, and
 * by the backend's user record afterwards.
 */
package com.minebex.jiu_minebex.rest;

import static com.minebex.jiu_minebex.rest.Ui.click;
import static com.minebex.jiu_minebex.rest.Ui.type;
import static com.minebex.jiu_minebex.rest.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideOne;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideTwo;
import com.minebex.jiu_minebex.ui.login.ReplacePhoneAuthActivity;
import com.minebex.jiu_minebex.ui.login.ReplacePhoneNewActivity;
import com.minebex.jiu_minebex.ui.login.ResetPasswordActivity;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.ui.me.mine.SwitchMerchantActivity;
import com.minebex.jiu_minebex.ui.me.mine.SwitchingStudentsActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account settings of the older Me tab: changing the bound phone, binding and unbinding WeChat,
 * switching the role, and setting a new password after the SMS check.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {
    /**
     * The account's phone before and after the change; NEW also serves as a second account's phone
     * in the role test.
     */
    private static final String OLD = "13800000011", NEW = "13800000012";

    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Ui.freshDevice();
    }

    /**
     * Returns a six-digit code that surely differs from the given one: for 000000 it gives 111111,
     * for any other code 000000.
     */
    private static String other(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void changesTheBoundPhone() {
        User me = Session.signIn(backend.state(), OLD, 2000, "小周");
        ReplacePhoneAuthActivity auth = Robolectric.buildActivity(ReplacePhoneAuthActivity.class).setup().get();
        type(auth, R.id.etPhone, OLD);
        click(auth, R.id.tvGetCode);
        BackendRule.waitUntil(() -> backend.state().smsCode(OLD, "8") != null);
        // Read only after the wait, since the code is sent asynchronously.
        String code = backend.state().smsCode(OLD, "8");

        type(auth, R.id.etCode, other(code)); // a wrong code
        click(auth, R.id.tvNext);
        // The wrong code is refused and the screen stays open for another try.
        waitForToast("验证码错误");
        assertFalse(auth.isFinishing());

        type(auth, R.id.etCode, code);
        click(auth, R.id.tvNext);
        Intent next = Ui.nextStarted(auth);
        assertEquals(ReplacePhoneNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OLD, next.getStringExtra("userName"));
        // The correct code moves on: the next step gets the old phone as userName, and this screen
        // finishes.
        assertTrue(auth.isFinishing());

        ReplacePhoneNewActivity fresh = Robolectric.buildActivity(ReplacePhoneNewActivity.class, next).setup().get();
        type(fresh, R.id.etPhone, NEW);
        click(fresh, R.id.tvGetCode);
        BackendRule.waitUntil(() -> !fresh.findViewById(R.id.tvGetCode).isEnabled()); // the code's answer (a toast) is in
        type(fresh, R.id.etCode, backend.state().smsCode(NEW, "6"));
        click(fresh, R.id.tvNext);
        waitForToast("手机号更换成功");
        assertTrue(fresh.isFinishing());
        assertEquals(NEW, me.phone);
        assertEquals(me, backend.state().user(NEW));
        // The account now answers to the new phone only; looking up the old one gives null.
        assertNull(backend.state().user(OLD));
    }

    @Test
    public void weChatSignInFailsAndTheBoundWeChatIsUnbound() {
        User me = Session.signIn(backend.state(), OLD, 2000, "小周");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.me);
        Ui.idle(300);
        AboutMeFragment aboutMe = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AboutMeFragment) aboutMe = (AboutMeFragment) f;
        }
        assertNotNull("the Me tab", aboutMe);

        // binding: the dialog opens WeChat's sign-in, which can't be had here and reports an error
        Dialog dialog = aboutMe.presenter.getBandingWxDialog();
        dialog.show();
        // R.id.tvForgetPassword is the dialog's button that starts the WeChat sign-in in this
        // test.
        dialog.findViewById(R.id.tvForgetPassword).performClick();
        BackendRule.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败："));
        // The failed sign-in closes the dialog and leaves the account unbound.
        assertFalse(dialog.isShowing());
        assertNull(me.thirdId);

        // unbinding the WeChat the account got at its phone binding (jwlc/pregister), then once more
        me.thirdId = "wx-zhou";
        aboutMe.unBindWeiXin();
        waitForToast("解绑成功");
        assertNull(me.thirdId);
        // A second unbind finds nothing bound and says so instead of succeeding again.
        aboutMe.unBindWeiXin();
        waitForToast("您还没有绑定微信");
    }

    @Test
    public void switchesToMerchantAndBack() {
        User me = Session.signIn(backend.state(), OLD, 2000, "小周");
        me.userTags = "1"; // the category the guide saved
        SwitchMerchantActivity toMerchant = Robolectric.buildActivity(SwitchMerchantActivity.class).setup().get();
        click(toMerchant, R.id.businesss);
        waitForToast("您已成功切换商家！");
        // The merchant screen closes itself after a successful switch.
        BackendRule.waitUntil(toMerchant::isFinishing);
        assertEquals(2001, me.roleType);
        // The backend keeps the role as a number, the preferences as the string 2001.
        assertEquals("2001", NXSharedPreferencesUntilTools.INSTANCE.getRoleType());

        me.userTags = ""; // no category yet: the screen asks for the profile
        SwitchingStudentsActivity toStudent = Robolectric.buildActivity(SwitchingStudentsActivity.class).setup().get();
        click(toStudent, R.id.businesss);
        waitForToast("您已成功切换学生！");
        assertEquals(2000, me.roleType);
        assertEquals("2000", NXSharedPreferencesUntilTools.INSTANCE.getRoleType());
        // With no category the switch still succeeds, then a dialog asks for the profile; the wait
        // covers it appearing after the toast.
        BackendRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tianxie).performClick();
        Intent guide = Ui.nextStarted(toStudent);
        assertEquals(NXRoleGuideTwo.class.getName(), guide.getComponent().getClassName());
        // getBooleanExtra defaults to false, so true proves the guide was told this is a switch.
        assertTrue(guide.getBooleanExtra("isswitch", false));
        // The -1 default means a missing type extra fails the comparison.
        assertEquals(NXRoleGuideOne.Companion.getSTU_TYPE(), guide.getIntExtra("type", -1));

        // an account that has no role yet has nothing to switch from
        Ui.freshDevice();
        // Role 0 is an account that has not chosen a role yet.
        User fresh = Session.signIn(backend.state(), NEW, 0, "小吴");
        SwitchMerchantActivity early = Robolectric.buildActivity(SwitchMerchantActivity.class).setup().get();
        click(early, R.id.businesss);
        waitForToast("请先选择身份");
        assertEquals(0, fresh.roleType);
        // The refused switch keeps the screen open and the role at 0.
        assertFalse(early.isFinishing());
    }

    @Test
    public void setsANewPasswordAfterTheSmsCheck() {
        User me = Session.signIn(backend.state(), OLD, 2000, "小周");
        Ui.freshDevice(); // the password is reset while logged out
        String code = backend.state().newSmsCode(OLD, "5"); // the code ForgetPasswordActivity had sent
        Intent intent = new Intent().putExtra("code", code).putExtra("userName", OLD);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        type(reset, R.id.etPassWord, "newpass88");
        type(reset, R.id.etPassWordAgain, "newpass89"); // not the same
        click(reset, R.id.tvComplete);
        waitForToast("两次输入密码不一致");
        // The mismatch changes nothing: the account keeps its earlier password.
        assertEquals("abc12345", me.password);

        type(reset, R.id.etPassWordAgain, "newpass88");
        click(reset, R.id.tvComplete);
        waitForToast("重置密码成功");
        // The second entry now matches the first, and the new password reaches the account.
        assertEquals("newpass88", me.password);
        assertNull("the code served once", backend.state().smsCode(OLD, "5"));
    }
}
