/*
 * Exercises the account endpoints through the app's own Retrofit services, with BaseModel's
 * observer, against the in-process backend. call turns each request into its body, map builds the
 * form with an empty token, and code asks the backend for an SMS code of a type and reads the code
 * back from its state. Each test registers or binds first, then checks which codes and passwords
 * the backend accepts, and that a status of 1001 marks success.
 */
package com.minebex.jiu_minebex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import com.cyrerio.library.network.NetWorks;
import com.cyrerio.library.network.Subscribe;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.NXRequestConstants;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.base.BaseModel;
import com.minebex.jiu_minebex.bean.LoginBean;
import com.minebex.jiu_minebex.testing.Http;
import io.reactivex.Observable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Registration, login, password reset and phone binding as the app sends them (MainPresenter, MainMode,
 * RelationPhonePresenter, ResetPasswordPresenter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRulesTest {
    /**
     * One phone number for all tests; BackendRule gives each test fresh state, so registering it
     * again does not clash.
     */
    private static final String PHONE = "13900000002";

    @Rule public final BackendRule backend = new BackendRule();

    /**
     * An empty anonymous subclass, built with null, gives the test getRetrofit and newObserver
     * without any presenter.
     */
    private final BaseModel model = new BaseModel(null) {};

    @Before
    public void setUp() {
        // The base URL has to be set before the first getRetrofit call, which is why it runs
        // before each test.
        NetWorks.setBaseUrl(NXRequestConstants.HOST);
    }

    /**
     * Applies the request to the Services, subscribes with the model's observer, and polls until a
     * callback has stored the body or "failed"; the AtomicReference carries the value across
     * threads, and a "failed" answer later makes status throw a JSONException.
     */
    private String call(Function<Services, Observable<String>> request) {
        AtomicReference<String> answer = new AtomicReference<>();
        model.setRetrofit(request.apply(model.getRetrofit())).subscribe(model.newObserver(new Subscribe() {
            @Override public void onReceive(String data, Gson gson) { answer.set(data); }
            @Override public void fail(String data, Gson gson) { answer.set("failed"); }
        }));
        BackendRule.waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    private static HashMap<String, Object> map(String... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", "");
        // Keys and values alternate, so an odd count throws an index error; a later "token" pair
        // would overwrite the empty one.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String status(String answer) throws Exception {
        return new JSONObject(answer).getString("status");
    }

    /**
     * Asserts the send succeeded before reading the code, so a refused send fails here rather than
     * as a wrong-code login later; types used are 1 register, 2 login, 5 reset.
     */
    private String code(String type) throws Exception {
        assertEquals("1001", status(call(s -> s.getAuthCode(map("mobile", PHONE, "shortMessageType", type)))));
        return backend.state().smsCode(PHONE, type);
    }

    private void register(String password) throws Exception {
        String code = code("1");
        assertEquals("1001", status(call(s -> s.register(
                map("userName", PHONE, "VCode", code, "userPassword", password, "invitationCode", "")))));
    }

    @Test
    public void registeredUserLogsInOverHttpsAsMainModeDoes() throws Exception {
        register("abc12345");
        RequestParams params = new RequestParams();
        params.put("userName", PHONE);
        params.put("userPassword", "abc12345");
        // Posts the password login directly, the same form MainMode sends, then checks the fresh
        // account has role type 0 and the token the backend stored.
        LoginBean login = new Gson().fromJson(Http.post("https://api.jobs.example/jwlcWeb/jwlc/phoneLogin", params), LoginBean.class);
        assertEquals("1001", login.getStatus());
        assertEquals(PHONE, login.getDates().getUserName());
        assertEquals(0, login.getDates().getRoleType());
        assertEquals(backend.state().user(PHONE).userToken, login.getDates().getUserToken());
        assertNotNull(login.getDates().getUserNickname());
    }

    @Test
    public void wrongPasswordOrCodeIsRefusedWithAMessage() throws Exception {
        register("abc12345");
        String wrong = call(s -> s.loginPhone(map("userName", PHONE, "userPassword", "abc12346")));
        assertNotEquals("1001", status(wrong));
        assertFalse(new JSONObject(wrong).getString("message").isEmpty());
        String unknown = call(s -> s.loginPhone(map("userName", "13900000003", "userPassword", "abc12345")));
        assertNotEquals("1001", status(unknown));

        // A registration code is type 1, so sending it to the login call, which takes type 2, must
        // be refused.
        String registerCode = code("1"); // a code of another type does not log in
        assertNotEquals("1001", status(call(s -> s.loginPhone(map("userName", PHONE, "VCode", registerCode)))));
        String loginCode = code("2");
        assertEquals("1001", status(call(s -> s.loginPhone(map("userName", PHONE, "VCode", loginCode)))));
        // Second use of the same login code is refused, so a code works only once.
        assertNotEquals("1001", status(call(s -> s.loginPhone(map("userName", PHONE, "VCode", loginCode))))); // used
    }

    @Test
    public void resetPasswordNeedsItsOwnCode() throws Exception {
        register("abc12345");
        String registerCode = code("1");
        assertNotEquals("1001", status(call(s -> s.resetPassword(
                map("userName", PHONE, "VCode", registerCode, "userPassword", "new12345")))));
        String resetCode = code("5");
        assertEquals("1001", status(call(s -> s.resetPassword(
                map("userName", PHONE, "VCode", resetCode, "userPassword", "new12345")))));
        assertEquals("1001", status(call(s -> s.loginPhone(map("userName", PHONE, "userPassword", "new12345")))));
    }

    @Test
    public void wechatLoginAsksForThePhoneUntilBound() throws Exception {
        // 1002 is the answer for a third-party id not yet bound to a phone; after bandRegister
        // with thirdType 1 the same id logs in with 1001.
        assertEquals("1002", status(call(s -> s.loginByWX(map("thirdId", "wx-1", "thirdNickname", "小明")))));
        String code = code("1");
        assertEquals("1001", status(call(s -> s.bandRegister(map("userName", PHONE, "thirdId", "wx-1", "thirdType", "1",
                "VCode", code, "thirdNickname", "小明", "invitationCode", "")))));
        LoginBean login = new Gson().fromJson(call(s -> s.loginByWX(map("thirdId", "wx-1"))), LoginBean.class);
        assertEquals("1001", login.getStatus());
        assertEquals("小明", login.getDates().getUserNickname());
    }
}
