package com.minebex.jiu_minebex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): the answer shape the app reads,
 * {"status":"1001","message":"...","dates":...}, and the status codes its callers branch on.
 */
public final class Reply {
    public static final String OK = "1001";
    /** The server's general refusal; the app shows its message (MainMode.loginByWX branches on it). */
    public static final String ERROR = "500";
    /** Third-party account not yet bound to a phone (MainMode.loginByWX opens the phone binding). */
    public static final String NOT_BOUND = "1002";
    /** Personal information still missing (AboutMeFragment, MeFragment, NXPartnerDestailActivitys). */
    public static final String INFO_MISSING = "1004";
    /** Token unknown or replaced by a later login: AsynHttpTools logs the user out. */
    public static final String TOKEN_INVALID = "1010";
    /** The nickname is refused (HttpStatus.NICKNAME). */
    public static final String NICKNAME = "1014";

    private Reply() {}

    public static Map<String, Object> ok(String message, Object dates) {
        return of(OK, message, dates);
    }

    public static Map<String, Object> fail(String status, String message) {
        return of(status, message, null);
    }

    public static Map<String, Object> tokenInvalid() {
        return fail(TOKEN_INVALID, "用户登录已经失效，请重新登录。");
    }

    private static Map<String, Object> of(String status, String message, Object dates) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("dates", dates);
        return m;
    }
}
