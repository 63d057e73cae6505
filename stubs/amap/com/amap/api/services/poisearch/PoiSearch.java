/*
 * Stand-in for AMap search (com.amap.api.services.poisearch): a small working replacement of POI search. It
 * searches the places in PoiTable by keyword (title, address or business area), city and circular bound, and
 * answers on the main looper with AMap's success code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Matches places in memory instead of asking AMap's servers, so the Context is ignored and no
 * network error code is ever returned.
 */
public class PoiSearch {
    private static final int SUCCESS = 1000;
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;

        /** query: keyword; category: POI type, which this table does not record; city: name or adcode. */
        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches now and hands the first page to the listener on the main looper. */
    public void searchPOIAsyn() {
        // The search runs on the calling thread before anything is posted, whereas AMap searches
        // in the background; here the listener always gets code 1000, only the first page (no page
        // number is kept) and never onPoiItemSearched.
        final PoiResult result = new PoiResult(search(query, bound));
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, SUCCESS);
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query, final SearchBound bound) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiTable.ITEMS) {
            if (matchesKeyword(item, query.query) && matchesCity(item, query.city)
                    && (bound == null || distance(bound.center, item.getLatLonPoint()) <= bound.radiusInMeters)) {
                found.add(item);
            }
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(bound.center, a.getLatLonPoint()),
                            distance(bound.center, b.getLatLonPoint()));
                }
            });
        }
        return new ArrayList<>(found.subList(0, Math.min(found.size(), Math.max(0, query.pageSize))));
    }

    private static boolean matchesKeyword(PoiItem item, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String word = keyword.trim();
        return item.getTitle().contains(word) || item.getSnippet().contains(word)
                || item.getBusinessArea().contains(word);
    }

    /** The city may be given with or without its "市", or as the district's adcode. */
    private static boolean matchesCity(PoiItem item, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String wanted = stripCitySuffix(city.trim());
        return wanted.equals(stripCitySuffix(item.getCityName())) || wanted.equals(item.getAdCode());
    }

    private static String stripCitySuffix(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
