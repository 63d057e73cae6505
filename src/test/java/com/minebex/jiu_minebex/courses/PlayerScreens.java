package com.minebex.jiu_minebex.courses;

import static com.minebex.jiu_minebex.courses.Courses.until;

import android.app.Activity;
import android.content.Intent;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The player's tests: bindService creates the real NXMusicService, ShadowMediaPlayer knows each lecture's audio,
 * and the screens a test opened are closed after it (which unbinds the service and stops its progress thread).
 */
abstract class PlayerScreens {
    @Rule public final BackendRule backend = new BackendRule();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void realServiceAndMedia() {
        System.setProperty("robolectric.bindRealServices", "true");
        Courses.media(backend.state());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        System.clearProperty("robolectric.bindRealServices");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The player as the catalog opens it, once the lecture is shown and its audio is ready. */
    NXLecturePlayActivity player(String lecture) {
        NXLecturePlayActivity p = open(NXLecturePlayActivity.class, new Intent().putExtra("ids", lecture));
        until(() -> p.getMyBinder() != null && p.getMpsLength() > 0 && lecture.equals(p.getBean().getDates().getId()));
        return p;
    }

    static boolean playing(NXLecturePlayActivity p) {
        return p.findViewById(R.id.player_btn).isSelected();
    }
}
