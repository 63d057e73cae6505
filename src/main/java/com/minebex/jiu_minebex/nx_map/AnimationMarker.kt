/*
 * Animates a map marker by resetting its position frame by frame through a Handler on the calling
 * thread's looper, moving it between a start point taken from the screen and the marker's own
 * position. Each method reads the marker position and the map projection once. A Runnable then
 * reposts itself about every 16 ms until the interpolated value reaches 1.
 */
package com.minebex.jiu_minebex.nx_map

import android.graphics.Point
import android.os.Handler
import android.os.SystemClock
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator

import com.amap.api.maps.AMap
import com.amap.api.maps.Projection
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

class AnimationMarker {

    //标记从上方弹跳落回原位的动画
    fun jumpPoint(marker: Marker, aMap: AMap)
    {
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val proj: Projection = aMap.getProjection()
        val markerLatlng: LatLng = marker.getPosition()
        val markerPoint: Point = proj.toScreenLocation(markerLatlng)
        // The start point is 100 screen pixels above the marker, converted back to coordinates, so
        // its distance on the map depends on the zoom at the time of the call.
        markerPoint.offset(0, -100)
        val startLatLng: LatLng = proj.fromScreenLocation(markerPoint)
        val duration: Long = 1500
        val interpolator: BounceInterpolator = BounceInterpolator()
        handler.post(object : Runnable {
            override fun run() {
                val elapsed: Long = SystemClock.uptimeMillis() - start
                val t = elapsed / duration.toFloat()
                val v = interpolator.getInterpolation(t)
                // A v of 0 puts the marker at the start point and a v of 1 puts it at its own
                // position. The bounce curve rises toward 1 and dips back several times over the
                // 1.5 s.
                val currentLng: Double = v * markerLatlng.longitude + (1 - v) * startLatLng.longitude
                val currentLat: Double = v * markerLatlng.latitude + (1 - v) * startLatLng.latitude
                marker.setPosition(LatLng(currentLat, currentLng))
                if (v < 1)
                {
                    handler.postDelayed(this, 16)
                }
            }
        })
    }


    //下落动画
    private fun dropInto(marker: Marker, aMap: AMap) {
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val target = marker.getPosition()
        val proj: Projection = aMap.getProjection()
        val markerPoint = proj.toScreenLocation(target)
        // The drop starts at the top edge of the screen, in the same column as the marker.
        val projectionPoint = Point(markerPoint.x, 0)
        val startLatLng = proj.fromScreenLocation(projectionPoint)
        val duration: Long = 800

        val interpolator = AccelerateInterpolator()
        handler.post(object : Runnable {
            override fun run() {
                val elapsed: Long = SystemClock.uptimeMillis() - start
                val t = elapsed / duration.toFloat()
                // The accelerate curve squares t, so at 400 ms t is 0.5 and the marker has covered
                // 25% of the way. At t of 1 it reaches the target, and reposting stops.
                val v = interpolator.getInterpolation(t)
                val lng = v * target.longitude + (1 - v) * startLatLng.longitude
                val lat = v * target.latitude + (1 - v) * startLatLng.latitude
                marker.setPosition(LatLng(lat, lng))
                if (v < 1.0) {
                    handler.postDelayed(this, 16)
                }
            }
        })
    }

}
