package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): app updates. jwlc/checkVersion compares the
 * app's versionCode with the seed's latest release (appVersion) and, when that one is newer, answers "2000" (one of
 * the statuses MainActivity and AboutAppActivity offer an update on) with its description and the URL of its
 * package; jwlc/downloadApp serves that package.
 */
final class VersionEndpoints {
    static final String NEWER = "2000";

    private VersionEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("jwlc/checkVersion", VersionEndpoints::checkVersion);
        routes.put("jwlc/downloadApp", VersionEndpoints::download);
    }

    /** type (0: Android), versionNumber (the installed versionCode). */
    static Object checkVersion(Request req, State st) {
        if (!req.text("type").equals("0")) return Reply.fail(Reply.ERROR, "不支持的客户端类型");
        if (!req.text("versionNumber").matches("\\d+")) return Reply.fail(Reply.ERROR, "版本号错误");
        JsonObject latest = st.seed("appVersion").getAsJsonObject();
        int number = latest.get("versionNumber").getAsInt();
        if (Integer.parseInt(req.text("versionNumber")) >= number) return Reply.ok("已经是最新版", null);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("versionNumber", number);
        d.put("versionName", latest.get("versionName").getAsString());
        d.put("updatedescription", latest.get("updatedescription").getAsString());
        d.put("apkurl", req.scheme + "://" + req.host + "/" + req.root + "/jwlc/downloadApp?versionNumber=" + number);
        Map<String, Object> answer = Reply.ok("发现新版本", d);
        answer.put("status", NEWER);
        return answer;
    }

    /** versionNumber: the latest release's package (here a placeholder naming the release). */
    static Object download(Request req, State st) {
        JsonObject latest = st.seed("appVersion").getAsJsonObject();
        if (!req.text("versionNumber").equals(latest.get("versionNumber").getAsString())) {
            return Reply.fail(Reply.ERROR, "没有这个版本");
        }
        return "jiu_minebex release " + latest.get("versionName").getAsString() + " (package stand-in)";
    }
}
