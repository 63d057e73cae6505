package com.minebex.jiu_minebex.pay;

/**
 * The answer of an Alipay order request (alipay/order): the signed order string to hand to
 * PayTask.payV2 in dates.
 */
public class AlipayBean {
    private String status;
    private String message;
    private String dates;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getDates() { return dates; }
    public void setDates(String dates) { this.dates = dates; }
}
