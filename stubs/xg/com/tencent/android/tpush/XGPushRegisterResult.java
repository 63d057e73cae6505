/*
 * Stand-in for Tencent XG push 4.x (com.tencent.android.tpush), which the registry does not serve: a plain
 * stand-in with the members the app calls. There is no XG service here: registration answers with a local
 * device token, and nothing arrives by itself.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult[token=" + token + "]";
    }
}
