package com.minebex.jiu_minebex.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (test code, small working replacement): the orders users place (weixin/wxpay,
 * alipay/order). An order stays unpaid: no payment service reaches this stand-in to tell it otherwise, and nothing
 * here marks an order paid.
 */
public final class OrderStore {
    public static final String UNPAID = "待支付";
    public static final String PAID = "支付成功";
    /** Order types as the app sends them: 0 a course (NXCourseOrderActivity), 1 a membership (PlacingOrderActivity). */
    public static final int COURSE = 0, MEMBERSHIP = 1;

    /** One order. */
    public static final class Order {
        public final String outTradeNo, uid, tid, name, period, channel;
        public final int type;
        public final double price;
        public final long createTime;
        /** The prepay id WeChat would answer with (WeChat orders only), else "". */
        public final String prepayId;
        /** {@link #UNPAID} until a payment service confirms the order, which none does here. */
        public String state = UNPAID;

        Order(String outTradeNo, String uid, int type, String tid, String name, String period, double price,
                String channel, String prepayId, long createTime) {
            this.outTradeNo = outTradeNo; this.uid = uid; this.type = type; this.tid = tid; this.name = name;
            this.period = period; this.price = price; this.channel = channel; this.prepayId = prepayId;
            this.createTime = createTime;
        }
    }

    private final List<Order> orders = new ArrayList<>();
    private int lastOrder;

    Order add(String uid, int type, String tid, String name, String period, double price, String channel,
            String prepayId) {
        long now = System.currentTimeMillis();
        Order o = new Order(String.format("%d%04d", now, ++lastOrder), uid, type, tid, name, period, price, channel,
                prepayId, now);
        orders.add(o);
        return o;
    }

    /** This user's order with this number, or null. */
    public Order order(String uid, String outTradeNo) {
        for (Order o : orders) if (o.uid.equals(uid) && o.outTradeNo.equals(outTradeNo)) return o;
        return null;
    }

    /** This user's orders, newest first. */
    public List<Order> orders(String uid) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) if (o.uid.equals(uid)) mine.add(0, o);
        return mine;
    }
}
