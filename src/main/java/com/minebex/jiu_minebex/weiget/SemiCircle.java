/*
 * Draws two filled circles centred on the left and right edges at mid-height, each with a radius
 * of half the height, plus a dashed line joining their inner edges. Because the circles are
 * centred on the edges, only their inner halves fall inside the view. Colours come from the
 * SemiCircle styleable, defaulting to blue for the circles and transparent for the line.
 */
package com.minebex.jiu_minebex.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.minebex.jiu_minebex.R;

public class SemiCircle extends View {
    private Paint mPaint;
    private int circleColor;
    private int lineColor;
    private int width;
    private int height;
    private Path mPath;

    public SemiCircle(Context context) {
        this(context, null);
    }

    public SemiCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceType")
    public SemiCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SemiCircle);
        // Attributes are read by raw index (0 for the circle colour, 1 for the line colour), which
        // follows their order in R.styleable.SemiCircle; this is also why the ResourceType lint
        // check is suppressed.
        circleColor = a.getColor(0, Color.BLUE);
        lineColor = a.getColor(1, Color.TRANSPARENT);
        mPaint.setColor(circleColor);
        a.recycle();
        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST, and the suggested minimum
        // only for UNSPECIFIED.
        width = this.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        height = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // restore the fill paint left over as a dashed stroke by the previous draw
        mPaint.setColor(circleColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        // Example: with width 300 and height 40, the circles sit at (0,20) and (300,20) with
        // radius 20. Integer division makes an odd height such as 41 use 20.
        canvas.drawCircle(0, height / 2, height / 2, mPaint);
        canvas.drawCircle(width, height / 2, height / 2, mPaint);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        // Dashes are 15 px drawn and 5 px skipped, in a 3 px stroke. With the example sizes, the
        // line runs from x=20 to x=280.
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        mPath.reset();
        mPath.moveTo(height / 2, height / 2);
        mPath.lineTo(width - height / 2, height / 2);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 设置颜色
     *
     * @param color
     */
    public void setCircleColor(@ColorInt int color) {
        // Resetting the paint is harmless because onDraw sets every property it needs again;
        // postInvalidate lets this be called from any thread.
        this.circleColor = color;
        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        postInvalidate();
    }


}
