/*
 * A plain data holder for a pay-order answer: a status and message plus a nested ResultBean
 * carrying the values a payment request is built from. Every field is a string read and written
 * through plain accessors with no checks, so result stays null whenever the answer has none.
 */
package com.minebex.jiu_minebex.pay;

/**
 * The answer of a WeChat pay order request (weixin/wxpay): the prepaid order's fields for PayReq in result, or no
 * result and the reason in message.
 */
public class WeChatBean {
    private String status;
    private String message;
    /**
     * Null when the answer carries no order, so it must be checked before any of its fields are
     * read.
     */
    private ResultBean result;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Java reserves the word package, so the field that holds that value cannot take its name.
         */
        private String packageValue;
        private String nonceStr;
        /**
         * Kept as text even though it is a time, so no parsing or rounding touches it before it is
         * passed on.
         */
        private String timeStamp;
        private String sign;
        /** The app's own order number, with which the order is looked up after paying. */
        private String outTradeNo;

        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getPartnerId() { return partnerId; }
        public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
        public String getPrepayId() { return prepayId; }
        public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
        public String getPackageValue() { return packageValue; }
        public void setPackageValue(String packageValue) { this.packageValue = packageValue; }
        public String getNonceStr() { return nonceStr; }
        public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
        public String getTimeStamp() { return timeStamp; }
        public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
        public String getOutTradeNo() { return outTradeNo; }
        public void setOutTradeNo(String outTradeNo) { this.outTradeNo = outTradeNo; }
    }
}
