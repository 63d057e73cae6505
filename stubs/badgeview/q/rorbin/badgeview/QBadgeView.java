/*
 * Stand-in for BadgeView (q.rorbin.badgeview): small working replacement.
 * bindTarget puts this view in the overlay of the target's parent, over the target's bounds (kept in
 * step when the target is laid out again); it draws the badge number in a small red circle at the
 * target's top-right corner ("99+" past 99), and nothing while the number is 0 or less.
 * setBadgeNumber returns nothing so that Kotlin can use badgeNumber as a property.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private View target;
    private final View.OnLayoutChangeListener follow = (v, l, t, r, b, ol, ot, or, ob) -> place();

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circle.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextSize(10 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows this badge over the target view; a badge is bound to one target at a time. */
    public Badge bindTarget(View newTarget) {
        if (target != null) {
            target.removeOnLayoutChangeListener(follow);
            if (target.getParent() instanceof ViewGroup) {
                ((ViewGroup) target.getParent()).getOverlay().remove(this);
            }
        }
        target = newTarget;
        if (newTarget.getParent() instanceof ViewGroup) {
            ((ViewGroup) newTarget.getParent()).getOverlay().add(this);
        }
        newTarget.addOnLayoutChangeListener(follow);
        place();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public void setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        invalidate();
    }

    /** Lays this view over the target's bounds in their common parent. */
    private void place() {
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number <= 0) {
            return;
        }
        String label = number > 99 ? "99+" : String.valueOf(number);
        float density = getResources().getDisplayMetrics().density;
        float radius = Math.max(8 * density, text.measureText(label) / 2 + 3 * density);
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circle);
        canvas.drawText(label, cx, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
