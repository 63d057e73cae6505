/*
 * Lazily creates one shared helper. initHMSAgent must run before getHMSToken, because it records
 * whether HMSAgent.init succeeded, and getHMSToken does nothing while that flag is false.
 */
package com.minebex.jiu_minebex.ui.msg;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.hyphenate.util.EMLog;

/**
 * 华为推送: 初始化 HMSAgent 并申请 token; token 由 push/HMSPushReceiver 收到后交给环信
 */
public class HMSPushHelper {
    private static final String TAG = "HMSPushHelper";
    private static HMSPushHelper instance;
    /**
     * False until initHMSAgent sees a successful init, and still false if init is never called.
     */
    private boolean isUseHMSPush;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(Application application) {
        isUseHMSPush = HMSAgent.init(application);
        EMLog.d(TAG, "HMS agent started: " + isUseHMSPush);
    }

    /**
     * The activity argument is not used by the token request.
     */
    public void getHMSToken(Activity activity) {
        if (!isUseHMSPush) return;
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                // Only the result code is logged here.
                EMLog.d(TAG, "get token: end code=" + rst);
            }
        });
    }
}
