/*
 * Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): small working replacement.
 * Told when the client's session to the chat service opens or is lost; called on the client's background thread.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** @param error an {@link EMError} code, e.g. USER_LOGIN_ANOTHER_DEVICE or USER_REMOVED */
    void onDisconnected(int error);
}
