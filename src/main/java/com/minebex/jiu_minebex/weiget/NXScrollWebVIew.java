/*
 * A WebView that passes its scroll changes and over-scroll positions on to optional listeners.
 * Each listener is held in a single field, so calling a setter again replaces the earlier
 * listener, and passing null stops the callbacks. The framework's own scroll handling always runs
 * first, and the listener is told afterwards.
 */
package com.minebex.jiu_minebex.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NXScrollWebVIew extends WebView {

    ScrollInterface web;
    onOveredScroll onOveredScroll = null;

    public NXScrollWebVIew(Context context) {

        super(context);
    }

    public NXScrollWebVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NXScrollWebVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //复写这个方法，主要是作用的你的自定义类中具体如何去处理这些监听事件，如下所示
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Stays null until setOnCustomScroolChangeListener is called, so scrolling before then
        // calls back nothing.
        if (null != web) {
            web.onSChanged(l, t, oldl, oldt);
        }
    }
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (null != onOveredScroll) {
            // Only the vertical position is forwarded, so the horizontal offset and both clamp
            // flags are dropped; a listener cannot tell whether the top or the bottom edge was
            // hit.
            onOveredScroll.onOvered(scrollY);
        }
    }

    //设置监听接口
    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.web = scrollInterface;
    }

    //指定回调接口
    public interface ScrollInterface {
        public void onSChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnOveredScroll(NXScrollWebVIew.onOveredScroll onOveredScroll) {
        this.onOveredScroll = onOveredScroll;
    }

    public interface onOveredScroll {
        void onOvered(int scrollY);
    }
}
