/*
 * A plain data holder for a membership-price answer: the top level has a status and message, and
 * dates holds one DatesBean per offer. Each field has only a getter and setter, with no checks or
 * defaults beyond Java's own.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

/**
 * The membership offers (alipay/getPayPrice): type 0 one month, 1 three months, 2 half a year, 3 a year, each with
 * its name, price, and for the longer ones the discount, monthly average and saving texts.
 */
public class XNMemberBean {
    private String status;
    private String message;
    /**
     * Null until set; the type of each entry, not its position, tells which period an offer
     * covers.
     */
    private List<DatesBean> dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DatesBean> getDates() { return dates; }
    public void setDates(List<DatesBean> dates) { this.dates = dates; }

    public static class DatesBean {
        private String id;
        /**
         * Unset, type is 0, which is also the one-month code, so an offer whose type was never set
         * reads as one month.
         */
        private int type;
        private String name;
        /**
         * A double, so a price such as 0.1 may not be exact; it is 0.0 when never set.
         */
        private double price;
        /**
         * Kept as text and shown as given; like monthlyAverage and rebate it stays null for an
         * offer that has none.
         */
        private String discount;
        private String monthlyAverage;
        private String rebate;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getDiscount() { return discount; }
        public void setDiscount(String discount) { this.discount = discount; }
        public String getMonthlyAverage() { return monthlyAverage; }
        public void setMonthlyAverage(String monthlyAverage) { this.monthlyAverage = monthlyAverage; }
        public String getRebate() { return rebate; }
        public void setRebate(String rebate) { this.rebate = rebate; }
    }
}
