/*
 * Drives each log-in path end to end under Robolectric: a test opens MainActivity after
 * Screens.freshDevice, reaches LoginPop through Screens, types and clicks, then reads the results
 * back from backend.state() and the app's preferences. Requests answer asynchronously, so tests
 * wait on toasts, view state or backend fields instead of asserting at once. Each flow sends a
 * wrong input first and checks that nothing was stored, then sends the right one. assertLoggedInAs
 * is the shared end check for the token, uid and phone, the chat log-in and the push token that a
 * successful log-in leaves behind.
 */
package com.minebex.jiu_minebex.account;

import static com.minebex.jiu_minebex.account.Screens.click;
import static com.minebex.jiu_minebex.account.Screens.type;
import static com.minebex.jiu_minebex.account.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import com.hyphenate.chat.EMClient;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideOne;
import com.minebex.jiu_minebex.ui.login.ForgetPasswordActivity;
import com.minebex.jiu_minebex.ui.login.RelationPhoneActivity;
import com.minebex.jiu_minebex.ui.login.RelationPhoneLoginActivity;
import com.minebex.jiu_minebex.ui.main.MainActivity;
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
 * Logging in through the screens MainActivity opens: the Me tab's nickname opens LoginPop, which
 * switches to RegisterPop, to the WeChat sign-in and to the password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";
    /**
     * The toast every flow here ends with, except the phone binding after WeChat, whose screen
     * shows a different name inside the brackets and so spells its own text.
     */
    private static final String SUCCESS = "登录成功！现在去开启您的【示例兼职】时代！";

    /**
     * state() is both seeded by the tests (addUser, login) and read back by them (smsCode, user,
     * users), so one object carries the server side of each scenario.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Screens.freshDevice();
    }

    /** The session the app keeps after a log-in, the chat log-in and the push binding, as MainActivity does them. */
    private void assertLoggedInAs(User user) {
        // The token and uid must be the server's current ones for this User, not just any
        // non-empty value.
        assertEquals(user.userToken, NXSharedPreferencesUntilTools.INSTANCE.getUserToken());
        assertEquals(user.id, NXSharedPreferencesUntilTools.INSTANCE.getUid());
        assertEquals(PHONE, NXSharedPreferencesUntilTools.INSTANCE.getUserPhone());
        // The chat log-in runs after the app's own log-in answers, so it is polled rather than
        // checked once.
        BackendRule.waitUntil(() -> user.id.equals(EMClient.getInstance().getCurrentUser()));
        String device = NXSharedPreferencesUntilTools.INSTANCE.getXGToken();
        // Checked before the wait so that a blank device token can't pass by equalling a blank
        // push token on the server.
        assertFalse("XG gave the device a token", device.isEmpty());
        // The push binding is a separate request sent after log-in; the server's stored token must
        // become the one the device holds.
        BackendRule.waitUntil(() -> device.equals(user.pushToken));
    }

    @Test
    public void logsInWithAnSmsCode() {
        MainActivity main = Screens.openMain();
        PopupWindow pop = Screens.openLoginPop(main);
        View root = pop.getContentView();
        type(root, R.id.etPhone, PHONE);
        click(root, R.id.tvGetCode);
        // The button disables only once the code request was answered, so after this wait the
        // backend has issued the code and smsCode won't return null.
        BackendRule.waitUntil(() -> !root.findViewById(R.id.tvGetCode).isEnabled()); // the code's answer: it counts down
        // The log-in screen's codes are stored under type "2"; registration and phone binding use
        // "1" and the password reset "5", so each test reads with its own screen's type.
        String code = backend.state().smsCode(PHONE, "2");

        // Always differs from the issued code: if the issued code is 000000 the test types 111111,
        // otherwise 000000.
        type(root, R.id.etCode, code.equals("000000") ? "111111" : "000000"); // a wrong code
        click(root, R.id.tvLogin);
        waitForToast("验证码错误");
        assertTrue(pop.isShowing());
        // The rejected code left no token behind.
        assertEquals("", NXSharedPreferencesUntilTools.INSTANCE.getUserToken());

        type(root, R.id.etCode, code);
        click(root, R.id.tvLogin);
        waitForToast(SUCCESS);
        assertFalse(pop.isShowing());
        // The account is read only after success because the code log-in is what creates it.
        User user = backend.state().user(PHONE); // a code log-in opens the account
        assertNotNull(user);
        assertLoggedInAs(user);
        // a new account has no role yet: the onboarding starts
        Intent next = Screens.nextStarted(main);
        assertEquals(NXRoleGuideOne.class.getName(), next.getComponent().getClassName());
        // null shows the successful log-in consumed the code, so it can't be replayed.
        assertNull(backend.state().smsCode(PHONE, "2")); // the code served once
    }

    @Test
    public void logsInWithThePassword() {
        // A second account owns the password zzz12345, so the later wrong attempt uses a real
        // password and shows that passwords are checked against the typed phone's account only.
        backend.state().addUser("13800000002", "别人").password = "zzz12345";
        User user = backend.state().addUser(PHONE, "老用户");
        user.password = "abc12345";
        // With roleType 2000 the user already has a role, so this test checks the role and
        // nickname copied into preferences rather than an onboarding screen.
        user.roleType = 2000;
        MainActivity main = Screens.openMain();
        View root = Screens.openLoginPop(main).getContentView();
        click(root, R.id.tvAccount); // "账号密码登录"
        // In password mode the get-code button turns into the forgot-password link and etCode
        // becomes the password field, which is why the password is typed into etCode.
        assertEquals("忘记密码？", Screens.text(root, R.id.tvGetCode));
        type(root, R.id.etPhone, PHONE);

        // Five characters fail the app's 8-10 rule before any request, so the toast exists
        // immediately and is read directly instead of waited for.
        type(root, R.id.etCode, "abc12"); // too short: the app refuses it itself
        click(root, R.id.tvLogin);
        assertEquals("请输入8-10位英文或数字组成的密码", ShadowToast.getTextOfLatestToast());
        type(root, R.id.etCode, "zzz12345"); // another account's password
        click(root, R.id.tvLogin);
        waitForToast("密码错误");
        assertEquals("", NXSharedPreferencesUntilTools.INSTANCE.getUserToken());

        type(root, R.id.etCode, "abc12345");
        click(root, R.id.tvLogin);
        waitForToast(SUCCESS);
        assertLoggedInAs(user);
        assertEquals("2000", NXSharedPreferencesUntilTools.INSTANCE.getRoleType());
        assertEquals("老用户", NXSharedPreferencesUntilTools.INSTANCE.getNickName());
    }

    @Test
    public void registersAndIsLoggedInAutomatically() {
        User friend = backend.state().addUser("13800000009", "介绍人");
        MainActivity main = Screens.openMain();
        // The register link replaces LoginPop with RegisterPop, which is then found as the latest
        // popup.
        click(Screens.openLoginPop(main).getContentView(), R.id.tvToLogin); // "注册"
        PopupWindow pop = Screens.latestPopup();
        View root = pop.getContentView();
        type(root, R.id.etPhone, PHONE);
        click(root, R.id.tvGetCode);
        BackendRule.waitUntil(() -> backend.state().smsCode(PHONE, "1") != null);
        type(root, R.id.etCode, backend.state().smsCode(PHONE, "1"));
        type(root, R.id.etPassWord, "abc12345");
        type(root, R.id.etPassWord_two, "abc12354"); // mistyped
        // The friend's invitation code ties the new account to the friend, checked later through
        // invitedBy.
        type(root, R.id.et_invetions, friend.invitationCode);
        click(root, R.id.tvRegister);
        // The mismatch is caught on the device, so the backend still has no account for the phone.
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().user(PHONE));

        type(root, R.id.etPassWord_two, "abc12345");
        click(root, R.id.tvRegister);
        waitForToast(SUCCESS);
        User user = backend.state().user(PHONE);
        assertEquals("abc12345", user.password);
        assertEquals(friend.invitationCode, user.invitedBy);
        assertFalse(pop.isShowing());
        assertLoggedInAs(user);
        assertEquals(NXRoleGuideOne.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void wechatSignInSaysWechatIsMissing() {
        MainActivity main = Screens.openMain();
        PopupWindow pop = Screens.openLoginPop(main);
        click(pop.getContentView(), R.id.wx_group);
        waitForToast("您没有安装微信，请选择其他的登录方式");
        assertFalse(pop.isShowing());
        assertFalse(NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        assertTrue(backend.state().users().isEmpty());
    }

    @Test
    public void linksAPhoneAfterTheFirstWechatSignIn() {
        MainActivity main = Screens.openMain();
        // what MainMode.loginByWX opens when jwlc/sIWLogin answers 1002 (a WeChat account not bound yet)
        Intent bind = new Intent(main, RelationPhoneActivity.class).putExtra("threadId", "wx-openid-7")
                .putExtra("thirdNickname", "微信小明").putExtra("ivUrl", "http://api.app.example/web/head.png");
        // setup() runs create, start and resume, so the views exist before typing.
        RelationPhoneActivity first = Robolectric.buildActivity(RelationPhoneActivity.class, bind).setup().get();
        type(first, R.id.etPhone, PHONE);
        click(first, R.id.tvNext);
        // The next screen gets the typed phone and the third-party id; the id must travel on so
        // the binding lands on the WeChat account.
        Intent next = Screens.nextStarted(first);
        assertEquals(RelationPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-openid-7", next.getStringExtra("threadId"));

        RelationPhoneLoginActivity second = Robolectric.buildActivity(RelationPhoneLoginActivity.class, next).setup().get();
        assertEquals(PHONE, Screens.text(second, R.id.etPhone));
        click(second, R.id.tvGetCode);
        BackendRule.waitUntil(() -> backend.state().smsCode(PHONE, "1") != null);
        String code = backend.state().smsCode(PHONE, "1");
        type(second, R.id.etCode, code);
        // Five characters fail the app's six-character check before sending; the field is cleared
        // again next, which the app accepts as no invitation.
        type(second, R.id.ev_invitaion, "12345"); // an invitation code is 6 characters
        click(second, R.id.tvNext);
        assertEquals("邀请码6位", ShadowToast.getTextOfLatestToast());
        type(second, R.id.ev_invitaion, "");
        type(second, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        click(second, R.id.tvNext);
        waitForToast("验证码错误");
        // The wrong code bound nothing to the WeChat id.
        assertNull(backend.state().userByThirdId("wx-openid-7"));

        type(second, R.id.etCode, code);
        click(second, R.id.tvNext);
        waitForToast("登录成功！现在去开启您的【珊瑚兼职】时代！");
        User user = backend.state().userByThirdId("wx-openid-7");
        assertEquals(PHONE, user.phone);
        assertEquals("微信小明", user.nickname);
        assertLoggedInAs(user);
        // Both binding screens finish once the account is bound, and the onboarding is started
        // from MainActivity because the new account has no role.
        assertTrue("the binding screens close", second.isFinishing() && first.isFinishing());
        assertEquals(NXRoleGuideOne.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void resetsAForgottenPasswordAndLogsInWithIt() {
        User user = backend.state().addUser(PHONE, "老用户");
        user.password = "abc12345";
        MainActivity main = Screens.openMain();
        View root = Screens.openLoginPop(main).getContentView();
        click(root, R.id.tvAccount);
        // In password mode this button shows "忘记密码？" and opens a dialog rather than requesting a
        // code.
        click(root, R.id.tvGetCode); // "忘记密码？"
        Dialog forgot = ShadowDialog.getLatestDialog();
        assertTrue(forgot.isShowing());
        forgot.findViewById(R.id.tvRetrievePassword).performClick(); // "找回密码"
        Intent next = Screens.nextStarted(main);
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        type(reset, R.id.etPhone, PHONE);
        click(reset, R.id.tvGetCode);
        BackendRule.waitUntil(() -> backend.state().smsCode(PHONE, "5") != null);
        type(reset, R.id.etCode, backend.state().smsCode(PHONE, "5"));
        // Seven characters fail the reset screen's 8-10 rule on the device, so this toast also
        // appears without a request.
        type(reset, R.id.et_pwd, "new1234");
        type(reset, R.id.et_pwd_two, "new1234");
        click(reset, R.id.tvNext);
        assertEquals("密码为8-10英文、数字！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_pwd, "new12345");
        type(reset, R.id.et_pwd_two, "new12345");
        click(reset, R.id.tvNext);
        waitForToast("重置密码成功");
        // The backend stored the new password on the same User object the test holds.
        assertEquals("new12345", user.password);
        assertTrue(reset.isFinishing());

        // MainActivity opens the log-in again, where the new password works
        Screens.idle(600);
        PopupWindow again = Screens.latestPopup();
        assertTrue(again.isShowing());
        View login = again.getContentView();
        click(login, R.id.tvAccount);
        type(login, R.id.etPhone, PHONE);
        type(login, R.id.etCode, "new12345");
        click(login, R.id.tvLogin);
        waitForToast(SUCCESS);
        assertLoggedInAs(user);
    }
}
