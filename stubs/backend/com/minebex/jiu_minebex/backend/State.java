package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): everything it knows, in memory. Operator
 * content comes from the seed file and stays; users and codes are forgotten by {@link #reset}.
 */
public final class State {
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>(); // by phone
    private final Map<String, String> smsCodes = new HashMap<>(); // "phone/type" -> code
    private int lastUserId;
    private final Map<Class<?>, Object> parts = new HashMap<>();

    State(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        parts.clear();
        lastUserId = 10000;
    }

    /** An entry of the seed file (operator content), e.g. "classLabel". */
    public JsonElement seed(String key) {
        return seed.get(key);
    }

    /**
     * The state of one area of the backend (releases, courses, messages, ...): one instance of {@code type}, made by
     * its no-argument constructor when first asked for, forgotten by {@link #reset}.
     */
    public synchronized <T> T part(Class<T> type) {
        Object part = parts.get(type);
        if (part == null) {
            try {
                java.lang.reflect.Constructor<T> made = type.getDeclaredConstructor();
                made.setAccessible(true);
                part = made.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, part);
        }
        return type.cast(part);
    }

    // --- SMS codes

    /** A new random 6-digit code for this phone and message type; it replaces the one sent before. */
    public synchronized String newSmsCode(String phone, String type) {
        String code = random(DIGITS, 6);
        smsCodes.put(phone + "/" + type, code);
        return code;
    }

    /** The code last sent to this phone for this type and not yet used, or null. */
    public synchronized String smsCode(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    public synchronized boolean smsCodeMatches(String phone, String type, String code) {
        String sent = smsCode(phone, type);
        return sent != null && sent.equals(code);
    }

    /** A code serves once. */
    public synchronized void useSmsCode(String phone, String type) {
        smsCodes.remove(phone + "/" + type);
    }

    // --- users

    public synchronized User user(String phone) {
        return phone == null ? null : users.get(phone);
    }

    /** Every account, in the order they were made. */
    public synchronized java.util.List<User> users() {
        return new java.util.ArrayList<>(users.values());
    }

    public synchronized User userById(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    /** The user whose current login token this is, or null (unknown, or replaced by a later login). */
    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.userToken)) return u;
        return null;
    }

    public synchronized User userByThirdId(String thirdId) {
        for (User u : users.values()) if (thirdId.equals(u.thirdId)) return u;
        return null;
    }

    public synchronized User userByInvitationCode(String code) {
        for (User u : users.values()) if (u.invitationCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    /** A new account (role 0, no token yet) with a default nickname when none is given. */
    public synchronized User addUser(String phone, String nickname) {
        String invitation;
        do invitation = random(LETTERS, 6); while (userByInvitationCode(invitation) != null);
        String name = nickname == null || nickname.trim().isEmpty() ? "用户" + phone.substring(phone.length() - 4) : nickname.trim();
        User u = new User(String.valueOf(++lastUserId), phone, name, random(LETTERS, 12), invitation);
        users.put(phone, u);
        return u;
    }

    /** The account's phone becomes this one (a phone no other account has). */
    public synchronized void changePhone(User u, String phone) {
        users.remove(u.phone);
        u.phone = phone;
        users.put(phone, u);
    }

    /** Issues a new login token; the user's earlier token stops being valid. */
    public synchronized String login(User u) {
        u.userToken = random("0123456789abcdef", 32);
        return u.userToken;
    }

    private String random(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }
}
