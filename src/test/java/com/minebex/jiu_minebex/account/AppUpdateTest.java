/*
 * Runs the update flow against the test backend, whose appVersion seed is the release the server
 * reports. The test edits that seed in place. setUp keeps a deep copy and the After method writes
 * its keys back, so later tests see the published release again. The test checks that About
 * reports the app as current, then raises the release, opens MainActivity and drives the update
 * dialog through download, the install-permission request and the install intent.
 */
package com.minebex.jiu_minebex.account;

import static com.minebex.jiu_minebex.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.ui.AboutAppActivity;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.utils.AppUtil;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app compares its version with the latest release (jwlc/checkVersion) when MainActivity starts and
 * from About; a newer release is downloaded from the update dialog and handed to the installer (utils/AppUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule public final BackendRule backend = new BackendRule();

    private JsonObject latest;
    private JsonObject published;

    @Before
    public void setUp() {
        Screens.freshDevice();
        latest = backend.state().seed("appVersion").getAsJsonObject();
        // A deep copy is needed because latest is the live seed object that the test changes.
        published = latest.deepCopy();
    }

    @After
    public void restoreTheSeed() {
        // Writes the original keys back into the live object instead of replacing the reference,
        // because the backend keeps using that same object.
        for (String key : published.keySet()) latest.add(key, published.get(key));
    }

    @Test
    public void offersTheNewerReleaseAndInstallsIt() throws Exception {
        // the app is the latest release: About says so
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        click(about, R.id.check_app);
        Screens.waitForToast("已经是最新版");

        // the operator publishes release 1.1
        latest.addProperty("versionNumber", 2);
        latest.addProperty("versionName", "1.1");
        latest.addProperty("updatedescription", "新增实名认证");
        MainActivity main = Screens.openMain();
        // The update dialog is found by its download button.
        Dialog update = Screens.dialogWith(R.id.adlpb_download_btm);
        assertEquals("新增实名认证", ((TextView) update.findViewById(R.id.updatedescription)).getText().toString());
        TextView button = update.findViewById(R.id.adlpb_download_btm);
        assertEquals("立即更新", button.getText().toString());
        button.performClick();
        // The download runs asynchronously, and the button's text changing is the signal that it
        // has finished.
        BackendRule.waitUntil(() -> "马上安装".equals(button.getText().toString()));

        button.performClick(); // the system asks whether this app may install apps; the user allows it
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertNotNull(ask);
        // The install permission is requested with AppUtil's request code, and the grant delivered
        // below carries that same code back.
        assertEquals(AppUtil.REQUEST_INSTALL_PACKAGES, ask.requestCode);
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, ask.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the test hands the grant to the
        // activity itself.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent install = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is offered through the app's FileProvider authority, not as a plain file uri.
        assertEquals("com.minebex.jiu_minebex.FileProvider", install.getData().getAuthority());
        File apk = new File(main.getAppUrl());
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
        // The saved file holds the new version name, which shows it is the release the backend
        // served.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("1.1"));
    }
}
