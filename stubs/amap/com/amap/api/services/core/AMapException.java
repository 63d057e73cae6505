/*
 * Stand-in for AMap search (com.amap.api.services.core): part of a small working replacement of POI search.
 * AMap's search error; only the success code that PoiSearch answers with is given.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
