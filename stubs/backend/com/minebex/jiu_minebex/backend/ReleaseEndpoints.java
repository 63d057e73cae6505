package com.minebex.jiu_minebex.backend;

import java.util.Map;

/**
 * Stand-in for the app's backend (test code, small working replacement): releases (eiRelease/...). For now the
 * class, price and area labels that SplashActivity caches (bean/NXClassLabel), from the seed file.
 */
final class ReleaseEndpoints {
    private ReleaseEndpoints() {}

    static void register(Map<String, Endpoint> routes) {
        routes.put("eiRelease/queryClassLabel", (req, st) -> Reply.ok("查询成功", st.seed("classLabel")));
    }
}
