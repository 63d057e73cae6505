package com.minebex.jiu_minebex.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (test code, small working replacement): the older "project/partner" platform's
 * state. Users' projects (with their audit status), who follows whom and which project, who viewed which profile or
 * project, the reports users leave, and each user's legacy personal information (userInfo/addUserInfo) with its
 * real-name review. The operator's review of projects and real names is done through {@link #review} and
 * {@link #reviewRealName} (no endpoint of the app does it).
 */
public final class PartnerStore {
    /** Follow and view targets, as the app's "type" parameter names them. */
    public static final String PROJECT = "0", USER = "1";
    /** Audit states of a project (ProjectBean): under review, published, refused, offline, reported. */
    public static final int REVIEW = 0, PUBLISHED = 1, REFUSED = 2, OFFLINE = 3, REPORTED = 4;
    /** A published project may be refreshed once an hour. */
    static final long REFRESH_MS = 60 * 60 * 1000L;

    /** One project, with NXMenuBean ids for its phase, amount, labels and the partners it calls for. */
    public static final class Project {
        public final String id, ownerId;
        public String name = "", profile = "", profileText = "", aptitudeHonor = "", phase = "", amount = "";
        public String industryLabelIds = "", targetingIds = "", recruitmentNum = "";
        public String province = "", city = "", address = "", projectAddress = "", latitude = "", longitude = "";
        public final List<String> images = new ArrayList<>(), licences = new ArrayList<>();
        public int auditStatus = REVIEW;
        public final long createTime;
        /** When its owner last refreshed it (0: never). */
        public long refreshTime;
        public int pageviews;

        Project(String id, String ownerId, long createTime) {
            this.id = id; this.ownerId = ownerId; this.createTime = createTime;
        }
    }

    /** A report of a user (type 1) or a project (type 0), or an owner's reason for taking a project offline (2). */
    public static final class Report {
        public final String uid, type, targetId, reason, text;

        Report(String uid, String type, String targetId, String reason, String text) {
            this.uid = uid; this.type = type; this.targetId = targetId; this.reason = reason; this.text = text;
        }
    }

    /** The legacy personal information as userInfo/addUserInfo sends it ("field" -> value). */
    public static final class PersonalInfo {
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Real name: -1 none sent, 0 under review, 1 passed, 2 refused. */
        public int realName = -1;
    }

    private final Map<String, Project> projects = new LinkedHashMap<>();
    private int lastProjectId = 50000;
    private final Set<String> follows = new HashSet<>(); // "followerId/type/targetId"
    private final Map<String, LinkedHashMap<String, Long>> views = new HashMap<>(); // "type/targetId" -> viewer -> time
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, PersonalInfo> personalInfo = new HashMap<>(); // by user id

    // --- projects

    public synchronized Project project(String id) {
        return id == null ? null : projects.get(id);
    }

    public synchronized Project addProject(String ownerId, long now) {
        Project p = new Project(String.valueOf(++lastProjectId), ownerId, now);
        projects.put(p.id, p);
        return p;
    }

    synchronized void deleteProject(Project p) {
        projects.remove(p.id);
        views.remove(PROJECT + "/" + p.id);
        follows.removeIf(f -> f.endsWith("/" + PROJECT + "/" + p.id));
    }

    /** The user's projects, newest first. */
    public synchronized List<Project> projectsOf(String ownerId) {
        List<Project> list = new ArrayList<>();
        for (Project p : projects.values()) if (p.ownerId.equals(ownerId)) list.add(0, p);
        return list;
    }

    /** The operator's review: publishes (1) or refuses (2) a project, or marks it reported (4). */
    public synchronized void review(String projectId, int auditStatus) {
        projects.get(projectId).auditStatus = auditStatus;
    }

    // --- follows

    public synchronized boolean follows(String followerId, String type, String targetId) {
        return follows.contains(followerId + "/" + type + "/" + targetId);
    }

    /** Adds or removes a follow; false when it already was so. */
    synchronized boolean setFollow(String followerId, String type, String targetId, boolean on) {
        String key = followerId + "/" + type + "/" + targetId;
        return on ? follows.add(key) : follows.remove(key);
    }

    /** How many users (type 1) or projects (type 0) this user follows. */
    synchronized int following(String followerId, String type) {
        int n = 0;
        for (String f : follows) if (f.startsWith(followerId + "/" + type + "/")) n++;
        return n;
    }

    public synchronized int followers(String type, String targetId) {
        int n = 0;
        for (String f : follows) if (f.endsWith("/" + type + "/" + targetId)) n++;
        return n;
    }

    /**
     * How user {@code me} stands to {@code other} (WhoCareBean "statue"): 1 I follow them, 2 we follow each other,
     * 3 they follow me, 4 neither.
     */
    synchronized int relation(String me, String other) {
        boolean mine = me != null && follows(me, USER, other), theirs = me != null && follows(other, USER, me);
        return mine && theirs ? 2 : mine ? 1 : theirs ? 3 : 4;
    }

    // --- views

    /** Records that {@code viewerId} looked at the profile (type 1) or project (type 0) now; the latest look counts. */
    synchronized void recordView(String type, String targetId, String viewerId, long now) {
        LinkedHashMap<String, Long> seen = views.computeIfAbsent(type + "/" + targetId, k -> new LinkedHashMap<>());
        seen.remove(viewerId);
        seen.put(viewerId, now);
    }

    /** Who viewed the target, the latest first: viewer id -> time. */
    public synchronized List<Map.Entry<String, Long>> viewers(String type, String targetId) {
        List<Map.Entry<String, Long>> list = new ArrayList<>();
        LinkedHashMap<String, Long> seen = views.get(type + "/" + targetId);
        if (seen != null) for (Map.Entry<String, Long> e : seen.entrySet()) list.add(0, Map.entry(e.getKey(), e.getValue()));
        return list;
    }

    // --- reports

    synchronized void addReport(Report r) {
        reports.add(r);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    // --- legacy personal information

    public synchronized PersonalInfo personalInfo(String uid) {
        return personalInfo.get(uid);
    }

    public synchronized PersonalInfo personalInfoFor(String uid) {
        return personalInfo.computeIfAbsent(uid, k -> new PersonalInfo());
    }

    /** The operator's review of a real name sent with the personal information: passed (1) or refused (2). */
    public synchronized void reviewRealName(String uid, int result) {
        personalInfo.get(uid).realName = result;
    }
}
