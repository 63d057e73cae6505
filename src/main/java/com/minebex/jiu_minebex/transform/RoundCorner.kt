/*
 * Glide bitmap transformation that clips an image to a rectangle whose four corners can each have
 * a different radius. The radii are given in dp and converted to pixels once, at construction.
 * transform draws the source through a shader into a pooled bitmap of the same size. equals,
 * hashCode and updateDiskCacheKey let Glide tell differently configured instances apart when
 * caching results.
 */
package com.minebex.jiu_minebex.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class RoundCorner(context: Context,leftTop:Float = 0F, rightTop:Float=0F, rightBottom:Float=0F,leftBottom:Float=0F) : BitmapTransformation() {
    /**
     * Built from the raw dp arguments in the order leftTop, rightTop, leftBottom, rightBottom. For
     * example, leftTop = 8F with the rest at 0F appends 8.00.00.00.0.
     */
    private val ID: String = "com.example.kotlindiary.RoundCorner" + leftTop + rightTop + leftBottom + rightBottom
    private val leftTop:Float
    private val rightTop:Float
    private val leftBottom:Float
    private val rightBottom:Float
    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates
     * to 28.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        //获取传入进来的圖片的宽和高
        val width = toTransform.width
        val height = toTransform.height
        // The output matches the source width and height.
        val bitmap = pool[width, height, Bitmap.Config.ARGB_8888]
        // Corners outside the path are never drawn, so the bitmap must be marked as having alpha
        // for them to show as transparent.
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        //设置抗锯齿
        paint.isAntiAlias = true
        paint.shader =
            BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rectF = RectF(0F, 0F, width.toFloat(), height.toFloat())
        // Holds eight values, an x and a y radius for each corner, clockwise from the top-left as
        // addRoundRect expects. Equal pairs keep each corner circular.
        val outerR = floatArrayOf(
            leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom,
            leftBottom, leftBottom
        )
       //添加圆角矩形路径
        val path = Path()
        path.addRoundRect(rectF, outerR, Path.Direction.CW)
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundCorner && leftTop == other.leftTop && rightTop == other.rightTop && leftBottom == other.leftBottom && rightBottom == other.rightBottom
    }

    override fun hashCode(): Int {
        return ID.hashCode() + leftTop.hashCode() + rightTop.hashCode() + leftBottom.hashCode() + rightBottom.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only the ID string feeds the disk cache key, so different corner settings give different
        // keys.
        messageDigest.update(ID_BYTES)
    }

    /**
     * Runs after ID is built and before ID_BYTES, since Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        this.leftTop = dip2px(context,leftTop).toFloat()
        this.rightTop = dip2px(context,rightTop).toFloat()
        this.leftBottom = dip2px(context,leftBottom).toFloat()
        this.rightBottom = dip2px(context,rightBottom).toFloat()
    }
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)
}
