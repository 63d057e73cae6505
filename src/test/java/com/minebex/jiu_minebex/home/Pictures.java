package com.minebex.jiu_minebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import androidx.core.content.FileProvider;
import com.minebex.jiu_minebex.testing.Views;
import com.yalantis.ucrop.UCropActivity;
import io.github.lijunguan.imgselector.ImageSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.Robolectric;

/** A photo on the device, and the picker and crop screens the publishing forms go through (with real results). */
final class Pictures {
    private Pictures() {}

    /**
     * A photo in the Pictures folder of the device's storage. FileProvider keeps the folders of its roots in a static
     * cache that outlives a test, while each test has storage folders of its own: the cache is emptied first.
     */
    static void put(String name) throws IOException, ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 170, 255));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The form just opened the picker: the user picks this photo, confirms, then confirms the crop. */
    static void pickAndCrop(Activity form, String name) {
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        GridView grid = Views.find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((String) grid.getAdapter().getItem(i)).endsWith("/" + name)) grid.performItemClick(null, i, i);
        }
        Views.tap(picker, "完成");
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        Views.tap(cropper, "确定");
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Views.idle();
    }
}
