/*
 * Exercises the backend's rules directly through HTTP posts under Robolectric, without any screen.
 * Each request is sent with Http.post to one fixed host and its body is parsed as JSON; the
 * assertions read the status, message and list fields, along with the backend's OrderStore and
 * User objects. signedIn creates a user and logs them in, as adds that user's uid and token to the
 * key-value pairs, and order adds the card fields on top of as. The tests cover a stale token,
 * prices taken from the server, who may see an order, orders staying unpaid, and refusals of empty
 * input.
 */
package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.OrderStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Http;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the Me tab's screens rest on, as the stand-in applies them to the requests the app sends: the login check,
 * the price the backend knows, what can be bought, an order is only its owner's and stays unpaid, and the refusals
 * the screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeRulesTest {
    /**
     * Every path below is joined directly to this base, so paths are written without a leading
     * slash.
     */
    private static final String HOST = "https://api.service.example/jwlcWeb/";

    @Rule public final BackendRule backend = new BackendRule();

    /**
     * Parses the body returned by Http.post as a JSON object. A body that is not a JSON object
     * makes the constructor throw JSONException, which fails the test.
     */
    private JSONObject post(String path, RequestParams params) throws Exception {
        return new JSONObject(Http.post(HOST + path, params));
    }

    /**
     * Adds the user to the backend state and logs them in there; no app screen or device state is
     * involved.
     */
    private User signedIn(String phone, String nickname) {
        User u = backend.state().addUser(phone, nickname);
        backend.state().login(u);
        return u;
    }

    /**
     * Reads the varargs two at a time, key then value, after uid and token. For example, as(u,
     * "tid", "m3") sends uid, token and tid=m3. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private static RequestParams as(User u, String... keysAndValues) {
        RequestParams p = new RequestParams("uid", u.id, "token", u.userToken);
        for (int i = 0; i < keysAndValues.length; i += 2) p.put(keysAndValues[i], keysAndValues[i + 1]);
        return p;
    }

    private static RequestParams order(User u, String tid, String type, String totalFee) {
        // Every order carries the same card name; tid selects the card, while type and totalFee
        // are the values the request claims.
        return as(u, "tid", tid, "type", type, "totalFee", totalFee, "name", "会员卡");
    }

    @Test
    public void theMeTabsRequestsNeedTheCurrentLoginWhileThePricesDoNot() throws Exception {
        User u = signedIn("13900001651", "小明");
        String old = u.userToken;
        // The second login issues a new token, which makes old stale, and each request in the loop
        // uses old.
        backend.state().login(u); // a later login replaces the token
        for (String path : new String[] {"userInfo/updUserHeadPortrait", "userInfo/updNickname", "send/feedback/message",
                "weixin/wxpay", "alipay/order", "weixin/queryOrder", "alipay/checkAlipay", "alipay/geUserRecords",
                "project/queryThinkTankByUid"}) {
            // Each of the nine paths answers status 1010 to the stale token; the path is passed as
            // the assertion message so a failure names it.
            assertEquals(path, "1010", post(path, new RequestParams("uid", u.id, "token", old)).getString("status"));
        }
        // The price list is fetched with no uid or token at all and still succeeds with four
        // entries.
        JSONObject prices = post("alipay/getPayPrice", new RequestParams());
        assertEquals("1001", prices.getString("status"));
        assertEquals(4, prices.getJSONArray("dates").length());
    }

    @Test
    public void ordersAreAtTheBackendsPriceStayUnpaidAndAreTheirOwnersOnly() throws Exception {
        User u = signedIn("13900001652", "小明"), other = signedIn("13900001653", "小红");
        // Two cards are accepted: m3 with a claimed fee of 0.01, then m1 with 30.
        assertEquals("1001", post("alipay/order", order(u, "m3", "1", "0.01")).getString("status"));
        assertEquals("1001", post("weixin/wxpay", order(u, "m1", "1", "30")).getString("status"));
        // an unknown card and a free course are not sold
        JSONObject unknown = post("alipay/order", order(u, "m99", "1", "1"));
        assertEquals("500", unknown.getString("status"));
        assertEquals("会员卡不存在", unknown.getString("message"));
        // The type 0 item tt101 at fee 0 is refused with status 500.
        assertEquals("500", post("weixin/wxpay", order(u, "tt101", "0", "0")).getString("status"));

        OrderStore store = backend.state().part(OrderStore.class);
        // Only the two accepted orders are stored; the refused requests add nothing.
        assertEquals(2, store.orders(u.id).size());
        // The list is newest first, so index 1 is the m3 order placed first.
        OrderStore.Order quarter = store.orders(u.id).get(1);
        assertEquals(78.0, quarter.price, 0); // not the 0.01 the request claimed
        // Both payment checks tell the owner the order is unpaid, and answer another user as if
        // the order did not exist.
        for (String check : new String[] {"alipay/checkAlipay", "weixin/queryOrder"}) {
            JSONObject mine = post(check, as(u, "outTradeNo", quarter.outTradeNo));
            assertEquals("500", mine.getString("status"));
            assertEquals("订单未支付", mine.getString("message"));
            assertEquals("订单不存在", post(check, as(other, "outTradeNo", quarter.outTradeNo)).getString("message"));
        }
        // Each user's records list only their own orders: two for u and none for other.
        assertEquals(2, post("alipay/geUserRecords", as(u)).getJSONArray("dates").length());
        assertEquals(0, post("alipay/geUserRecords", as(other)).getJSONArray("dates").length());
        // Placing orders alone leaves the member level at 0.
        assertEquals(0, u.memberLevel);
    }

    @Test
    public void anEmptyNicknameFeedbackOrAvatarAndAnUnknownListAreRefused() throws Exception {
        User u = signedIn("13900001654", "小明");
        // The empty nickname is refused and the stored nickname stays unchanged.
        assertEquals("昵称不能为空", post("userInfo/updNickname", as(u, "userNickname", "")).getString("message"));
        assertEquals("小明", u.nickname);
        assertEquals("反馈内容不能为空", post("send/feedback/message", as(u, "feedbackValue", "")).getString("message"));
        // An avatar update that sends no image is refused.
        assertEquals("请选择头像图片", post("userInfo/updUserHeadPortrait", as(u)).getString("message"));
        // A type the backend does not know is answered with status 500.
        assertEquals("500", post("project/queryThinkTankByUid", as(u, "type", "7")).getString("status"));
    }
}
