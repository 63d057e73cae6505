/*
 * A slider page for the daimajia image slider. Once its image has loaded, it extracts the dominant
 * colour with Palette, builds a left-to-right gradient from a brighter version of that colour to
 * the colour itself, and posts the gradient with the page index on the default EventBus.
 */
package com.minebex.jiu_minebex.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.ui.lian_circle.bean.NXRefreshColor;
import com.minebex.jiu_minebex.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public class RoundSliderView extends BaseSliderView {
    /**
     * Public results filled in asynchronously: they stay null and 0 until Palette has finished for
     * this page.
     */
    public GradientDrawable gradientDrawable;
    public int color;
    /**
     * Page position given to the constructor. Subscribers use it to match an NXRefreshColor event
     * to its page.
     */
    public int index = -1;

    public RoundSliderView(Context context, int pos) {
        super(context);
        this.index = pos;
    }

    @Override
    public View getView() {
        // Each call inflates a new view and registers a new load callback for it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_circle, null);
        final ImageView targets = v.findViewById(R.id.daimajia_slider_image);
        bindEventAndShow(v, targets);
        setresultListener(new ResultImag() {
            @Override
            public void onSuccess() {
                // Assumes the loaded image is a BitmapDrawable; any other drawable type makes this
                // cast throw ClassCastException.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) targets.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@Nullable Palette palette) {
                        // getDominantColor returns WHITE when Palette finds no dominant swatch, so
                        // the gradient then runs from a brightened white to white.
                        color = ScreenUtil.getBrighterColor(palette.getDominantColor(Color.WHITE));
                        int[] into = new int[]{
                                ScreenUtil.getBrighterColor(palette.getDominantColor(Color.WHITE)),
                                palette.getDominantColor(Color.WHITE),
                        };
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, into);//创建drawable
                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        EventBus.getDefault().post(new NXRefreshColor(index, gradientDrawable));
                    }
                });
            }
        });
        return v;
    }
}
