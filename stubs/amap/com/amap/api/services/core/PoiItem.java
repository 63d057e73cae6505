/*
 * Stand-in for AMap search (com.amap.api.services.core): part of a small working replacement of POI search.
 * One place found by PoiSearch.
 */
package com.amap.api.services.core;

/**
 * Every field is set by the constructor, and there are no setters and no POI id, unlike AMap's
 * PoiItem, which is built from an id, point, title and snippet.
 */
public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final String provinceName;
    private final String businessArea;
    private final String adName;
    private final String adCode;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, String cityName, String provinceName, String businessArea,
                   String adName, String adCode, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.provinceName = provinceName;
        this.businessArea = businessArea;
        this.adName = adName;
        this.adCode = adCode;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title;
    }
}
