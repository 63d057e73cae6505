package com.minebex.jiu_minebex.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's backend (test code, small working replacement): comments on a project (type 0), a
 * profile (1) or a course (2), read a page at a time, newest first (bean NXCommentProject), and likes on any target
 * id, a comment's among them: type 1 likes, type 0 takes the like back. Writing needs the user's current token
 * (1010 otherwise); reading doesn't, and shows a signed-in reader which comments they like.
 */
final class CommentEndpoints {
    private CommentEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("userComment/addComment", CommentEndpoints::addComment);
        routes.put("userComment/queryComment", CommentEndpoints::queryComment);
        routes.put("userLikes/addDelLikes", CommentEndpoints::addDelLikes);
    }

    /** The comment type, or -1 for one the app doesn't send. */
    static int type(Request req) {
        String t = req.text("type");
        return t.equals("0") ? CommentStore.PROJECT : t.equals("1") ? CommentStore.PROFILE : t.equals("2") ? CommentStore.COURSE : -1;
    }

    /** type, id (the target), uid, token, text. A profile's target must be a user, a course's a course. */
    static Object addComment(Request req, State st) {
        User u = CourseEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        int type = type(req);
        String target = req.text("id"), text = req.text("text");
        if (type < 0) return Reply.fail(Reply.ERROR, "评论类型错误");
        if (target.isEmpty() || type == CommentStore.PROFILE && st.userById(target) == null
                || type == CommentStore.COURSE && CourseStore.course(st, target) == null) {
            return Reply.fail(Reply.ERROR, "评论对象不存在");
        }
        if (text.isEmpty()) return Reply.fail(Reply.ERROR, "评论内容不能为空");
        st.part(CommentStore.class).add(type, target, u.id, text);
        return Reply.ok("评论成功", null);
    }

    /** type, id, curIndex (from 1), pageSize, uid/token (optional): dates {num, list}. */
    static Object queryComment(Request req, State st) {
        int type = type(req);
        if (type < 0) return Reply.fail(Reply.ERROR, "评论类型错误");
        User reader = CourseEndpoints.signedIn(req, st);
        LikeStore likes = st.part(LikeStore.class);
        List<CommentStore.Comment> all = st.part(CommentStore.class).on(type, req.text("id"));
        int size = Math.max(1, CourseEndpoints.number(req, "pageSize", 10));
        int from = (Math.max(1, CourseEndpoints.number(req, "curIndex", 1)) - 1) * size;
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (CommentStore.Comment c : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            User author = st.userById(c.uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("commentUid", c.uid);
            m.put("uid", c.uid);
            m.put("userNickname", author == null ? "" : author.nickname);
            m.put("headPortrait", author == null ? "" : author.headPortrait);
            m.put("text", c.text);
            m.put("commentTime", time.format(new Date(c.time)));
            m.put("likeNumber", likes.count(c.id));
            m.put("statueLikes", reader != null && likes.likes(reader.id, c.id) ? 1 : 0);
            list.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("num", all.size());
        d.put("list", list);
        return Reply.ok("查询成功", d);
    }

    /** type (1 like, 0 take it back), id (the target), uid, token: dates {likesNum, statueLikes}. */
    static Object addDelLikes(Request req, State st) {
        User u = CourseEndpoints.signedIn(req, st);
        if (u == null) return Reply.tokenInvalid();
        String target = req.text("id"), type = req.text("type");
        if (target.isEmpty()) return Reply.fail(Reply.ERROR, "点赞对象不存在");
        if (!type.equals("0") && !type.equals("1")) return Reply.fail(Reply.ERROR, "类型错误");
        LikeStore likes = st.part(LikeStore.class);
        likes.set(u.id, target, type.equals("1"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("likesNum", likes.count(target));
        d.put("statueLikes", likes.likes(u.id, target) ? 1 : 0);
        return Reply.ok(type.equals("1") ? "点赞成功" : "已取消点赞", d);
    }
}
