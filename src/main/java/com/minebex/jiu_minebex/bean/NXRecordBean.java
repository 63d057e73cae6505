/*
 * Models the order-history response: the status/message envelope and dates, one DatesBean per
 * order. Each getter returns its field as stored and each setter overwrites it; no price, time or
 * state is checked or converted here.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The user's membership orders (alipay/geUserRecords): order number, membership name, price, creation time in epoch
 * milliseconds, period text and state text ("待支付", "支付失败", "支付成功").
 */
public class NXRecordBean {
    private String status;
    private String message;
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    public static class DatesBean {
        private String id;
        private String vipName;
        /**
         * A double, so a price such as 0.1 is held as the nearest binary value; format it before
         * display rather than printing the raw number.
         */
        private double price;
        private long createTime;
        private String orderDescription;
        /**
         * Plain text rather than a code, so an order's state can only be told apart by string
         * equality with values like those above; an unexpected text is kept as is.
         */
        private String orderStateName;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getVipName() { return vipName; }
        public void setVipName(String vipName) { this.vipName = vipName; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
        public String getOrderDescription() { return orderDescription; }
        public void setOrderDescription(String orderDescription) { this.orderDescription = orderDescription; }
        public String getOrderStateName() { return orderStateName; }
        public void setOrderStateName(String orderStateName) { this.orderStateName = orderStateName; }
    }
}
