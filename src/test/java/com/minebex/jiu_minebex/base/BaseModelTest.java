/*
 * Sends one getAuthCode request through BaseModel's Retrofit setup to the backend that BackendRule
 * runs, recording each Subscribe callback in events and the thread of each onReceive in threads.
 * requestCode builds the request map, subscribes with model.newObserver and runs the main looper
 * until "complete" is recorded. The served request must give receive then complete on the main
 * thread and a six-digit code in the backend. An unserved path and a refused connection must both
 * give complete followed by fail with null data.
 */
package com.minebex.jiu_minebex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import com.cyrerio.library.network.NetWorks;
import com.cyrerio.library.network.Subscribe;
import com.google.gson.Gson;
import com.minebex.jiu_minebex.NXRequestConstants;
import com.minebex.jiu_minebex.backend.BackendRule;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Retrofit call of the app, as BaseModel builds it, ends in its Subscribe on the main thread, or in fail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseModelTest {
    /**
     * Starts and resets the backend before each test and drains late answers after it, so no
     * callback of one test is recorded in the next.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /**
     * Callbacks in the order they ran, so the tests can assert sequence as well as content.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    /** A model like the app's (MainMode.getAuthCode). */
    private final BaseModel model = new BaseModel(null) {};

    private final Subscribe subscribe = new Subscribe() {
        @Override public void onReceive(String data, Gson gson) { events.add("receive " + data); threads.add(Thread.currentThread()); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void fail(String data, Gson gson) { events.add("fail " + data); }
    };

    @Before
    public void setUp() {
        // setUp runs before each test body, so the failure tests can replace this base URL inside
        // the test.
        NetWorks.setBaseUrl(NXRequestConstants.HOST);
    }

    private void requestCode(String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("shortMessageType", "2");
        // Sends mobile and shortMessageType "2"; the backend keys the code it stores by both,
        // which is why smsCode is later read with "2".
        model.setRetrofit(model.getRetrofit().getAuthCode(map)).subscribe(model.newObserver(subscribe));
        // The wait stops at "complete" and fails the test after BackendRule.TIMEOUT_MS (10 000
        // ms); in the failure tests the asserts expect "fail null" to follow it in the list.
        BackendRule.waitUntil(() -> events.contains("complete"));
    }

    @Test
    public void answerReachesSubscribeOnTheMainThread() throws Exception {
        requestCode("13800000001");
        assertEquals(2, events.size());
        // Strips the "receive " prefix that onReceive added, leaving the body's JSON.
        assertEquals("1001", new JSONObject(events.get(0).substring("receive ".length())).getString("status"));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        assertTrue(backend.state().smsCode("13800000001", "2").matches("\\d{6}"));
    }

    @Test
    public void unservedPathEndsInFail() {
        // A root the backend serves nothing under, so the call fails without the request being
        // answered.
        NetWorks.setBaseUrl("http://api.service.example/noSuchRoot/");
        requestCode("13800000001");
        assertEquals(List.of("complete", "fail null"), events);
        assertNull(backend.state().smsCode("13800000001", "2"));
    }

    @Test
    public void refusedConnectionEndsInFail() {
        // Nothing listens on port 1 of localhost, so the connection is refused before any request
        // is sent.
        NetWorks.setBaseUrl("http://localhost:1/jwlcWeb/");
        requestCode("13800000001");
        assertEquals(List.of("complete", "fail null"), events);
    }
}
