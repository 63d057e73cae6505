package com.minebex.jiu_minebex.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.minebex.jiu_minebex.backend.BackendRule;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for the Me tab's tests. */
final class Screens {
    private Screens() {}

    /** Lets the main looper's clock run (layout passes, posted and delayed work). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String text) {
        BackendRule.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the screen starts another one, and answers the intent it started. */
    static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
