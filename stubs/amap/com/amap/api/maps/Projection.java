/*
 * Stand-in for AMap 3D maps (com.amap.api.maps): a plain stand-in. Web-Mercator arithmetic with 256-pixel
 * tiles: the camera target sits at the view's centre and the world is 256 * 2^zoom pixels wide.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.worldSize = worldSize(zoom);
        this.centreX = worldX(target.longitude, worldSize);
        this.centreY = worldY(target.latitude, worldSize);
        this.width = width;
        this.height = height;
    }

    /**
     * Flat Mercator arithmetic with no rotation or tilt: AMap's 3D map turns and tilts screen
     * points with the camera's bearing and tilt, but this stub only shifts them by the camera
     * target and the view's centre.
     */
    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude, worldSize) - centreX + width / 2.0;
        double y = worldY(latLng.latitude, worldSize) - centreY + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - width / 2.0 + centreX;
        double y = point.y - height / 2.0 + centreY;
        return new LatLng(latitudeAt(y, worldSize), longitudeAt(x, worldSize));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLngBounds bounds = new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize;
    }

    static double longitudeAt(double x, double worldSize) {
        return x / worldSize * 360.0 - 180.0;
    }

    static double latitudeAt(double y, double worldSize) {
        double n = Math.PI * (1 - 2 * y / worldSize);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
