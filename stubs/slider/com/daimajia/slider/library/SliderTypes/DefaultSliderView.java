/*
 * Stand-in for the app's modified copy of the daimajia slider (com.daimajia.slider.library): part of a small
 * working replacement. The plain slide: one ImageView showing the slide's image.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {
    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(getContext());
        bindEventAndShow(image, image);
        return image;
    }
}
