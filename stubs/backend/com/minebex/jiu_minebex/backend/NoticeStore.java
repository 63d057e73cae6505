package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (test code, small working replacement): the notices written to each user (the
 * message tab's "通知"), reached through {@code st.part(NoticeStore.class)}. The operator's notices for a role
 * (seed "notices") reach every user of that role; other endpoints write a notice to a user when something happens
 * to them with {@link #notify}. Types (messageType) as the app groups them: 1000 system, 1001 personal, 1002 project
 * assistant, 1003 courses.
 */
public final class NoticeStore {
    public static final String SYSTEM = "1000", PERSONAL = "1001", PROJECT = "1002", COURSE = "1003";

    /** One notice to one user. */
    public static final class Notice {
        public final String type, title, message;
        public final long createTime;
        public boolean read;

        Notice(String type, String title, String message, long createTime) {
            this.type = type; this.title = title; this.message = message; this.createTime = createTime;
        }
    }

    private final Map<String, List<Notice>> byUser = new HashMap<>(); // user id -> notices, oldest first
    private final Map<String, Set<String>> seedGiven = new HashMap<>(); // user id -> ids of operator notices given

    /** Writes a notice of this type (one of the constants) to the user, unread, dated now. */
    public void notify(User to, String type, String title, String message) {
        own(to.id).add(new Notice(type, title, message, System.currentTimeMillis()));
    }

    /** The user's notices, oldest first, after giving them the operator's notices of their role not given yet. */
    public List<Notice> notices(User u, State st) {
        List<Notice> own = own(u.id);
        JsonElement seed = st.seed("notices");
        JsonElement forRole = seed == null ? null : seed.getAsJsonObject().get(String.valueOf(u.roleType));
        if (forRole != null && forRole.isJsonArray()) {
            Set<String> given = seedGiven.computeIfAbsent(u.id, k -> new HashSet<>());
            for (JsonElement e : forRole.getAsJsonArray()) {
                JsonObject n = e.getAsJsonObject();
                if (!given.add(n.get("id").getAsString())) continue;
                own.add(new Notice(n.get("messageType").getAsString(), n.get("title").getAsString(),
                        n.get("message").getAsString(), n.get("createTime").getAsLong()));
            }
            own.sort((a, b) -> Long.compare(a.createTime, b.createTime));
        }
        return own;
    }

    private List<Notice> own(String userId) {
        return byUser.computeIfAbsent(userId, k -> new ArrayList<>());
    }
}
