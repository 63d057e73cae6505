package com.minebex.jiu_minebex.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (test code, small working replacement): comments (userComment/...), reached
 * through {@code st.part(CommentStore.class)}. A comment is on a target of a type, as the app sends them: type 0 a
 * project, 1 a user's profile, 2 a course (the lecture player and the course page comment on the course).
 */
public final class CommentStore {
    public static final int PROJECT = 0, PROFILE = 1, COURSE = 2;

    /** One comment; its id ("cm1", "cm2", ...) is also what a like on it names. */
    public static final class Comment {
        public final String id, target, uid, text;
        public final int type;
        public final long time;

        Comment(String id, int type, String target, String uid, String text, long time) {
            this.id = id; this.type = type; this.target = target; this.uid = uid; this.text = text; this.time = time;
        }
    }

    private final List<Comment> comments = new ArrayList<>();

    Comment add(int type, String target, String uid, String text) {
        Comment c = new Comment("cm" + (comments.size() + 1), type, target, uid, text, System.currentTimeMillis());
        comments.add(c);
        return c;
    }

    /** The comments on this target, the newest first. */
    public List<Comment> on(int type, String target) {
        List<Comment> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.type == type && c.target.equals(target)) list.add(c);
        }
        return list;
    }

    public Comment byId(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }
}
