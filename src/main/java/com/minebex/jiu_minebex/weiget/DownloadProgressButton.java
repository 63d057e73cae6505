package com.minebex.jiu_minebex.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The download button of the update dialog: a rounded button whose text the caller sets (currentText) and which,
 * while downloading (state 1), fills from the left as far as the progress (0-100).
 */
public class DownloadProgressButton extends AppCompatTextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    private static final int BUTTON_COLOR = 0xFF2D8CF0;
    private static final int TRACK_COLOR = 0xFFB9D7F9;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_NORMAL;
    private int progress;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /** STATE_NORMAL shows a plain button; STATE_DOWNLOADING shows the progress fill. */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    /** The download progress in percent, kept within 0-100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public CharSequence getCurrentText() {
        return getText();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        if (state == STATE_DOWNLOADING) {
            paint.setColor(TRACK_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(BUTTON_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        } else {
            paint.setColor(BUTTON_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
    }
}
