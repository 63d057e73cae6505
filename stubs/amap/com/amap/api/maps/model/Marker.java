/*
 * Stand-in for AMap 3D maps (com.amap.api.maps.model): a plain stand-in. A marker is not drawn; it keeps its
 * position. One set by pixels stays at that point of the view, so its position follows the camera.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixels;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return pixels != null ? map.getProjection().fromScreenLocation(pixels) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixels = null;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
