/*
 * Stand-in for uCrop (com.yalantis.ucrop): the served 2.2.0-native is built on the old support library and can't
 * load beside AndroidX, so this is a small working replacement with the members the app calls. start() opens
 * UCropActivity for request code REQUEST_CROP; it crops the source to the largest centred rectangle of the asked
 * aspect ratio, scales it down to the maximum result size, writes a JPEG to the destination Uri and answers
 * RESULT_OK with that Uri (getOutput), or RESULT_ERROR with the Throwable (getError).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Uri source;
    private final Uri destination;
    private float aspectX, aspectY;
    private int maxWidth, maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(intent(context), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    private Intent intent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_ASPECT_RATIO_X, aspectX)
                .putExtra(EXTRA_ASPECT_RATIO_Y, aspectY)
                .putExtra(EXTRA_MAX_SIZE_X, maxWidth)
                .putExtra(EXTRA_MAX_SIZE_Y, maxHeight);
    }
}
