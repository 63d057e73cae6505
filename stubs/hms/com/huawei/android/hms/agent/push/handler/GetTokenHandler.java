/*
 * Stand-in for the Huawei HMSAgent source (com.huawei.android.hms.agent.push.handler), which the registry does
 * not serve: a plain stand-in. onResult gets 0 on success, any other code on failure.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
