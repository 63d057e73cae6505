package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): the course section (project/...): the
 * course home, the list of all courses, a course's detail, its lectures and a lecture's detail, and the
 * subscription a user takes (project/addThinkTank type 1) or the learning they record (type 0), from the seed's
 * courses and {@link CourseStore}. Endpoints that take uid/token answer 1010 for a token that isn't the user's
 * current one; the lecture detail answers 1002 to a guest (the player asks for login).
 */
final class CourseEndpoints {
    /** How many lectures the home's "最近更新" shows. */
    static final int RECENT = 6;
    /** The lecture detail's answer to a guest: NXLecturePlayActivity then opens the login. */
    static final String LOGIN = "1002";

    private CourseEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("project/queryJccThinkTankHomeList", CourseEndpoints::home);
        routes.put("project/queryJccThinkTankList", CourseEndpoints::all);
        routes.put("project/queryJccThinkTankDetail", CourseEndpoints::detail);
        routes.put("project/checkIsCollection", CourseEndpoints::checkIsCollection);
        routes.put("project/addThinkTank", CourseEndpoints::addThinkTank);
        routes.put("project/queryJccThinktankAudioList", CourseEndpoints::lectures);
        routes.put("project/queryJccThinktankAudioDetail", CourseEndpoints::lecture);
    }

    /** The user of the request's token, or null when the token is missing or not a current one. */
    static User signedIn(Request req, State st) {
        return st.userByToken(req.text("token"));
    }

    static int number(Request req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.text(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The carousel, the featured courses, the latest lectures and "guess you like" (most subscribed first). */
    static Object home(Request req, State st) {
        CourseStore store = st.part(CourseStore.class);
        List<CourseStore.Course> courses = CourseStore.courses(st);
        List<Map<String, Object>> carousel = new ArrayList<>(), featured = new ArrayList<>(), liked = new ArrayList<>();
        List<Object[]> lectures = new ArrayList<>(); // {course, lecture}
        for (CourseStore.Course c : courses) {
            Map<String, Object> row = store.row(c);
            if (!c.text("carouselMapImg").trim().isEmpty()) {
                Map<String, Object> slide = new LinkedHashMap<>();
                slide.put("ttid", c.id);
                slide.put("carouselMapImg", c.text("carouselMapImg"));
                slide.put("carouselMapName", c.text("carouselMapName"));
                for (String key : new String[] {"courseDescription", "salePrice", "joinLearningNum", "courseImgTwo", "audioNum"}) {
                    slide.put(key, row.get(key));
                }
                carousel.add(slide);
            }
            if (c.seed.has("featured") && c.seed.get("featured").getAsBoolean()) featured.add(row);
            liked.add(row);
            for (JsonObject l : c.lectures) lectures.add(new Object[] {c, l});
        }
        liked.sort(Comparator.comparingInt(r -> -Integer.parseInt((String) r.get("joinLearningNum"))));
        lectures.sort(Comparator.comparingLong(o -> -((JsonObject) o[1]).get("updateTime").getAsLong()));
        List<Map<String, Object>> recent = new ArrayList<>();
        for (Object[] o : lectures.subList(0, Math.min(RECENT, lectures.size()))) {
            CourseStore.Course c = (CourseStore.Course) o[0];
            JsonObject l = (JsonObject) o[1];
            Map<String, Object> m = new LinkedHashMap<>(store.row(c));
            m.put("id", l.get("id").getAsString());
            m.put("ttid", c.id);
            m.put("afTitle", l.get("afTitle").getAsString());
            long time = l.get("updateTime").getAsLong();
            m.put("updateTime", time);
            m.put("updateTimeVO", CourseStore.day(time));
            recent.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("carouselMaps", carousel);
        d.put("bigCoffeeClass", featured);
        d.put("recentUpdateVos", recent);
        d.put("recentUpdateVosNum", recent.size());
        d.put("likeCarouse", liked);
        return Reply.ok("查询成功", d);
    }

    /** curIndex (from 1), pageSize: a page of all courses, in the seed's order. */
    static Object all(Request req, State st) {
        CourseStore store = st.part(CourseStore.class);
        List<CourseStore.Course> courses = CourseStore.courses(st);
        int size = Math.max(1, number(req, "pageSize", 10)), from = (Math.max(1, number(req, "curIndex", 1)) - 1) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, courses.size()); i++) page.add(store.row(courses.get(i)));
        return Reply.ok("查询成功", page);
    }

    /** id: the course (NXCourseDestailBean) and its catalogue. */
    static Object detail(Request req, State st) {
        CourseStore.Course c = CourseStore.course(st, req.text("id"));
        if (c == null) return Reply.fail(Reply.ERROR, "课程不存在");
        Map<String, Object> course = st.part(CourseStore.class).row(c);
        for (String key : new String[] {"courseIntroduction", "consortCrowd", "reward"}) course.put(key, c.text(key));
        course.put("createTime", c.seed.get("createTime").getAsLong());
        course.put("updateTime", c.lectures.stream().mapToLong(l -> l.get("updateTime").getAsLong()).max().orElse(0));
        List<Map<String, Object>> catalogue = new ArrayList<>();
        for (JsonObject l : c.lectures) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("afNum", l.get("afNum").getAsInt());
            m.put("afTitle", l.get("afTitle").getAsString());
            m.put("id", l.get("id").getAsString());
            catalogue.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("courseDetail", course);
        d.put("courseCatalogue", catalogue);
        return Reply.ok("查询成功", d);
    }

    /** uid, token, ttid: isCollection 1 when the user subscribed the course, else 0. */
    static Object checkIsCollection(Request req, State st) {
        User u = signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        CourseStore.Course c = CourseStore.course(st, req.text("ttid"));
        if (c == null) return Reply.fail(Reply.ERROR, "课程不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isCollection", st.part(CourseStore.class).isSubscribed(u.id, c.id) ? 1 : 0);
        return Reply.ok("查询成功", d);
    }

    /**
     * uid, token, ttid, type (1 subscription, 0 learning record), operationType (1 add, 0 remove). A paid course
     * is subscribed only once bought, and nothing here buys it; learning is recorded only on a course the user
     * may play.
     */
    static Object addThinkTank(Request req, State st) {
        User u = signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        CourseStore store = st.part(CourseStore.class);
        CourseStore.Course c = CourseStore.course(st, req.text("ttid"));
        if (c == null) return Reply.fail(Reply.ERROR, "课程不存在");
        String type = req.text("type"), op = req.text("operationType");
        if (!op.equals("0") && !op.equals("1")) return Reply.fail(Reply.ERROR, "操作类型错误");
        boolean add = op.equals("1");
        switch (type) {
            case "1":
                if (add && !c.isFree() && !store.isSubscribed(u.id, c.id)) return Reply.fail(Reply.ERROR, "该课程需购买后学习");
                store.subscribe(u.id, c.id, add);
                return Reply.ok(add ? "订阅成功" : "已取消订阅", null);
            case "0":
                if (add && !store.mayPlay(u.id, c)) return Reply.fail(Reply.ERROR, "请先订阅该课程");
                store.learn(u.id, c.id, add);
                return Reply.ok("操作成功", null);
            default:
                return Reply.fail(Reply.ERROR, "类型错误");
        }
    }

    /** ttid, sortState (0 in order, 1 reversed), uid/token (optional): the course's lectures with studyStatue. */
    static Object lectures(Request req, State st) {
        CourseStore store = st.part(CourseStore.class);
        CourseStore.Course c = CourseStore.course(st, req.text("ttid"));
        if (c == null) return Reply.fail(Reply.ERROR, "课程不存在");
        User u = signedIn(req, st);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject l : c.lectures) {
            String id = l.get("id").getAsString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("afNum", l.get("afNum").getAsInt());
            m.put("afTitle", l.get("afTitle").getAsString());
            m.put("duration", l.get("duration").getAsString());
            m.put("studyNum", store.studyNum(id));
            m.put("studyStatue", store.hasStudied(id, u == null ? null : u.id) ? 1 : 0);
            m.put("updateTimeVO", CourseStore.day(l.get("updateTime").getAsLong()));
            list.add(m);
        }
        if (req.text("sortState").equals("1")) java.util.Collections.reverse(list);
        return Reply.ok("查询成功", list);
    }

    /**
     * id (a lecture), uid, token: the lecture in the shape LianPlayerBean reads (both of its spellings), with its
     * neighbours in the course (blank at the ends), likes and views; the user's view is counted. A guest gets
     * 1002 (login); a paid course's lecture needs the subscription.
     */
    static Object lecture(Request req, State st) {
        if (req.text("token").isEmpty()) return Reply.fail(LOGIN, "请先登录");
        User u = signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String id = req.text("id");
        CourseStore.Course c = CourseStore.courseOfLecture(st, id);
        if (c == null) return Reply.fail(Reply.ERROR, "音频不存在");
        CourseStore store = st.part(CourseStore.class);
        if (!store.mayPlay(u.id, c)) return Reply.fail(Reply.ERROR, "请先订阅该课程");
        store.view(id, u.id);
        int at = 0;
        while (!c.lectures.get(at).get("id").getAsString().equals(id)) at++;
        JsonObject l = c.lectures.get(at);
        String pre = at > 0 ? c.lectures.get(at - 1).get("id").getAsString() : "";
        String next = at + 1 < c.lectures.size() ? c.lectures.get(at + 1).get("id").getAsString() : "";
        LikeStore likes = st.part(LikeStore.class);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", id);
        d.put("ttid", c.id);
        d.put("afNum", l.get("afNum").getAsInt());
        d.put("afTitle", l.get("afTitle").getAsString());
        d.put("afContent", l.get("afContent").getAsString());
        d.put("afImg", l.get("afImg").getAsString());
        d.put("afAudio", l.get("afAudio").getAsString());
        d.put("afUrl", l.get("afAudio").getAsString());
        d.put("courseName", c.text("courseName"));
        d.put("courseImg", c.text("courseImg"));
        d.put("lecturer", c.text("lecturer"));
        d.put("fileImg", c.text("lecturerImg"));
        d.put("courseNumber", c.lectures.size());
        d.put("isSubscribe", store.isSubscribed(u.id, c.id) ? 1 : 0);
        d.put("preId", pre);
        d.put("previousId", pre);
        d.put("nextId", next);
        d.put("likesNum", likes.count(id));
        d.put("likeNumber", likes.count(id));
        d.put("statueLikes", likes.likes(u.id, id) ? 1 : 0);
        d.put("viewNum", store.views(id));
        long time = l.get("updateTime").getAsLong();
        d.put("updateTime", time);
        d.put("updateTimeVO", CourseStore.day(time));
        return Reply.ok("查询成功", d);
    }
}
