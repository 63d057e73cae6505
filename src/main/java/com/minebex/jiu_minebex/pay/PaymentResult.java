package com.minebex.jiu_minebex.pay;

import java.util.Map;

/**
 * The outcome of PayTask.payV2, read from the map it answers: resultStatus ("9000" paid, "6001" cancelled, other
 * codes failed), result (the signed answer, JSON) and memo (the reason shown to the user).
 */
public class PaymentResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PaymentResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
    public String getMemo() { return memo; }
}
