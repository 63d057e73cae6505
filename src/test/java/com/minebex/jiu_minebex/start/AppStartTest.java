/*
 * Runs the first start the way the system would. It takes the launch intent from the manifest,
 * builds SplashActivity from it and grants all the permissions it asks for. It then builds each
 * next activity from the intent the previous one started, through BootPageActivity to
 * MainActivity. There the coach marks are clicked through, and the five bottom tabs are selected
 * in turn and checked by the class of the fragment on screen. screen writes each stage to a PNG of
 * fixed size.
 */
package com.minebex.jiu_minebex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.nxbase.BootPageActivity;
import com.minebex.jiu_minebex.ui.nxbase.SplashActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start, as Android runs it: Robolectric creates App from the manifest and launches the
 * launcher activity from its launch intent; the user grants the permissions SplashActivity asks for; the start
 * follows the app through the boot pages to MainActivity and its five tabs, printing each screen's name and
 * writing a PNG of it to target/screens/. README: {@code mvn -B -ntp test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void startsFromTheLauncherThroughTheBootPagesToTheFiveTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest's MAIN/LAUNCHER entry, as a home screen
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("a launcher activity", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Robolectric does not start activities from intents, so each activity is built here from
        // the intent its predecessor started.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screen(splash);
        // the system asks for the permissions; the user grants them all
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("SplashActivity asks for its permissions", request);
        // Grants the permissions in the shadow application, then delivers the result by hand. The
        // new zero-filled array means PERMISSION_GRANTED for each permission.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // the class labels come from the backend, then the first start shows the boot pages
        Intent next = waitForNextActivity(splash);
        assertEquals(BootPageActivity.class.getName(), next.getComponent().getClassName());

        Activity boot = Robolectric.buildActivity(BootPageActivity.class, next).setup().get();
        ViewPager pages = boot.findViewById(R.id.viewpager);
        View start = boot.findViewById(R.id.button);
        assertEquals(View.GONE, start.getVisibility());
        // Pages from index 1 to the last one, one setCurrentItem at a time.
        for (int page = 1; page < pages.getAdapter().getCount(); page++) pages.setCurrentItem(page);
        assertEquals("the last boot page shows the button", View.VISIBLE, start.getVisibility());
        screen(boot);
        start.performClick();
        // Read without waiting, so the click must start MainActivity at once.
        next = shadowOf(boot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs 500 ms of main-looper work queued during setup before the guide is checked.
        idle();
        // the first start's coach marks: "下一步" through the five tabs, then "我知道啦"
        View guide = main.findViewById(R.id.gudie);
        TextView label = main.findViewById(R.id.next_label);
        assertEquals(View.VISIBLE, guide.getVisibility());
        screen(main, "MainActivity-guide");
        int steps = 0;
        // Visibility is checked first, so steps is incremented only when a click follows and ends
        // equal to the clicks made. The cap stops a guide that never closes: steps ends at 11, and
        // the check of 7 below fails.
        while (guide.getVisibility() == View.VISIBLE && steps++ < 10) {
            main.findViewById(R.id.next).performClick();
            idle();
        }
        assertEquals("我知道啦", label.getText().toString());
        assertEquals(7, steps);
        assertEquals(View.GONE, guide.getVisibility());
        // This is the same flag Ui.freshDevice sets so that other tests skip the guide.
        assertTrue("the guide is not shown again", NXSharedPreferencesUntilTools.INSTANCE.getUseFirst());
        BottomNavigationView tabs = main.findViewById(R.id.navigation);
        // Menu ids and the expected fragment class names correspond index by index.
        int[] items = {R.id.nx_home, R.id.LIAN_circle, R.id.jingxuan, R.id.nx_msg, R.id.me};
        String[] fragments = {"NXAllHomeFragment", "NXLinkageCircle", "WellChosen", "HomeMsgFragment", "AboutMeFragment"};
        for (int i = 0; i < items.length; i++) {
            tabs.setSelectedItemId(items[i]);
            idle();
            Fragment shown = visibleFragment(main);
            assertEquals(fragments[i], shown.getClass().getSimpleName());
            screen(main, shown.getClass().getSimpleName());
        }
    }

    /**
     * Polls until an intent that names a component is started. Intents without a component are
     * printed and dropped, since getNextStartedActivity removes each intent it returns.
     */
    private static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next[0] = started;
            else if (started != null) System.out.println("also started: " + started);
            return next[0] != null;
        });
        return next[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Several tab fragments can be attached at once. The one on screen is the first that is
     * resumed, user-visible and visible, with a view shown up its whole hierarchy. If none
     * matches, the test fails.
     */
    private static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getUserVisibleHint() && f.isVisible() && f.getView() != null
                    && f.getView().isShown()) return f;
        }
        throw new AssertionError("no tab shown");
    }

    private static void screen(Activity activity) throws IOException {
        // Named after the activity class, for example SplashActivity.png.
        screen(activity, activity.getClass().getSimpleName());
    }

    /** Prints the screen's name and writes what it shows, laid out at 480×800, to target/screens/NAME.png. */
    static void screen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480 by 800, so every screenshot has
        // the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels under the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the process's working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name);
    }
}
