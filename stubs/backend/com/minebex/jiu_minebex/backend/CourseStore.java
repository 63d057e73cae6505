package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the app's backend (test code, small working replacement): the course section. Courses and their
 * lectures are operator content (the seed's "courses"); what users do with them is state, reached through
 * {@code st.part(CourseStore.class)}: subscriptions (project/addThinkTank type 1), the courses a user has been
 * learning (type 0, most recent first), and per lecture its views and the users who studied it.
 * A course is free when its salePrice is "限时免费" or 0. A paid course is subscribed only once bought, and the
 * stand-in never marks an order paid: here a paid course stays locked.
 */
public final class CourseStore {
    /** One course of the seed, with its lectures in their order (afNum). */
    public static final class Course {
        public final JsonObject seed;
        public final String id;
        public final List<JsonObject> lectures = new ArrayList<>();

        Course(JsonObject seed) {
            this.seed = seed;
            this.id = seed.get("id").getAsString();
            for (JsonElement l : seed.getAsJsonArray("lectures")) lectures.add(l.getAsJsonObject());
            lectures.sort((a, b) -> Integer.compare(a.get("afNum").getAsInt(), b.get("afNum").getAsInt()));
        }

        public String text(String key) {
            JsonElement v = seed.get(key);
            return v == null || v.isJsonNull() ? "" : v.getAsString();
        }

        public boolean isFree() {
            String price = text("salePrice").trim();
            if (price.equals("限时免费")) return true;
            try {
                return Double.parseDouble(price) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    private final Map<String, Set<String>> subscriptions = new HashMap<>(); // uid -> course ids
    private final Map<String, LinkedHashMap<String, Long>> learning = new HashMap<>(); // uid -> course id -> time
    private final Map<String, Integer> views = new HashMap<>(); // lecture id -> views
    private final Map<String, Set<String>> studied = new HashMap<>(); // lecture id -> uids

    /** The seed's courses, in the seed's order. */
    public static List<Course> courses(State st) {
        List<Course> list = new ArrayList<>();
        JsonElement seed = st.seed("courses");
        if (seed != null) for (JsonElement c : seed.getAsJsonArray()) list.add(new Course(c.getAsJsonObject()));
        return list;
    }

    public static Course course(State st, String id) {
        for (Course c : courses(st)) if (c.id.equals(id)) return c;
        return null;
    }

    /** The course a lecture belongs to, or null for an unknown lecture id. */
    public static Course courseOfLecture(State st, String lectureId) {
        for (Course c : courses(st)) for (JsonObject l : c.lectures) if (l.get("id").getAsString().equals(lectureId)) return c;
        return null;
    }

    public boolean isSubscribed(String uid, String courseId) {
        return subscriptions.getOrDefault(uid, Set.of()).contains(courseId);
    }

    /** May this user play the course's lectures: a free course, or one they subscribed. */
    public boolean mayPlay(String uid, Course c) {
        return c.isFree() || isSubscribed(uid, c.id);
    }

    void subscribe(String uid, String courseId, boolean on) {
        if (on) subscriptions.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(courseId);
        else subscriptions.getOrDefault(uid, new HashSet<>()).remove(courseId);
    }

    /** Records (or forgets) that the user is learning this course, now. */
    void learn(String uid, String courseId, boolean on) {
        LinkedHashMap<String, Long> mine = learning.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        mine.remove(courseId);
        if (on) mine.put(courseId, System.currentTimeMillis());
    }

    /** The user's subscribed courses, in the order subscribed. */
    public List<String> subscribed(String uid) {
        return new ArrayList<>(subscriptions.getOrDefault(uid, Set.of()));
    }

    /** The courses the user has been learning, the most recent first. */
    public List<String> learning(String uid) {
        List<String> ids = new ArrayList<>(learning.getOrDefault(uid, new LinkedHashMap<>()).keySet());
        java.util.Collections.reverse(ids);
        return ids;
    }

    /** How many users subscribed this course. */
    public int subscribers(String courseId) {
        int n = 0;
        for (Set<String> s : subscriptions.values()) if (s.contains(courseId)) n++;
        return n;
    }

    /** A view of the lecture, by this user when signed in (null for a guest). */
    void view(String lectureId, String uid) {
        views.merge(lectureId, 1, Integer::sum);
        if (uid != null) studied.computeIfAbsent(lectureId, k -> new HashSet<>()).add(uid);
    }

    public int views(String lectureId) {
        return views.getOrDefault(lectureId, 0);
    }

    public boolean hasStudied(String lectureId, String uid) {
        return uid != null && studied.getOrDefault(lectureId, Set.of()).contains(uid);
    }

    public int studyNum(String lectureId) {
        return studied.getOrDefault(lectureId, Set.of()).size();
    }

    /** A course as the list beans read it (AllCofficeClassBean, LianHomeListBean rows, course detail). */
    public Map<String, Object> row(Course c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[] {"id", "courseName", "courseDescription", "courseImg", "courseImgTwo", "lecturer",
                "lecturerDescription", "courseLabel", "courseLabels", "originalPrice", "salePrice"}) {
            m.put(key, c.text(key));
        }
        m.put("audioNum", String.valueOf(c.lectures.size()));
        m.put("joinLearningNum", String.valueOf(subscribers(c.id)));
        int viewNum = 0;
        for (JsonObject l : c.lectures) viewNum += views(l.get("id").getAsString());
        m.put("courseViewNum", String.valueOf(viewNum));
        return m;
    }

    static String day(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(time));
    }
}
