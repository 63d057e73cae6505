/*
 * Stand-in for the Huawei HMSAgent source (com.huawei.android.hms.agent), which the registry does not serve: a
 * plain stand-in with the members the app calls. There is no HMS service here: the agent does not start and a
 * token request reports that HMS is not available, delivering no token.
 */
package com.huawei.android.hms.agent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** The result code a token request gets when HMS is not installed (any non-zero code is a failure). */
    private static final int HMS_NOT_AVAILABLE = 1;

    private HMSAgent() {
    }

    /** Returns false: HMS is not installed on this device, so the agent cannot start. */
    public static boolean init(Application app) {
        return false;
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            if (handler == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(HMS_NOT_AVAILABLE);
                }
            });
        }
    }
}
