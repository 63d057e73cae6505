package com.minebex.jiu_minebex.backend;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (test code, small working replacement): likes (userLikes/addDelLikes), reached
 * through {@code st.part(LikeStore.class)}. A like is one user's on one target id: a comment, a lecture or a
 * project, whose ids don't overlap (comments are "cm..."), as the app sends only the target's id.
 */
public final class LikeStore {
    private final Map<String, Set<String>> likes = new HashMap<>(); // target id -> uids

    public boolean likes(String uid, String target) {
        return likes.getOrDefault(target, Set.of()).contains(uid);
    }

    public int count(String target) {
        return likes.getOrDefault(target, Set.of()).size();
    }

    void set(String uid, String target, boolean on) {
        if (on) likes.computeIfAbsent(target, k -> new LinkedHashSet<>()).add(uid);
        else if (likes.containsKey(target)) likes.get(target).remove(uid);
    }
}
