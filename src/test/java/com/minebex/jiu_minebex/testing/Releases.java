package com.minebex.jiu_minebex.testing;

import com.loopj.android.http.RequestParams;
import com.minebex.jiu_minebex.backend.User;

/** Offers and activities that users publish, posted with the fields their publishing screens send. */
public final class Releases {
    private Releases() {}

    /** The signed-in user's uid and token, as every call after the log-in carries them. */
    public static RequestParams session(User u) {
        RequestParams p = new RequestParams();
        p.put("uid", u.id);
        p.put("token", u.userToken);
        return p;
    }

    /** The fields SendCommunityNeedsActivity posts for a campus offer (type 0 student, 1 club). */
    public static RequestParams campus(User u, int type, String title, String school, int category, String price) {
        RequestParams p = session(u);
        p.put("type", type);
        p.put("assnScale", type == 0 ? "1" : "30");
        p.put("titleName", title);
        p.put("universityCode", school);
        p.put("category", category);
        p.put("priceUnit", "次");
        p.put("price", price);
        p.put("briefIntroduction", "认真负责，经验丰富，时间灵活，欢迎同学们前来咨询和预约，价格可以商量。");
        p.put("advantage", "多年经验");
        return p;
    }

    /** A campus offer published by this user; its id. */
    public static String publishCampus(User u, int type, String title, String school, int category, String price) {
        return Http.ok("http://api.app.example/appWeb/university/insertStuAssn", campus(u, type, title, school, category, price))
                .get("dates").getAsString();
    }

    /** A merchant activity published as SendSocityNeedsActivity sends it, at a place of the map picker; its id. */
    public static String publishMerchant(User u, String title, int category, String price, String area, double lat, double lon) {
        RequestParams p = session(u);
        p.put("title", title);
        p.put("activityDate", "2027.01.01-2027.01.31");
        p.put("classLabels", category);
        p.put("price", price);
        p.put("priceUnit", "天");
        p.put("briefIntroduction", "周末门店促销活动，需要形象好、沟通能力强的同学协助，包午餐，可长期合作。");
        p.put("activityPlan", "上午布置场地，下午发放传单");
        p.put("companyProfile", "本地连锁品牌");
        p.put("longitude", String.valueOf(lon));
        p.put("latitude", String.valueOf(lat));
        p.put("address", "示例路1号" + title);
        p.put("province", "浙江省");
        p.put("city", "杭州市");
        p.put("launchArea", area);
        return Http.ok("http://api.example/appWeb/eiRelease/add", p).get("dates").getAsString();
    }
}
