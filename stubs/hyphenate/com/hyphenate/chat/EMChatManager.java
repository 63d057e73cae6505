/*
 * Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate.chat): small working replacement.
 * The in-memory chat service of the process: each user's conversations (keyed by the other user's id) and the
 * messages still waiting for their recipient. A message sent by A to B goes into A's conversation with B and waits
 * for B; it is put into B's conversation with A, unread, and handed to the message listeners (onMessageReceived,
 * on the client's background thread) as soon as B is logged in. Reads answer for the logged-in user.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final Map<String, List<EMMessage>> waitingByUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        synchronized (client) {
            client.checkProcess();
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations are held in memory already: nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations by the other user's id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            String user = client.getCurrentUser();
            Map<String, EMConversation> own = user == null ? null : conversationsByUser.get(user);
            return own == null ? new LinkedHashMap<>() : new LinkedHashMap<>(own);
        }
    }

    /** The logged-in user's conversation with the given user, or null when they have exchanged no message. */
    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    /**
     * Sends a message from the logged-in user: it goes into the sender's conversation with the recipient (status
     * SUCCESS) and waits for the recipient. With nobody logged in, or no recipient, it fails (status FAIL).
     */
    public void sendMessage(EMMessage message) {
        synchronized (client) {
            String user = client.getCurrentUser();
            String to = message.getTo();
            if (user == null || to == null || to.isEmpty()) {
                message.status = EMMessage.Status.FAIL;
                return;
            }
            message.from = user;
            message.unread = false;
            message.status = EMMessage.Status.SUCCESS;
            conversation(user, to).add(message);
            if (to.equals(user)) return;
            waitingByUser.computeIfAbsent(to, k -> new ArrayList<>()).add(message.copyForRecipient());
        }
        client.worker.execute(() -> deliverWaiting(message.getTo()));
    }

    /** Puts the messages waiting for the user into their conversations and tells the listeners, if still logged in. */
    void deliverWaiting(String user) {
        List<EMMessage> arrived;
        synchronized (client) {
            if (!user.equals(client.getCurrentUser())) return;
            arrived = waitingByUser.remove(user);
            if (arrived == null) return;
            for (EMMessage message : arrived) conversation(user, message.getFrom()).add(message);
        }
        for (EMMessageListener listener : listeners) listener.onMessageReceived(new ArrayList<>(arrived));
    }

    void clear() {
        conversationsByUser.clear();
        waitingByUser.clear();
        listeners.clear();
    }

    private EMConversation conversation(String user, String other) {
        Map<String, EMConversation> own = conversationsByUser.computeIfAbsent(user, k -> new LinkedHashMap<>());
        return own.computeIfAbsent(other, EMConversation::new);
    }
}
