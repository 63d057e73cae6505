/*
 * Changes the signed-in user's avatar end to end, with native graphics so real JPEGs can be
 * written, decoded and cropped. Each outside screen (picker, camera, crop) is played by hand: the
 * intent the Me tab or settings started is read, the screen is built from it or its result is
 * faked, and handBack returns that screen's result to its caller. After each crop the upload's
 * toast is awaited, and the backend user's headPortrait must match the header URL saved in
 * preferences. The second test takes the same route from SettingsActivity, which then closes and
 * answers the Me tab.
 */
package com.minebex.jiu_minebex.me;

import static com.minebex.jiu_minebex.testing.Views.find;
import static com.minebex.jiu_minebex.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.PopupWindow;
import androidx.fragment.app.FragmentActivity;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment;
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import com.yalantis.ucrop.UCropActivity;
import io.github.lijunguan.imgselector.ImageSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Change my avatar from the Me tab: the photo menu (ChoicePop), a picture from the album or the camera, the
 * square crop, then the upload.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
    @Rule public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void writePicture(OutputStream out, int color) throws IOException {
        // Writes a 640 by 480 JPEG at quality 90 filled with one colour, so each picture differs
        // from the others.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed here, so every caller passes a fresh stream.
        out.close();
    }

    /** Taps the avatar and picks a line of the photo menu: R.id.first (camera) or R.id.second (album). */
    private static void choose(AboutMeFragment me, int line) {
        // The menu is taken as the latest popup window the application recorded, which is the one
        // this tap opened.
        me.requireView().findViewById(R.id.ivPortrait).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(line).performClick();
        Views.idle();
    }

    private static void handBack(FragmentActivity main, ShadowActivity.IntentForResult opened, Activity screen) {
        assertTrue(screen.isFinishing());
        // Finishing is asserted first because only a finished screen has its final result; that
        // code and data are then delivered to the caller as if the system returned them.
        shadowOf(main).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Views.idle();
    }

    /** The crop screen the Me tab opens next: "确定" crops, and its answer goes back to the Me tab. */
    private static void crop(FragmentActivity main) {
        // The crop is the next activity for result after the picker or camera result has been
        // handed back.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), opened.intent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(UCropActivity.class, opened.intent).setup().get();
        // When the confirm text is missing, UCrop.getError reads the error the crop put into its
        // result, and that error becomes the failure message.
        if (withText(crop.getWindow().getDecorView(), "确定") == null) throw new AssertionError(com.yalantis.ucrop.UCrop.getError(shadowOf(crop).getResultIntent()));
        withText(crop.getWindow().getDecorView(), "确定").performClick();
        handBack(main, opened, crop);
    }

    @Test
    public void anAlbumPictureThenACameraPhotoBecomeTheAvatar() throws Exception {
        User user = Session.signIn(backend.state(), "13900001604", 2000, "小明");
        // Camera and storage permissions are granted up front so the app's permission checks pass
        // on both paths.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's shared storage, with two photos in its Pictures folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Two pictures give the picker grid two entries.
        writePicture(new FileOutputStream(new File(pictures, "beach.jpg")), Color.BLUE);
        writePicture(new FileOutputStream(new File(pictures, "garden.jpg")), Color.GREEN);
        FragmentActivity main = Screens.openMeTab();
        AboutMeFragment me = Screens.meTab(main);

        // from the album: the picker, then the crop
        choose(me, R.id.second);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), opened.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, opened.intent).setup().get();
        Views.idle();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        // Picks the second picture; position and id are both 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        withText(picker.getWindow().getDecorView(), "完成").performClick();
        handBack(main, opened, picker);
        crop(main);
        // After the success toast, the backend holds an http URL for the avatar and preferences
        // store the same URL.
        Screens.waitForToast("头像更新成功");
        String first = user.headPortrait;
        assertTrue(first, first.startsWith("http://"));
        assertEquals(first, NXSharedPreferencesUntilTools.INSTANCE.getHeaderUrl());

        // from the camera: it writes the photo where the Me tab asked, then the crop
        ShadowToast.reset();
        choose(me, R.id.first);
        opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened.intent.getAction());
        // The capture intent carries the output Uri the Me tab chose; the fake photo is written
        // there through the content resolver, and RESULT_OK with no data is then returned, as a
        // camera would.
        Uri output = opened.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(app.getContentResolver().openOutputStream(output), Color.RED);
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        Views.idle();
        crop(main);
        Screens.waitForToast("头像更新成功");
        // The second upload must give a URL different from the first.
        assertNotEquals(first, user.headPortrait);
        assertEquals(user.headPortrait, NXSharedPreferencesUntilTools.INSTANCE.getHeaderUrl());
    }

    @Test
    public void anAlbumPictureChosenInTheSettingsBecomesTheAvatar() throws Exception {
        User user = Session.signIn(backend.state(), "13900001605", 2000, "小明");
        // Only storage is granted here because this path uses no camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        writePicture(new FileOutputStream(new File(pictures, "beach.jpg")), Color.BLUE);
        writePicture(new FileOutputStream(new File(pictures, "garden.jpg")), Color.GREEN);
        FragmentActivity main = Screens.openMeTab();
        // The settings header is only tapped once the user info has been saved in preferences.
        BackendRule.waitUntil(() -> NXSharedPreferencesUntilTools.INSTANCE.getUserInfo() != null);

        Screens.meTab(main).requireView().findViewById(R.id.settings).performClick();
        // The settings are opened for result, so their answer can later be handed back to the Me
        // tab.
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings.intent).setup().get();
        settings.findViewById(R.id.settings_header).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), opened.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, opened.intent).setup().get();
        Views.idle();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        // This time the first picture, at position 0, is picked.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        withText(picker.getWindow().getDecorView(), "完成").performClick();
        // Here the settings screen, not MainActivity, is the caller of the picker and the crop.
        handBack(settings, opened, picker);
        crop(settings);
        Screens.waitForToast("头像更新成功");
        assertTrue(user.headPortrait, user.headPortrait.startsWith("http://"));
        assertEquals(user.headPortrait, NXSharedPreferencesUntilTools.INSTANCE.getHeaderUrl());
        // the settings close and answer the Me tab with the new avatar
        BackendRule.waitUntil(settings::isFinishing);
        handBack(main, toSettings, settings);
        // Handing the settings' answer to the Me tab leaves the saved header URL as the new
        // avatar.
        assertEquals(user.headPortrait, NXSharedPreferencesUntilTools.INSTANCE.getHeaderUrl());
    }
}
