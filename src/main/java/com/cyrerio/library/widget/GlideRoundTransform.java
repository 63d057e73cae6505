/*
 * Centre-crops the image to the requested size, then paints the cropped bitmap through a shader
 * into a round rectangle on a new pooled bitmap. equals, hashCode and updateDiskCacheKey all
 * depend on the radius, so Glide treats transforms with equal radii as the same and caches results
 * separately for each radius.
 */
package com.cyrerio.library.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that centre-crops the image to the target size and rounds its corners.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.cyrerio.library.widget.GlideRoundTransform";
    private final float radius;

    /** @param radiusDp the corner radius in dp */
    public GlideRoundTransform(int radiusDp) {
        // Converted to pixels once with the system density; for example 8 dp at density 3 gives a
        // radius of 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle below matches the bitmap's size, so the shader maps the image pixel for
        // pixel.
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID followed by the pixel radius; anything else that changes the output
        // must be added here too.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
