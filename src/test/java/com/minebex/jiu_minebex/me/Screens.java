package com.minebex.jiu_minebex.me;

import static com.minebex.jiu_minebex.testing.Views.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for the Me tab's tests. */
final class Screens {
    private Screens() {}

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

    /** Starts the app's main screen (the coach marks already seen) and opens the Me tab (T4). */
    static FragmentActivity openMeTab() {
        NXSharedPreferencesUntilTools.INSTANCE.setUseFirst(true);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.me);
        idle();
        return main;
    }

    static AboutMeFragment meTab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AboutMeFragment) return (AboutMeFragment) f;
        }
        throw new AssertionError("no Me tab");
    }
}
