/*
 * Builds a driving-route deep link for one of three map apps and starts it as a view intent bound
 * to that app's package. The open methods differ only in each app's URI format and all end in
 * start; none of them checks that the app is installed. The install checks take no Context: they
 * find the running Application by reflection and ask its package manager for the package. They
 * report false when either step fails.
 */
package com.minebex.jiu_minebex.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a route over to the Baidu, Gaode (AMap) or Tencent map app. Coordinates are GCJ-02, as
 * AMap gives them.
 */
public class MapUtil {
    /**
     * These package names serve both the install checks and setPackage, so each route goes only to
     * its own app.
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    /** Driving route in Baidu Maps. */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // Origin and destination each become one encoded "latlng:lat,lon|name:text" value, e.g.
        // "latlng:39.9,116.4|name:" for a null name; coord_type tells the app the points are
        // gcj02.
        String uri = "baidumap://map/direction?origin=" + Uri.encode("latlng:" + slat + "," + slon + "|name:" + text(sname))
                + "&destination=" + Uri.encode("latlng:" + dlat + "," + dlon + "|name:" + text(dname))
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        start(context, PN_BAIDU_MAP, uri);
    }

    /** Driving route in Gaode (AMap). */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // Only the names are URL-encoded; coordinates are appended as Java's double text, so 39.9
        // stays "39.9".
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(text(sname))
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(text(dname))
                + "&dev=0&t=0";
        start(context, PN_GAODE_MAP, uri);
    }

    /** Driving route in Tencent Maps. */
    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        // Each coordinate pair goes into a single "lat,lon" parameter, fromcoord and tocoord, next
        // to its encoded name.
        String uri = "qqmap://map/routeplan?type=drive"
                + "&from=" + Uri.encode(text(sname)) + "&fromcoord=" + slat + "," + slon
                + "&to=" + Uri.encode(text(dname)) + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + context.getPackageName();
        start(context, PN_TENCENT_MAP, uri);
    }

    private static void start(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to one package means no other app handling the same scheme can
        // receive it.
        intent.setPackage(packageName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Turns a null name into "" so the URI never carries the text "null".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static boolean isInstalled(String packageName) {
        Context context = application();
        // If no Application can be reached, the app is reported as not installed.
        if (context == null) return false;
        try {
            // Flags 0 are enough because only existence matters; NameNotFoundException is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The running Application (the callers pass no Context). */
    private static Application application() {
        // currentApplication is static, hence invoke(null); any reflective or runtime failure
        // yields null, which isInstalled treats as not installed.
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
