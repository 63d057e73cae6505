/*
 * Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate.chat): small working replacement.
 * The one chat client of the process. The chat service is kept in memory in the process: a login succeeds for any
 * non-empty user name and password, the session lasts until logout, and each user's conversations live in the
 * chat manager (see EMChatManager). Callbacks and listeners are called on the client's own background thread, as
 * the real SDK does. All state belongs to the running Application: when another Application instance runs (a new
 * process; under Robolectric, each test), the client starts empty again.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    final Executor worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "EMClient");
        thread.setDaemon(true);
        return thread;
    });
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Object application;
    private String currentUser;
    private String hmsPushToken;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(() -> {
            int error = 0;
            String text = null;
            synchronized (this) {
                checkProcess();
                if (currentUser != null) {
                    error = EMError.USER_ALREADY_LOGIN;
                    text = "User is already logged in";
                } else if (username == null || username.trim().isEmpty()) {
                    error = EMError.INVALID_USER_NAME;
                    text = "Invalid user name";
                } else if (password == null || password.isEmpty()) {
                    error = EMError.INVALID_PASSWORD;
                    text = "Invalid password";
                } else {
                    currentUser = username;
                }
            }
            if (error != 0) {
                if (callback != null) callback.onError(error, text);
                return;
            }
            for (EMConnectionListener listener : connectionListeners) listener.onConnected();
            if (callback != null) callback.onSuccess();
            chatManager.deliverWaiting(username);
        });
    }

    /** Ends the session; with unbindToken the push token is no longer kept for this device. */
    public void logout(final boolean unbindToken, final EMCallBack callback) {
        worker.execute(() -> {
            synchronized (this) {
                checkProcess();
                currentUser = null;
                if (unbindToken) hmsPushToken = null;
            }
            if (callback != null) callback.onSuccess();
        });
    }

    public synchronized boolean isLoggedInBefore() {
        checkProcess();
        return currentUser != null;
    }

    /** The logged-in user's name, or null. */
    public synchronized String getCurrentUser() {
        checkProcess();
        return currentUser;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        checkProcess();
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public synchronized void sendHMSPushTokenToServer(String token) {
        checkProcess();
        hmsPushToken = token;
    }

    /** Starts over when another Application instance is running than the one this state belongs to. */
    void checkProcess() {
        Object current = currentApplication();
        if (current == application) return;
        application = current;
        currentUser = null;
        hmsPushToken = null;
        connectionListeners.clear();
        chatManager.clear();
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
