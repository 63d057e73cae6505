/*
 * Stand-in for AMap 3D maps (com.amap.api.maps): a plain stand-in. A camera change made by CameraUpdateFactory;
 * AMap applies it to its camera for the view's size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            float newZoom = zoom == null ? current.zoom : AMap.clampZoom(zoom);
            return new CameraPosition(target, newZoom);
        }
        // Centre on the bounds' middle in Mercator space and take the largest zoom that fits them into the
        // view less the padding on each side.
        double unit = Projection.worldSize(0);
        double west = Projection.worldX(bounds.southwest.longitude, unit);
        double east = Projection.worldX(bounds.northeast.longitude, unit);
        double north = Projection.worldY(bounds.northeast.latitude, unit);
        double south = Projection.worldY(bounds.southwest.latitude, unit);
        LatLng centre = new LatLng(Projection.latitudeAt((north + south) / 2, unit),
                Projection.longitudeAt((west + east) / 2, unit));
        int roomX = width - 2 * padding;
        int roomY = height - 2 * padding;
        if (roomX <= 0 || roomY <= 0) {
            return new CameraPosition(centre, current.zoom);
        }
        double zoomX = east > west ? log2(roomX / (east - west)) : AMap.MAX_ZOOM;
        double zoomY = south > north ? log2(roomY / (south - north)) : AMap.MAX_ZOOM;
        return new CameraPosition(centre, AMap.clampZoom((float) Math.min(zoomX, zoomY)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
