/*
 * Plays tt101's lectures through NXLecturePlayActivity, with its bound music service and
 * MediaPlayer, and checks the course catalog screen both with and without a subscription.
 * PlayerScreens opens each screen and closes it after the test, and player() returns only once the
 * service binder exists and the lecture's audio length is known. Time is driven by the main
 * looper: until() moves the clock in 20 ms steps while a condition is unmet, and Courses.idle
 * jumps it by a set amount. Positions, auto-advance and pausing are therefore checked in simulated
 * milliseconds, against durations taken from the lecture data.
 */
package com.minebex.jiu_minebex.courses;

import static com.minebex.jiu_minebex.courses.Courses.text;
import static com.minebex.jiu_minebex.courses.Courses.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CourseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.lian_circle.NXCourseCatalogActivity;
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity;
import com.minebex.jiu_minebex.weiget.CourseNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A course's lectures and the lecture player (with NXMusicService, its MediaPlayer and the course
 * notification), on the seed's free course tt101 (three lectures of 5:00, 6:30 and 4:45).
 */
@RunWith(RobolectricTestRunner.class)
public class LecturePlayerTest extends PlayerScreens {
    @Test
    public void playsPausesSeeksAndMovesThroughTheLectures() {
        // The user is signed in first, so the player opens for a user whose learning list is
        // checked after play.
        User u = Session.signIn(backend.state(), "13900001701", 2000, "听课人");
        NXLecturePlayActivity p = player("au10101");
        assertEquals("第一讲：兼职从哪里找", text(p, R.id.titile));
        assertEquals("校园兼职入门课", text(p, R.id.rename));
        // The first lecture has no previous one, so pre is hidden while nextId shows.
        assertEquals(View.GONE, p.findViewById(R.id.pre).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.nextId).getVisibility());
        SeekBar seek = p.findViewById(R.id.music_seekbar);
        // The seek bar's maximum is the duration in seconds: 5:00 gives 300, matching the 300 000
        // ms ShadowMediaPlayer was given.
        assertEquals(300, seek.getMax());
        // Opening alone does not start playback; the play button's selected state serves as the
        // playing flag.
        assertFalse(playing(p));

        // play: the audio runs and the course counts as being learned
        p.findViewById(R.id.player_btn).performClick();
        // until moves the looper clock, which lets the 50 ms preparation finish and lets the
        // backend record tt101 among u's learning courses.
        until(() -> backend.state().part(CourseStore.class).learning(u.id).contains("tt101"));
        Courses.idle(2000);
        // After 2000 ms of looper time the position is at least 2000, so the clock is what drives
        // playback.
        assertTrue(playing(p));
        assertTrue(p.getMyBinder().getCurrentPosition() >= 2000);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // While playing, a notification is posted under CourseNotification.noticID.
        assertNotNull("the course notification", shadowOf(nm).getNotification(CourseNotification.noticID));

        // drag the seek bar to 2:00
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // The drag is replayed through the bar's own listener: start, progress 120, then stop. On
        // this seconds scale 120 is 2:00, so the position should be 120 000 ms.
        drag.onStartTrackingTouch(seek);
        seek.setProgress(120);
        drag.onStopTrackingTouch(seek);
        Courses.idle(10);
        // The 100 ms tolerance covers the 10 ms of idle time after the seek.
        assertEquals(120_000, p.getMyBinder().getCurrentPosition(), 100);

        // the notification's play button pauses it
        p.sendBroadcast(new Intent(CourseNotification.MUSIC_NOTIFICATION_ACTION_PLAY));
        // On a playing lecture, the notification's play action pauses it.
        until(() -> !playing(p));
        long at = p.getMyBinder().getCurrentPosition();
        Courses.idle(3000);
        // With the audio paused, 3000 ms of clock time leaves the position unchanged.
        assertEquals(at, p.getMyBinder().getCurrentPosition());

        // next: the second lecture loads and plays by itself
        p.findViewById(R.id.nextId).performClick();
        // The test waits for both the new title and the selected play button, because the next
        // lecture starts without a press.
        until(() -> "第二讲：怎样谈报酬".equals(text(p, R.id.titile)) && playing(p));
        assertEquals(View.VISIBLE, p.findViewById(R.id.pre).getVisibility());
        // 6:30 gives a maximum of 390 seconds.
        assertEquals(390, seek.getMax());

        // previous: back to the first
        p.findViewById(R.id.pre).performClick();
        // Going back reloads the first lecture and starts it as well.
        until(() -> "第一讲：兼职从哪里找".equals(text(p, R.id.titile)) && playing(p));

        // when the first lecture ends, the second follows by itself
        Courses.idle(301_000);
        // Jumping 301 000 ms passes the first lecture's 300 000 ms end, so its completion moves
        // playback on to the second lecture.
        until(() -> "第二讲：怎样谈报酬".equals(text(p, R.id.titile)) && playing(p));

        // the notification's next button: the last lecture, which has no next one and (as the player has it)
        // doesn't start by itself
        p.sendBroadcast(new Intent(CourseNotification.MUSIC_NOTIFICATION_ACTION_NEXT));
        // Waiting on the length of 285 000 ms (4:45) as well as the title makes sure the third
        // lecture's audio is prepared before the play state is read.
        until(() -> "第三讲：按时结算".equals(text(p, R.id.titile)) && p.getMpsLength() == 285_000);
        assertEquals(View.GONE, p.findViewById(R.id.nextId).getVisibility());
        assertFalse(playing(p));
        assertEquals("opened, then back from the second", 2, backend.state().part(CourseStore.class).views("au10101"));

