/*
 * Stand-in for the app's modified copy of the daimajia slider (com.daimajia.slider.library): part of a small
 * working replacement (the served 1.1.5 lacks setresultListener and ResultImag). One slide: its image url, the
 * placeholder and error images, scale type, click listener and bundle. Subclasses build the slide's view in
 * getView() and hand its ImageView to bindEventAndShow, which wires the click and loads the image with Glide;
 * once the image is in the ImageView the ResultImag listener hears onSuccess().
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class BaseSliderView {
    public enum ScaleType { Fit }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public interface ResultImag {
        void onSuccess();
    }

    private final Context context;
    private String url;
    private String description;
    private int emptyRes;
    private int errorRes;
    private ScaleType scaleType = ScaleType.Fit;
    private Bundle bundle = new Bundle();
    private OnSliderClickListener clickListener;
    private ResultImag resultListener;
    private boolean loaded;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    /** Shown while the image loads. */
    public BaseSliderView empty(int resId) {
        emptyRes = resId;
        return this;
    }

    /** Shown when the image can't be loaded. */
    public BaseSliderView error(int resId) {
        errorRes = resId;
        return this;
    }

    /** Kept with the slide; the plain image slide (DefaultSliderView) does not show it. */
    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        scaleType = type;
        return this;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        clickListener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** Hears onSuccess once the image is in the slide's ImageView (at once if it already is). */
    public void setresultListener(ResultImag listener) {
        resultListener = listener;
        if (loaded && listener != null) listener.onSuccess();
    }

    /** The slide's view; the slider calls it each time the slide comes into the pager. */
    public abstract View getView();

    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(view -> {
            if (clickListener != null) clickListener.onSliderClick(this);
        });
        if (scaleType == ScaleType.Fit) target.setScaleType(ImageView.ScaleType.FIT_XY);
        loaded = false;
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (emptyRes != 0) request = request.placeholder(emptyRes);
        if (errorRes != 0) request = request.error(errorRes);
        request.into(new DrawableImageViewTarget(target) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                loaded = true;
                if (resultListener != null) resultListener.onSuccess();
            }
        });
    }
}
