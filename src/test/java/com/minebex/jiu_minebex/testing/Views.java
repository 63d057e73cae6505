package com.minebex.jiu_minebex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.minebex.jiu_minebex.backend.BackendRule;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** View look-ups the screen tests share. */
public final class Views {
    private Views() {
    }

    /** The first view of this type in the tree. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the view out at 480 pixels wide and tall enough for every row of its lists. */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** Pulls the refresh layout down far enough to refresh, as a finger does. */
    public static void pullDown(View refresh) {
        layOut(refresh.getRootView());
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        for (int y = 70; y <= 650; y += 40) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 650, 0));
        idle();
    }

    /** The first view under {@code root} that shows this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps what shows this text on the screen: the nearest view from the text up that listens for clicks. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        layOut(root);
        View v = withText(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Runs the main looper's tasks of the next 300 ms. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The activity this one started last (waiting for it while the app's HTTP calls come back). */
    public static Intent nextActivity(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        BackendRule.waitUntil(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next.set(started);
            return next.get() != null;
        });
        return next.get();
    }
}
