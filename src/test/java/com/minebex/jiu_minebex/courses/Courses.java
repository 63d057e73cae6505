package com.minebex.jiu_minebex.courses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CourseStore;
import com.minebex.jiu_minebex.backend.State;
import java.time.Duration;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Small helpers of the course tests. */
final class Courses {
    /** The seed's free course (限时免费, three lectures), its second free one (price 0) and a paid one (99.00). */
    static final String FREE = "tt101", FREE_TOO = "tt103", PAID = "tt102";

    private Courses() {}

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog, or null. */
    static String dialogMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View m = d == null ? null : d.findViewById(android.R.id.message);
        return m instanceof TextView ? ((TextView) m).getText().toString() : null;
    }

    /**
     * Presses the view every 200 ms until the screen starts another activity (the screen is still waiting for an
     * answer that gives the view its next listener), and returns what it started.
     */
    static Intent clickUntilStarted(Activity a, int id) {
        long deadline = System.nanoTime() + BackendRule.TIMEOUT_MS * 1_000_000;
        while (shadowOf(a).peekNextStartedActivity() == null) {
            if (System.nanoTime() > deadline) throw new AssertionError("nothing started in time");
            a.findViewById(id).performClick();
            for (int i = 0; i < 40 && shadowOf(a).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return shadowOf(a).getNextStartedActivity();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper with its clock moving (20 ms a step: the media player's preparation and playback follow
     * it) until {@code done} holds, at most 10 s of real time.
     */
    static void until(java.util.function.BooleanSupplier done) {
        long deadline = System.nanoTime() + BackendRule.TIMEOUT_MS * 1_000_000;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met in time");
            idle(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the screen started, waiting for it while the app's requests come back. */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The next {@code screen} the activity started, waiting for it; what else it starts meanwhile is passed over
     * (MainActivity may open the role guide for a new account).
     */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        BackendRule.waitUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The intent the app's course lists send to ClassDestailsActivity (NXLinkageCircle, MeLianFrag). */
    static Intent courseIntent(State st, String id) {
        CourseStore.Course c = CourseStore.course(st, id);
        return new Intent().putExtra("ids", c.id).putExtra("name", c.text("courseName"))
                .putExtra("des", c.text("courseDescription")).putExtra("img", c.text("courseImg"))
                .putExtra("cls", String.valueOf(c.lectures.size())).putExtra("dy", "0")
                .putExtra("mon", c.text("salePrice"));
    }

    /** Gives ShadowMediaPlayer each lecture's audio, as long as its "mm:ss" duration, ready after 50 ms. */
    static void media(State st) {
        for (CourseStore.Course c : CourseStore.courses(st)) {
            c.lectures.forEach(l -> {
                String[] mmss = l.get("duration").getAsString().split(":");
                int ms = (Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1])) * 1000;
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(l.get("afAudio").getAsString()),
                        new ShadowMediaPlayer.MediaInfo(ms, 50));
            });
        }
    }

    /** The list inside a screen's PullToRefreshListView R.id.listview. */
    static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(com.minebex.jiu_minebex.R.id.listview)).getRefreshableView();
    }

    /** Taps a row of a list as the user does. */
    static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }
}
