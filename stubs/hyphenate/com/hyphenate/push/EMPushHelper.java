/*
 * Stand-in for the Easemob/Hyphenate IM SDK push helper (com.hyphenate.push): plain stand-in.
 * There is no vendor push service here, so the push type is NORMAL, as on a device without one; a token handed
 * over is kept and nothing is sent anywhere.
 */
package com.hyphenate.push;

import java.util.EnumMap;
import java.util.Map;

public class EMPushHelper {
    private static final EMPushHelper INSTANCE = new EMPushHelper();

    private final Map<EMPushType, String> tokens = new EnumMap<>(EMPushType.class);

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public EMPushType getPushType() {
        return EMPushType.NORMAL;
    }

    public synchronized void onReceiveToken(EMPushType type, String token) {
        tokens.put(type, token);
    }
}