        // the notification's close button closes the player
        p.sendBroadcast(new Intent(CourseNotification.MUSIC_NOTIFICATION_ACTION_CLOSE));
        // The close action finishes the activity; until keeps the looper running until isFinishing
        // holds.
        until(p::isFinishing);
    }

    @Test
    public void theCatalogListsTheLecturesAndOpensOneOnlyForASubscriber() {
        Session.signIn(backend.state(), "13900001702", 2000, "选课人");
        // as ClassDestailsActivity opens it for a subscribed course
        NXCourseCatalogActivity catalog = open(NXCourseCatalogActivity.class, new Intent()
                .putExtra("isSub", true).putExtra("result", false).putExtra("ids", "tt101"));
        // Courses.rows reads the ListView inside the screen's pull-to-refresh list.
        ListView rows = Courses.rows(catalog);
        // tt101 has three lectures, and the list fills only after the backend answers.
        BackendRule.waitUntil(() -> rows.getAdapter().getCount() == 3);
        assertEquals("第一讲：兼职从哪里找", title(rows, 0));
        assertEquals("第三讲：按时结算", title(rows, 2));
        // sort_linear reverses the order, so the third lecture moves to row 0 and the label reads
        // 倒序.
        catalog.findViewById(R.id.sort_linear).performClick();
        BackendRule.waitUntil(() -> "第三讲：按时结算".equals(title(rows, 0)));
        assertEquals("倒序", text(catalog, R.id.sort_text));

        // After the reversal, row 2 is the first lecture, so the player is asked for au10101.
        Courses.tapRow(rows, 2);
        Intent play = shadowOf(catalog).getNextStartedActivity();
        assertEquals(NXLecturePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("au10101", play.getStringExtra("ids"));

        // without the subscription a row only asks to subscribe first
        NXCourseCatalogActivity locked = open(NXCourseCatalogActivity.class, new Intent()
                .putExtra("isSub", false).putExtra("result", false).putExtra("ids", "tt102"));
        // tt102 lists two lectures. With isSub false, tapping one shows the subscribe dialog and
        // starts nothing.
        ListView lockedRows = Courses.rows(locked);
        BackendRule.waitUntil(() -> lockedRows.getAdapter().getCount() == 2);
        Courses.tapRow(lockedRows, 0);
        // The message is checked without waiting, so the locked row's dialog appears during the
        // tap itself.
        assertEquals("请到课程详情页订阅后继续学习!", Courses.dialogMessage());
        assertEquals(null, shadowOf(locked).getNextStartedActivity());
    }

    /**
     * Builds a new row view for the position and reads its title.
     */
    private static String title(ListView rows, int position) {
        return ((android.widget.TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void thePlayersCatalogPicksAnotherLecture() {
        Session.signIn(backend.state(), "13900001703", 2000, "跳讲人");
        NXLecturePlayActivity p = player("au10101");
        // rbkecheng opens the catalog for a result, which is returned to the player further down.
        p.findViewById(R.id.rbkecheng).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(NXCourseCatalogActivity.class.getName(), pick.getComponent().getClassName());
        NXCourseCatalogActivity catalog = open(NXCourseCatalogActivity.class, pick);
        ListView rows = Courses.rows(catalog);
        BackendRule.waitUntil(() -> rows.getAdapter().getCount() == 3);
        assertEquals("1人学过", ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.study)).getText().toString());

        // the lecture already playing: nothing reloads
        Courses.tapRow(rows, 0);
        // Picking a row finishes the catalog at once, leaving the choice as its result.
        assertTrue(catalog.isFinishing());
        // Robolectric does not deliver the result on its own, so the catalog's result code and
        // intent are handed to the player here, keyed by the intent that started the catalog.
        shadowOf(p).receiveResult(pick, shadowOf(catalog).getResultCode(), shadowOf(catalog).getResultIntent());
        // Picking the lecture that is already loaded only shows a toast; nothing reloads.
        assertEquals("与当前播放同一个音频", ShadowToast.getTextOfLatestToast());

        // A second catalog is opened from the same intent, because the first has finished.
        NXCourseCatalogActivity again = open(NXCourseCatalogActivity.class, pick);
        ListView rows2 = Courses.rows(again);
        BackendRule.waitUntil(() -> rows2.getAdapter().getCount() == 3);
        // In the default order, row 2 is the third lecture.
        Courses.tapRow(rows2, 2);
        shadowOf(p).receiveResult(pick, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // The player loads the picked lecture but does not start it, so play is pressed below.
        until(() -> "第三讲：按时结算".equals(text(p, R.id.titile)) && p.getMpsLength() == 285_000);
        p.findViewById(R.id.player_btn).performClick();
        Courses.idle(1000);
        // One second of clock time moves the position by at least 1000 ms.
        assertTrue(p.getMyBinder().getCurrentPosition() >= 1000);
    }

    @Test
    public void aGuestIsAskedToLogInAndAPaidLectureNeedsTheSubscription() {
        // With no one signed in, opening the player shows the login popup.
        NXLecturePlayActivity guest = open(NXLecturePlayActivity.class, new Intent().putExtra("ids", "au10101"));
        BackendRule.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // getBean stays null: no lecture is loaded for a guest.
        assertEquals(null, guest.getBean());

        Session.signIn(backend.state(), "13900001704", 2000, "未购者");
        // A user who is signed in but has not subscribed gets a toast asking to subscribe first.
        NXLecturePlayActivity paid = open(NXLecturePlayActivity.class, new Intent().putExtra("ids", "au10201"));
        BackendRule.waitUntil(() -> ShadowToast.showedToast("请先订阅该课程"));
        assertEquals(null, paid.getBean());
        // The refused open is not counted as a view of the lecture.
        assertEquals(0, backend.state().part(CourseStore.class).views("au10201"));
    }
}
