/*
 * Stand-in for the app's modified copy of the daimajia slider (com.daimajia.slider.library): a small working
 * replacement (the served 1.1.5 lacks getmViewPager and the preset getters). A RelativeLayout holding a ViewPagerEx
 * that shows the added slides, and a dot indicator (the preset one at the bottom centre, or a custom one). It
 * advances by itself every `duration` ms, from the start and after startAutoCycle, until stopAutoCycle; a touch
 * pauses it, and it resumes when the finger lifts if auto-recover is on.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the slides in a list that an inner adapter serves to the pager, recreating pages on each
 * change, and cycles them with a main-thread runnable that reposts itself every duration while
 * cycling is on and is cancelled on touch-down and detach.
 */
public class SliderLayout extends RelativeLayout {
    /**
     * Only three transformers, unlike the daimajia slider, which offers many more.
     */
    public enum Transformer { Default, Accordion, ZoomOutSlide }

    /**
     * Only the bottom-centre place, unlike the daimajia slider, which also has top, left and right
     * places.
     */
    public enum PresetIndicators { Center_Bottom }

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPagerEx pager;
    private final PagerIndicator presetIndicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::advance;
    private Transformer transformer = Transformer.Default;
    private PresetIndicators presetIndicator = PresetIndicators.Center_Bottom;
    private DescriptionAnimation customAnimation;
    private long duration = 4000;
    private boolean cycling;
    private boolean autoRecover = true;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerEx(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new SlideAdapter());
        LayoutParams pagerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pagerParams.addRule(CENTER_IN_PARENT);
        addView(pager, pagerParams);
        presetIndicatorView = new PagerIndicator(context);
        presetIndicatorView.setViewPager(pager);
        setPresetIndicator(presetIndicator);
        startAutoCycle();
    }

    public ViewPagerEx getmViewPager() {
        return pager;
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        notifySlides();
    }

    public void removeAllSliders() {
        sliders.clear();
        notifySlides();
    }

    public BaseSliderView getCurrentSlider() {
        return sliders.isEmpty() ? null : sliders.get(pager.getCurrentItem());
    }

    public void setCurrentPosition(int position, boolean smooth) {
        pager.setCurrentItem(position, smooth);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer;
        pager.setPageTransformer(true, pageTransformer(transformer));
    }

    public Transformer getPresetTransformer() {
        return transformer;
    }

    /** Shows the built-in indicator at the given place (in place of a custom one). */
    public void setPresetIndicator(PresetIndicators place) {
        presetIndicator = place;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = Math.round(8 * getResources().getDisplayMetrics().density);
        if (presetIndicatorView.getParent() == null) addView(presetIndicatorView, lp);
        else presetIndicatorView.setLayoutParams(lp);
        presetIndicatorView.setVisibility(VISIBLE);
    }

    public PresetIndicators getPresetIndicator() {
        return presetIndicator;
    }

    /** Uses the given indicator (e.g. one from the screen's layout) instead of the built-in one. */
    public void setCustomIndicator(PagerIndicator indicator) {
        presetIndicatorView.setVisibility(GONE);
        indicator.setViewPager(pager);
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        // Only stored, unlike the daimajia slider, which hands it to the page transformer to move
        // the description.
        customAnimation = animation;
    }

    public void startAutoCycle() {
        startAutoCycle(duration, duration, autoRecover);
    }

    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        this.duration = duration;
        this.autoRecover = autoRecover;
        cycling = true;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, delay);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(advance);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (cycling) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, duration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(advance);
        } else if (cycling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (autoRecover) handler.postDelayed(advance, duration);
            else cycling = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private void advance() {
        if (!cycling) return;
        // The pager holds just the slides, so after the last one it scrolls back to the first; the
        // daimajia slider instead wraps through an endless adapter.
        if (sliders.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
        handler.postDelayed(advance, duration);
    }

    private void notifySlides() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private static ViewPager.PageTransformer pageTransformer(Transformer transformer) {
        switch (transformer) {
            case ZoomOutSlide:
                return (page, position) -> {
                    float scale = Math.max(0.85f, 1 - Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                };
            case Accordion:
                return (page, position) -> {
                    page.setPivotX(position < 0 ? 0 : page.getWidth());
                    page.setScaleX(Math.max(0f, 1 - Math.abs(position)));
                };
            default:
                return null;
        }
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
