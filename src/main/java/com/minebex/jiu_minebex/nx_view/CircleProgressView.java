/*
 * Draws a filled circle, a ring around it, a progress arc over the ring and centred text, all
 * styled from XML attributes. startProgress starts a CountDownRunnable on a new thread, which
 * steps currentAlpha from 100 down to 0 through invalidate(int). Each step posts a redraw, and
 * onDraw turns currentAlpha into the arc's sweep. When currentAlpha reaches 0, onDraw fires the
 * ITimeout given to startProgress; currentAlpha is the state the worker thread and the UI thread
 * share.
 */
package com.minebex.jiu_minebex.nx_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.minebex.jiu_minebex.R;

public class CircleProgressView extends View {

    private int halfWidth;
    private int halfHeight;
    private float circleRadius;
    private int borderColor;
    private int progressColor;
    private int circleColor;
    private float borderWidth;
    private int borderAlpha = 100;
    private float circleAndBorderRadius;
    private Paint pBorder;
    private Paint pProgress;
    private Paint pCircle;
    private String text = "";
    private Paint pText;
    private float textSize =20;
    private int textColor;
    private ITimeout iTimeout;


    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressView, 0, 0);//获取XML中的attr属性

        // The indices are positions in the R.styleable.CircleProgressView array, so they follow
        // the order of the attributes in that declaration.
        circleRadius = ta.getDimension(5, 80);
        circleColor = ta.getColor(3, Color.TRANSPARENT);
        borderColor = ta.getColor(1, Color.WHITE);
        progressColor = ta.getColor(4, Color.WHITE);
        borderWidth = ta.getDimension(2, 10);
        borderAlpha = ta.getInteger(0, 100);
        text = ta.getString(6);
        if (text == null) {
            text = "";
        }
        textSize = ta.getDimension(8, 0);
        textColor = ta.getColor(7, Color.WHITE);

        // With radius 80 and border 10 this gives 85, and a stroke centred on 85 covers 80 to 90,
        // so the ring sits just outside the filled circle.
        circleAndBorderRadius = circleRadius + borderWidth / 2;//圆圈和边框部分的整体半径

        pProgress = new Paint();
        pProgress.setAntiAlias(true); // 设置画笔抗锯齿
        pProgress.setColor(progressColor); // 设置画笔颜色
        pProgress.setStyle(Paint.Style.FILL); //设置实心


        pBorder = new Paint();
        pBorder.setAntiAlias(true); // 设置画笔抗锯齿
        pBorder.setColor(borderColor); // 设置画笔颜色
        pBorder.setStyle(Paint.Style.STROKE); //设置空心（设置实心就直接用FILL）
        pBorder.setStrokeWidth(borderWidth);

        pCircle = new Paint();
        pCircle.setAntiAlias(true); // 设置画笔抗锯齿
        pCircle.setColor(circleColor); // 设置画笔颜色
        pCircle.setStyle(Paint.Style.STROKE);
        pCircle.setStrokeWidth(borderWidth);


        pText = new Paint();
        pText.setAntiAlias(true);
        pText.setStyle(Paint.Style.FILL);
        pText.setColor(textColor);
        pText.setTextSize(textSize);
    }

    public interface ITimeout {
        void timeout();
    }

    private float normalLineHeight = 60;
    private int currentAlpha = 100;

    public int getCurrentAlpha() {
        return this.currentAlpha;
    }

    /**
     * postInvalidate is used because the countdown calls this from a worker thread, not the UI
     * thread.
     */
    public void invalidate(int alpha) {
        this.currentAlpha = alpha;
        this.postInvalidate(); // 刷新view

    }

    public void startProgress(long totalTimebyMilliseconds, ITimeout iTimeout) {
        this.iTimeout = iTimeout;
        Thread downTimmer = new Thread(new CountDownRunnable(this, totalTimebyMilliseconds));
        downTimmer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        halfWidth = this.getWidth() / 2;
        halfHeight = this.getHeight() / 2;
        canvas.drawCircle(halfWidth, halfHeight, circleRadius, pProgress);

        // A negative currentAlpha skips the ring, arc, text and callback, leaving only the filled
        // circle.
        if (currentAlpha >= 0) {
            RectF oval = new RectF();
            oval.left = halfWidth - circleAndBorderRadius;
            oval.top = halfHeight - circleAndBorderRadius;
            oval.right = halfWidth - circleAndBorderRadius + circleAndBorderRadius * 2;
            oval.bottom = halfHeight - circleAndBorderRadius + circleAndBorderRadius * 2;
            // A sweep of −360 makes pCircle draw the whole ring as a track. The progress arc after
            // it starts at the top (−90) and sweeps (100 − currentAlpha) × 360 / borderAlpha
            // degrees; for example, currentAlpha 75 with borderAlpha 100 gives 90 degrees.
            canvas.drawArc(oval, -90, -360, false, pCircle); //绘制圆形
            // 绘制进度弧
            canvas.drawArc(oval, -90, (100 - currentAlpha) * 360.0F / borderAlpha, false, pBorder);

            float textWidth = pText.measureText(text, 0, text.length());
            // The text is centred by subtracting half its measured width, and its baseline sits
            // normalLineHeight/4, which is 15 px, below the centre.
            canvas.drawText(text, halfWidth - textWidth / 2, halfHeight + normalLineHeight / 4, pText);

            // The callback runs once on the UI thread, on the first draw where currentAlpha is 0.
            if(currentAlpha==0) {
                if(iTimeout!=null) {
                    // The field is cleared before the call, so later redraws at 0 don't fire it
                    // again. A callback that calls startProgress again therefore keeps the new
                    // listener.
                    ITimeout callback = this.iTimeout;
                    this.iTimeout = null;
                    callback.timeout();
                }
            }
        }
    }
}
