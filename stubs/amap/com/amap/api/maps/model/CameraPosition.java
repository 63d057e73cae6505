/*
 * Stand-in for AMap 3D maps (com.amap.api.maps.model): a plain stand-in. The camera's centre and zoom level.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
