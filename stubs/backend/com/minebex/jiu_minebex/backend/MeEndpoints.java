package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): the Me tab's own requests. Avatar and
 * nickname (userInfo/updUserHeadPortrait, userInfo/updNickname), feedback (send/feedback/message), membership
 * offers from the seed (alipay/getPayPrice, key "memberPrices"), and the order store: orders placed through
 * weixin/wxpay and alipay/order, looked up by weixin/queryOrder, alipay/checkAlipay and alipay/geUserRecords. No
 * payment service reaches this stand-in, so every order stays unpaid and no membership is granted. The Me tab's
 * courses (project/queryThinkTankByUid) come from the course store.
 */
final class MeEndpoints {
    private MeEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("userInfo/updUserHeadPortrait", MeEndpoints::updateHeadPortrait);
        routes.put("userInfo/updNickname", MeEndpoints::updateNickname);
        routes.put("send/feedback/message", MeEndpoints::feedback);
        routes.put("alipay/getPayPrice", (req, st) -> Reply.ok("查询成功", offers(st)));
        routes.put("weixin/wxpay", MeEndpoints::wechatOrder);
        routes.put("alipay/order", MeEndpoints::alipayOrder);
        routes.put("weixin/queryOrder", MeEndpoints::checkOrder);
        routes.put("alipay/checkAlipay", MeEndpoints::checkOrder);
        routes.put("alipay/geUserRecords", MeEndpoints::records);
        routes.put("project/queryThinkTankByUid", MeEndpoints::myCourses);
    }

    /** The membership offers of the seed, in the shape of bean/XNMemberBean.DatesBean. */
    private static JsonArray offers(State st) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.seed("memberPrices").getAsJsonArray()) {
            JsonObject offer = e.getAsJsonObject().deepCopy();
            offer.remove("period");
            list.add(offer);
        }
        return list;
    }

    private static JsonObject offer(State st, String id) {
        for (JsonElement e : st.seed("memberPrices").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** token; the picture in the file part "img". Answers the new address under dates.headPortrait. */
    static Object updateHeadPortrait(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        Request.FilePart img = null;
        for (Request.FilePart f : req.files()) if (f.field.equals("img") && f.size > 0) img = f;
        if (img == null) return Reply.fail(Reply.ERROR, "请选择头像图片");
        String name = img.fileName == null ? "" : img.fileName;
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        u.headPortrait = "http://api.service.example/jwlcWeb/upload/head/" + u.id + "-" + System.currentTimeMillis() + ext;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("headPortrait", u.headPortrait);
        return Reply.ok("头像更新成功", d);
    }

    /** token, userNickname (id: the user's own id, as the app sends it). */
    static Object updateNickname(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        String nickname = req.text("userNickname");
        if (nickname.isEmpty()) return Reply.fail(Reply.ERROR, "昵称不能为空");
        u.nickname = nickname;
        return Reply.ok("昵称更新成功", null);
    }

    /** token, feedbackValue, contactInformation (optional); pictures in file parts "img". */
    static Object feedback(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        String text = req.text("feedbackValue");
        if (text.isEmpty()) return Reply.fail(Reply.ERROR, "反馈内容不能为空");
        List<String> pictures = new ArrayList<>();
        for (Request.FilePart f : req.files()) if (f.field.equals("img") && f.size > 0) pictures.add(f.fileName);
        st.part(FeedbackStore.class).add(new FeedbackStore.Feedback(u.id, text, req.text("contactInformation"), pictures));
        return Reply.ok("提交成功", null);
    }

    /**
     * An order of what tid names, at the price the backend knows (the totalFee the app sends is not trusted), or the
     * reason it can't be placed. type 1: a membership offer of the seed; type 0: a paid course of the seed.
     */
    private static Object place(Request req, State st, User u, String channel, String prepayId) {
        String tid = req.text("tid");
        if (req.text("type").equals(String.valueOf(OrderStore.COURSE))) {
            CourseStore.Course c = CourseStore.course(st, tid);
            if (c == null || c.isFree()) return "课程不存在或无需购买";
            return st.part(OrderStore.class).add(u.id, OrderStore.COURSE, tid, c.text("courseName"), "",
                    Double.parseDouble(c.text("salePrice")), channel, prepayId);
        }
        if (!req.text("type").equals(String.valueOf(OrderStore.MEMBERSHIP))) return "该商品暂不支持购买";
        JsonObject offer = offer(st, tid);
        if (offer == null) return "会员卡不存在";
        return st.part(OrderStore.class).add(u.id, OrderStore.MEMBERSHIP, tid, offer.get("name").getAsString(),
                offer.get("period").getAsString(), offer.get("price").getAsDouble(), channel, prepayId);
    }

    /** tid, uid, token, type, totalFee, name: a WeChat prepaid order in "result" (pay/WeChatBean). */
    static Object wechatOrder(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        Object placed = place(req, st, u, "weixin", "wx" + Long.toHexString(System.nanoTime()));
        Map<String, Object> m = new LinkedHashMap<>();
        if (placed instanceof String) {
            m.put("status", Reply.ERROR);
            m.put("message", placed);
            m.put("result", null);
            return m;
        }
        OrderStore.Order o = (OrderStore.Order) placed;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("appId", "YOUR_WX_APP_ID");
        r.put("partnerId", "YOUR_WX_PARTNER_ID");
        r.put("prepayId", o.prepayId);
        r.put("packageValue", "Sign=WXPay");
        r.put("nonceStr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        r.put("timeStamp", String.valueOf(o.createTime / 1000));
        r.put("sign", "");
        r.put("outTradeNo", o.outTradeNo);
        m.put("status", Reply.OK);
        m.put("message", "下单成功");
        m.put("result", r);
        return m;
    }

    /** tid, uid, token, type, totalFee, name: the order string for PayTask.payV2 in "dates" (pay/AlipayBean). */
    static Object alipayOrder(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        Object placed = place(req, st, u, "alipay", "");
        if (placed instanceof String) return Reply.fail(Reply.ERROR, (String) placed);
        OrderStore.Order o = (OrderStore.Order) placed;
        JsonObject content = new JsonObject();
        content.addProperty("out_trade_no", o.outTradeNo);
        content.addProperty("total_amount", String.format("%.2f", o.price));
        content.addProperty("subject", o.name);
        content.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String order = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + URLEncoder.encode(content.toString(), StandardCharsets.UTF_8);
        return Reply.ok("下单成功", order);
    }

    /** uid, token, outTradeNo (weixin/queryOrder also tid and transactionId): 1001 only for a paid order. */
    static Object checkOrder(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        OrderStore.Order o = st.part(OrderStore.class).order(u.id, req.text("outTradeNo"));
        if (o == null) return Reply.fail(Reply.ERROR, "订单不存在");
        if (!o.state.equals(OrderStore.PAID)) return Reply.fail(Reply.ERROR, "订单未支付");
        return Reply.ok("支付成功", null);
    }

    /** uid, token: the user's membership orders, newest first (bean/NXRecordBean.DatesBean). */
    static Object records(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        List<Map<String, Object>> list = new ArrayList<>();
        for (OrderStore.Order o : st.part(OrderStore.class).orders(u.id)) {
            if (o.type != OrderStore.MEMBERSHIP) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", o.outTradeNo);
            d.put("vipName", o.name);
            d.put("price", o.price);
            d.put("createTime", o.createTime);
            d.put("orderDescription", o.period);
            d.put("orderStateName", o.state);
            list.add(d);
        }
        return Reply.ok("查询成功", list);
    }

    /**
     * uid, token, type (0: the courses the user has been learning, most recent first; 1: the subscribed ones),
     * curIndex (from 1), pageSize: a page of course rows (AllCofficeClassBean).
     */
    static Object myCourses(Request req, State st) {
        User u = st.userByToken(req.text("token"));
        if (u == null) return Reply.tokenInvalid();
        CourseStore store = st.part(CourseStore.class);
        List<String> ids;
        switch (req.text("type")) {
            case "0": ids = store.learning(u.id); break;
            case "1": ids = store.subscribed(u.id); break;
            default: return Reply.fail(Reply.ERROR, "类型错误");
        }
        int size = Math.max(1, CourseEndpoints.number(req, "pageSize", 10));
        int from = (Math.max(1, CourseEndpoints.number(req, "curIndex", 1)) - 1) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, ids.size()); i++) {
            CourseStore.Course c = CourseStore.course(st, ids.get(i));
            if (c != null) page.add(store.row(c));
        }
        return Reply.ok("查询成功", page);
    }
}
