/*
 * Static helpers for the rest tests: they reset device state, act on views by id, and block until
 * a toast, a started activity or a span of main-looper time.
 */
package com.minebex.jiu_minebex.rest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.cyrerio.library.AppManager;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for the project, partner, follows and Me-settings tests: typing, pressing, waiting. */
final class Ui {
    private Ui() {}

    /** A fresh device: no activity left over from an earlier test, nobody logged in, the coach marks seen. */
    static void freshDevice() {
        // Finishes every activity AppManager still holds, clears the login and stored user info,
        // and sets the first-use flag. AppStartTest reads that flag as meaning the guide is not
        // shown again.
        AppManager.INSTANCE.finishAllActivity(null);
        NXSharedPreferencesUntilTools.INSTANCE.exitLogin();
        NXSharedPreferencesUntilTools.INSTANCE.setUserInfo(null);
        NXSharedPreferencesUntilTools.INSTANCE.setUseFirst(true);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view fails with its id in the message instead of a NullPointerException on
        // click.
        assertNotNull("view " + id, v);
        v.performClick();
    }

    static void waitForToast(String text) {
        // text.equals is used, so a null latest toast just keeps the wait going.
        BackendRule.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it polled, since getNextStartedActivity
        // removes each intent it returns.
        BackendRule.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running tasks that are posted or fall due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
