/*
 * Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): small working replacement.
 * Result of an asynchronous client call (login, logout); called on the client's background thread.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
