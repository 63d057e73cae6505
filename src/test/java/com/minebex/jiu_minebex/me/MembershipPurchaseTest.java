/*
 * Follows one membership purchase from the card screen to the order screen, paying for the quarter
 * card twice, first through Alipay and then through WeChat, and neither payment completes. Both
 * attempts still create orders in the backend's OrderStore for card m3 at the backend's price of
 * 78 with state UNPAID. The order screen stays open and the user's member level stays 0.
 */
package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.OrderStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity;
import com.minebex.jiu_minebex.ui.me.mine.card.PlacingOrderActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buy a membership card (MembershipCardActivity → PlacingOrderActivity → Alipay / WeChat). */
@RunWith(RobolectricTestRunner.class)
public class MembershipPurchaseTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void aPurchaseThroughAlipayOrWeChatEndsUnpaidAndMembershipStaysOff() {
        User user = Session.signIn(backend.state(), "13900001601", 2000, "小明");
        MembershipCardActivity card = Robolectric.buildActivity(MembershipCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembershipCardActivity.class)).setup().get();
        RecyclerView prices = card.findViewById(R.id.ptice_list);
        // The prices load asynchronously; waiting for four items and then idling makes row 1 exist
        // as a child view.
        BackendRule.waitUntil(() -> prices.getAdapter().getItemCount() == 4);
        Views.idle();
        // Row 1 is the quarter card, shown at 78.00.
        assertEquals("季卡", ((TextView) prices.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("78.00", ((TextView) prices.getChildAt(1).findViewById(R.id.price)).getText().toString());

        prices.getChildAt(1).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(PlacingOrderActivity.class.getName(), intent.getComponent().getClassName());
        PlacingOrderActivity placing = Robolectric.buildActivity(PlacingOrderActivity.class, intent).setup().get();
        // The order screen shows the price as a double, 78.0, unlike the two decimals in the list.
        assertEquals("78.0元 确认支付", ((TextView) placing.findViewById(R.id.pay_tv)).getText().toString());

        // Alipay: the order is placed, Alipay answers unpaid and the screen says so
        placing.findViewById(R.id.zhifubao_linear).performClick();
        // Choosing Alipay and pressing pay places an order, and the toast reports that Alipay is
        // unavailable and the order unpaid.
        placing.findViewById(R.id.pay_tv).performClick();
        Screens.waitForToast("支付宝不可用：未安装支付宝客户端，订单未支付");
        // WeChat: the order is placed; no WeChat app answers
        placing.findViewById(R.id.weixin_lkayoiut).performClick();
        // The WeChat path gives no toast to wait on, so the test waits until the store holds both
        // orders.
        placing.findViewById(R.id.pay_tv).performClick();
        OrderStore orders = backend.state().part(OrderStore.class);
        BackendRule.waitUntil(() -> orders.orders(user.id).size() == 2);
        Views.idle();

        List<OrderStore.Order> mine = orders.orders(user.id);
        // Newest first: the WeChat order, placed second, is at index 0.
        assertEquals("weixin", mine.get(0).channel);
        assertEquals("alipay", mine.get(1).channel);
        for (OrderStore.Order o : mine) {
            assertEquals("m3", o.tid);
            // Both orders carry the backend's card and price, whatever the screen sent.
            assertEquals(78.0, o.price, 0);
            assertEquals(OrderStore.UNPAID, o.state);
        }
        assertFalse("the order screen stays open", placing.isFinishing());
        assertEquals("membership stays off", 0, user.memberLevel);
    }
}
