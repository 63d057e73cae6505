/*
 * Covers the ways out of the membership card screen: the two clickable spans in its text, one
 * opening the agreement page and one dialing a sales number, and the order records screen, first
 * empty and then filled with orders. Helpers build the card screen and wait for its four prices,
 * place an Alipay order from a given price row and wait for the store to grow by one, and open the
 * records screen and wait until it shows either the empty view or some rows. Each started activity
 * is built from the intent recorded by the shadow. A paid order is produced by setting the stored
 * order's state directly.
 */
package com.minebex.jiu_minebex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.OrderStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.base.NXUserAgreementActivity;
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity;
import com.minebex.jiu_minebex.ui.me.mine.card.NXOrderRecordActivity;
import com.minebex.jiu_minebex.ui.me.mine.card.PlacingOrderActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The membership agreement and the sales line, and the order records and paying one, from MembershipCardActivity. */
@RunWith(RobolectricTestRunner.class)
public class MembershipCardLinksTest {
    @Rule public final BackendRule backend = new BackendRule();

    /**
     * The prices load asynchronously, so this waits until the adapter holds four items and then
     * idles so that getChildAt finds laid-out rows.
     */
    private static MembershipCardActivity card() {
        MembershipCardActivity card = Robolectric.buildActivity(MembershipCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembershipCardActivity.class)).setup().get();
        RecyclerView prices = card.findViewById(R.id.ptice_list);
        BackendRule.waitUntil(() -> prices.getAdapter().getItemCount() == 4);
        Views.idle();
        return card;
    }

    /** Orders the card at this row of the price list through Alipay, which answers unpaid. */
    private void placeOrder(MembershipCardActivity card, User user, int row) {
        ((RecyclerView) card.findViewById(R.id.ptice_list)).getChildAt(row).performClick();
        // The row click starts PlacingOrderActivity, which is then built from the recorded intent.
        PlacingOrderActivity placing = Robolectric.buildActivity(PlacingOrderActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // Alipay is selected before pay is pressed; the order is still placed even though the
        // payment stays unpaid.
        placing.findViewById(R.id.zhifubao_linear).performClick();
        placing.findViewById(R.id.pay_tv).performClick();
        // Computes the target as one more order than the store holds when this line runs, then
        // waits for the store to reach it.
        int placed = backend.state().part(OrderStore.class).orders(user.id).size() + 1;
        BackendRule.waitUntil(() -> backend.state().part(OrderStore.class).orders(user.id).size() == placed);
        Views.idle();
    }

    /**
     * Returns the text of the TextView with this id inside a row or window; an id that is not a
     * TextView throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for either outcome of loading, the empty view or at least one row, because waiting for
     * only one of them would never end on the other.
     */
    private static NXOrderRecordActivity records(MembershipCardActivity card) {
        card.findViewById(R.id.jiaoyijilu).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(NXOrderRecordActivity.class.getName(), intent.getComponent().getClassName());
        NXOrderRecordActivity records = Robolectric.buildActivity(NXOrderRecordActivity.class, intent).setup().get();
        BackendRule.waitUntil(() -> records.findViewById(R.id.noData).getVisibility() == View.VISIBLE
                || ((RecyclerView) records.findViewById(R.id.listiew)).getAdapter().getItemCount() > 0);
        Views.idle();
        return records;
    }

    @Test
    public void theAgreementLinkOpensTheMembershipAgreementAndTheNumberDialsSales() {
        Session.signIn(backend.state(), "13900001611", 2000, "小明");
        MembershipCardActivity card = card();
        TextView links = card.findViewById(R.id.wenzi);
        // The text holds exactly two clickable spans in text order: the agreement link first, then
        // the phone number.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);

        // Spans are clicked directly with the TextView as the widget, instead of simulating a tap
        // at screen coordinates.
        spans[0].onClick(links);
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(NXUserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        NXUserAgreementActivity agreement = Robolectric.buildActivity(NXUserAgreementActivity.class, intent).setup().get();
        // titlse is the id of the agreement screen's title view, and the WebView's last loaded URL
        // shows which page was opened.
        assertEquals("会员服务协议", text(agreement.getWindow().getDecorView(), R.id.titlse));
        assertEquals("http://www.agreement-site.example/service.html",
                shadowOf((WebView) agreement.findViewById(R.id.nx_user_agree_webview)).getLastLoadedUrl());

        spans[1].onClick(links);
        Intent dial = shadowOf(card).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
        // permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4005550100", dial.getDataString());
    }

    @Test
    public void theRecordsListTheUsersUnpaidOrdersNewestFirst() {
        User user = Session.signIn(backend.state(), "13900001612", 2000, "小明");
        MembershipCardActivity card = card();
        // none yet: the empty view
        NXOrderRecordActivity empty = records(card);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noData).getVisibility());

        // a month card, then a quarter card, both through Alipay, which answers unpaid
        for (int i = 0; i < 2; i++) placeOrder(card, user, i);

        NXOrderRecordActivity records = records(card);
        RecyclerView list = records.findViewById(R.id.listiew);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, records.findViewById(R.id.noData).getVisibility());
        // Newest first: the quarter card, placed second, is row 0.
        View newest = list.getChildAt(0), older = list.getChildAt(1);
        assertEquals("季卡", text(newest, R.id.vipName));
        // Prices are shown with a currency sign and two decimals, from the backend's 78 and 30.
        assertEquals("￥78.00", text(newest, R.id.price));
        assertEquals("支付状态：待支付", text(newest, R.id.orderStateName));
        assertEquals("月卡", text(older, R.id.vipName));
        assertEquals("￥30.00", text(older, R.id.price));
        assertEquals("支付状态：待支付", text(older, R.id.orderStateName));
        // Store index 0 is also the newest order, so its trade number matches the top row.
        assertEquals("订单编号：" + backend.state().part(OrderStore.class).orders(user.id).get(0).outTradeNo,
                text(newest, R.id.order_id));

        // "去支付" on an unpaid order offers the two ways to pay
        assertEquals("去支付", text(newest, R.id.pay));
        // Pay on an unpaid row opens a dialog in which both payment choices are visible.
        newest.findViewById(R.id.pay).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.zhifupay).getVisibility());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.weixinpay).getVisibility());
    }

    @Test
    public void aPaidOrderHasNoPayButtonAndAnUnpaidOneShownAfterItOnARefreshHasOne() {
        User user = Session.signIn(backend.state(), "13900001613", 2000, "小明");
        MembershipCardActivity card = card();
        placeOrder(card, user, 0);
        // The stored order is changed in place to PAID before the records screen is opened, so the
        // screen reads it on load.
        backend.state().part(OrderStore.class).orders(user.id).get(0).state = OrderStore.PAID; // as a payment service confirms it

        NXOrderRecordActivity records = records(card);
        RecyclerView list = records.findViewById(R.id.listiew);
        assertEquals("支付状态：支付成功", text(list.getChildAt(0), R.id.orderStateName));
        // A paid row hides its pay button entirely rather than disabling it.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.pay).getVisibility());

        // a quarter card, left unpaid, then a pull down on the records: the unpaid order comes first
        placeOrder(card, user, 1);
        // The records screen was opened before the second order existed, so a pull-down refresh is
        // needed to load it, and the wait then confirms two rows.
        Views.pullDown(records.findViewById(R.id.refresh_smart));
        BackendRule.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The adapter has grown, but new child views exist only after layout, so the list is laid
        // out before getChildAt.
        Views.layOut(list);
        // The unpaid quarter order is newer, so it sits above the paid month order.
        View unpaid = list.getChildAt(0), paid = list.getChildAt(1);
        assertEquals("支付状态：待支付", text(unpaid, R.id.orderStateName));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay).getVisibility());
        assertEquals("支付状态：支付成功", text(paid, R.id.orderStateName));
        assertEquals(View.GONE, paid.findViewById(R.id.pay).getVisibility());
    }
}
