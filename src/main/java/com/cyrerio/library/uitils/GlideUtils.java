package com.cyrerio.library.uitils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide.
 */
public class GlideUtils {
    private GlideUtils() {
    }

    /** Loads an image (url or path) into the view, cropped to a circle. */
    public static void displayCircleImage(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** Loads an image file into the view, cropped to a circle; the file is read again, not taken from a cache. */
    public static void displayCircleImage(ImageView view, File file) {
        Glide.with(view).load(file)
                .apply(RequestOptions.circleCropTransform().skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                .into(view);
    }
}
