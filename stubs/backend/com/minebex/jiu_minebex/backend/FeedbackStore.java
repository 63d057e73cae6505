package com.minebex.jiu_minebex.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend (test code, small working replacement): the feedback users send
 * (send/feedback/message), with the names of the pictures sent along.
 */
public final class FeedbackStore {
    /** One feedback message. */
    public static final class Feedback {
        public final String uid, text, contact;
        public final List<String> pictures;

        Feedback(String uid, String text, String contact, List<String> pictures) {
            this.uid = uid; this.text = text; this.contact = contact; this.pictures = pictures;
        }
    }

    private final List<Feedback> all = new ArrayList<>();

    void add(Feedback f) {
        all.add(f);
    }

    /** Every feedback message, oldest first. */
    public List<Feedback> all() {
        return new ArrayList<>(all);
    }
}
