package com.minebex.jiu_minebex.backend;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): the logged-in user's notices
 * (userPush/...), from {@link NoticeStore}: the count and last notice of each type, the notices of one type, and
 * marking one type read. Each needs the login token (uid, token).
 */
final class NoticeEndpoints {
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));

    private NoticeEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("userPush/queryUserMessage", NoticeEndpoints::summary);
        routes.put("userPush/queryUserMessageList", NoticeEndpoints::list);
        routes.put("userPush/updateUserMessageStatue", NoticeEndpoints::markRead);
    }

    /** dates: totalNum (unread) and, for each type the user has notices of, {num, unreadNum, message, pushTime}. */
    static Object summary(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        Map<String, Object> dates = new LinkedHashMap<>();
        int total = 0;
        for (NoticeStore.Notice n : st.part(NoticeStore.class).notices(u, st)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> group = (Map<String, Object>) dates.computeIfAbsent(n.type, k -> new LinkedHashMap<>());
            group.merge("num", 1, (a, b) -> (Integer) a + (Integer) b);
            group.merge("unreadNum", n.read ? 0 : 1, (a, b) -> (Integer) a + (Integer) b);
            group.put("message", n.message); // oldest first: the last one stays
            group.put("pushTime", TIME.format(Instant.ofEpochMilli(n.createTime)));
            if (!n.read) total++;
        }
        dates.put("totalNum", total);
        return Reply.ok("查询成功", dates);
    }

    /** messageType: the notices of that type, newest first (bean/NXMsgListBean.DatesBean). */
    static Object list(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String type = req.text("messageType");
        List<Map<String, Object>> out = new ArrayList<>();
        for (NoticeStore.Notice n : st.part(NoticeStore.class).notices(u, st)) {
            if (!n.type.equals(type)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mTitle", n.title);
            m.put("message", n.message);
            m.put("messageType", n.type);
            m.put("createTime", n.createTime);
            out.add(0, m);
        }
        return Reply.ok("查询成功", out);
    }

    /** messageType: marks the user's notices of that type read. */
    static Object markRead(Request req, State st) {
        User u = AccountEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String type = req.text("messageType");
        for (NoticeStore.Notice n : st.part(NoticeStore.class).notices(u, st)) {
            if (n.type.equals(type)) n.read = true;
        }
        return Reply.ok("已读", null);
    }
}
