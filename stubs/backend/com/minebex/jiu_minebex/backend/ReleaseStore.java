package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): the release store, users' campus offers
 * (university/..., releaseType 0 student, 1 club) and merchant activities (eiRelease/..., releaseType 2), reached
 * through {@code st.part(ReleaseStore.class)}. A release is published when it is submitted (there is no review
 * here) and stays live until its owner takes it offline or deletes it; a member has at most {@link #LIMIT} live.
 */
public final class ReleaseStore {
    public static final int STUDENT = 0, CLUB = 1, MERCHANT = 2;
    /** The states of NXLightCreaterAdapter: published and taken offline. */
    public static final int PUBLISHED = 1, OFFLINE = 3;
    /** Live releases a member may have at once (eiRelease/queryState answers 2 at this many). */
    public static final int LIMIT = 3;

    /** One release; the fields of the other kind stay at their defaults. */
    public static final class Release {
        public final String id;
        public final String uid;
        public int releaseType;
        public int state = PUBLISHED;
        /** Epoch milliseconds of the publication. */
        public final long auditTime;
        /** Times someone other than the owner opened it ("热门推荐" sorts by it). */
        public int views;
        public String title = "", category = "", price = "", priceUnit = "", briefIntroduction = "";
        /** The uploaded picture's name, or "" (the publisher's avatar stands in). */
        public String image = "";
        // campus offers
        public String universityCode = "", assnScale = "", advantage = "";
        // merchant activities
        public String activityDate = "", activityPlan = "", companyProfile = "", address = "", province = "", city = "",
                launchArea = "", latitude = "", longitude = "";

        Release(String id, String uid, long auditTime) {
            this.id = id; this.uid = uid; this.auditTime = auditTime;
        }

        public boolean isCampus() {
            return releaseType != MERCHANT;
        }

        public double priceValue() {
            try {
                return Double.parseDouble(price);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private final Map<String, Release> releases = new LinkedHashMap<>();
    private int lastId = 500;

    ReleaseStore() {}

    public Release add(String uid, int releaseType) {
        Release r = new Release(String.valueOf(++lastId), uid, System.currentTimeMillis());
        r.releaseType = releaseType;
        releases.put(r.id, r);
        return r;
    }

    public Release get(String id) {
        return id == null ? null : releases.get(id);
    }

    public void remove(String id) {
        releases.remove(id);
    }

    /** Every release, newest first. */
    public List<Release> all() {
        List<Release> list = new ArrayList<>(releases.values());
        java.util.Collections.reverse(list);
        return list;
    }

    public List<Release> of(String uid) {
        List<Release> list = new ArrayList<>();
        for (Release r : all()) if (r.uid.equals(uid)) list.add(r);
        return list;
    }

    public int live(String uid) {
        int n = 0;
        for (Release r : of(uid)) if (r.state != OFFLINE) n++;
        return n;
    }

    /**
     * Whether this user may publish one more release, as eiRelease/queryState answers it: 1 yes, 0 not a member,
     * 2 the limit of live releases is reached, -1 an account that has no role yet (no publishing form for it).
     */
    public int gate(User u) {
        if (u.roleType != 2000 && u.roleType != 2001) return -1;
        if (u.memberLevel == 0) return 0;
        return live(u.id) >= LIMIT ? 2 : 1;
    }

    // --- operator content the releases refer to (seed)

    /** The business category label with this id (text), or null. */
    static JsonObject category(State st, String id) {
        return byId(st.seed("classLabel").getAsJsonObject().getAsJsonArray("business_ategory_label"), id);
    }

    /** The price label with this id (text), or null; its min/max give the range. */
    static JsonObject priceLabel(State st, String id) {
        return byId(st.seed("classLabel").getAsJsonObject().getAsJsonArray("business_price_label"), id);
    }

    static boolean inRange(JsonObject priceLabel, double price) {
        double min = priceLabel.get("min").getAsDouble(), max = priceLabel.get("max").getAsDouble();
        return price >= min && (max < 0 || price < max);
    }

    private static JsonObject byId(Iterable<JsonElement> list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
