/*
 * Drives the feedback flow on Robolectric. A signed-in user opens feedback from the Me tab and is
 * refused while the text is empty, then picks two of three camera photos in the image chooser and
 * sends text, contact and pictures, which are read back from the backend's FeedbackStore. The
 * media store is replaced by a content provider that answers every query with one fixed cursor, so
 * the chooser lists exactly the three JPEGs written to DCIM/Camera. No activity is launched by the
 * system: each started intent is read from its shadow and built by hand, and the chooser's result
 * is delivered back with receiveResult.
 */
package com.minebex.jiu_minebex.me;

import static com.minebex.jiu_minebex.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrerio.library.modular.imageChoose.ImageBucketChooseActivity;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.FeedbackStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.me.feedback.FeedbackActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Send feedback with pictures (FeedbackActivity, the cyrerio image chooser), from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Supplies the backend state that the test signs in to and that sent feedback is later read
     * from.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /**
     * Taps an adapter row by passing its child view, using position as both position and id, then
     * calls Views.idle so later lookups come after the tap's effects. getChildAt counts laid-out
     * children, so position must be a row that is currently on screen.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        Views.idle();
    }

    @Test
    public void aTextWithTwoPicturesIsSentAndAnEmptyTextIsRefused() throws Exception {
        User user = Session.signIn(backend.state(), "13900001631", 2000, "小明");
        // Grants camera and storage permissions to the application up front, so the chooser's
        // paths that need them are not blocked by a denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's media store (its provider): three photos in its Camera folder
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The result of mkdirs is ignored; it returns false when the folder already exists, which
        // changes nothing here.
        dir.mkdirs();
        // Each row carries only the file path and the bucket name, and every row names the Camera
        // bucket, so the chooser's folder list has that bucket to tap at position 0.
        MatrixCursor photos = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Writes a real 64x48 JPEG at quality 90, so each listed path points to decodable
                // image data.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.addRow(new Object[] {f.getPath(), "Camera"});
        }
        // Registered under the media store authority, so any query to it through the content
        // resolver returns the same photos cursor whatever the projection, selection or order;
        // insert, update and delete do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return photos; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        FragmentActivity main = Screens.openMeTab();
        Screens.meTab(main).requireView().findViewById(R.id.feedback).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the clicks below.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        FeedbackStore store = backend.state().part(FeedbackStore.class);

        // no text: refused before sending
        feedback.findViewById(R.id.BottomBtn).performClick();
        // The refusal shows only as a toast. The store is still empty even after pending work is
        // run.
        assertEquals("亲忘记了写反馈内容", ShadowToast.getTextOfLatestToast());
        Views.idle();
        assertTrue(store.all().isEmpty());

        // the add tile opens the chooser: the Camera folder, two of its photos, "完成"
        RecyclerView tiles = feedback.findViewById(R.id.FeedBackRecyclerView);
        // While no picture is chosen, tile 0 is the add tile; its icon starts the chooser for a
        // result.
        tiles.getChildAt(0).findViewById(R.id.icon).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageBucketChooseActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The extra tells the chooser how many more pictures may be added. With none chosen it is
        // the full limit of 4, the same 4 that appears in the 2/4 and 0/4 counters.
        assertEquals(4, opened.intent.getIntExtra("can_add_image_size", 0));
        // Built from the exact intent FeedbackActivity sent, so the chooser sees the
        // can_add_image_size limit.
        Activity chooser = Robolectric.buildActivity(ImageBucketChooseActivity.class, opened.intent).setup().get();
        Views.idle();
        // Row 0 of the folder list is the Camera bucket, and opening it fills the grid with its
        // three photos.
        click(find(chooser.getWindow().getDecorView(), android.widget.ListView.class), 0);
        android.widget.GridView grid = find(chooser.getWindow().getDecorView(), android.widget.GridView.class);
        // Grid positions 0 and 2 are the first and third cursor rows, a.jpg and c.jpg, which is
        // why the sent pictures are expected as those two.
        click(grid, 0);
        click(grid, 2);
        // The done button is found among the touchable views by its exact label, which includes
        // the count of 2 chosen out of 4. If the label differs, done stays null and the click
        // throws NullPointerException.
        View done = null;
        for (View v : chooser.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("完成(2/4)")) done = v;
        }
        done.performClick();
        // Passes the chooser's result code and intent to FeedbackActivity as the answer to the
        // request it started, since nothing else delivers it here.
        shadowOf(feedback).receiveResult(opened.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Views.idle();
        assertEquals("2/4", ((TextView) feedback.findViewById(R.id.tvIconNum)).getText().toString());
        // Two picture tiles plus the add tile make three items, because 2 of 4 still leaves room
        // for more.
        assertEquals(3, tiles.getAdapter().getItemCount());

        ((EditText) feedback.findViewById(R.id.fbEditor)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.fbEditorQQ)).setText("12345678");
        // Sending completes asynchronously, so the test waits for the success toast before it
        // reads the store.
        feedback.findViewById(R.id.BottomBtn).performClick();
        Screens.waitForToast("提交成功,感谢您的反馈");
        Views.idle();
        List<FeedbackStore.Feedback> sent = store.all();
        assertEquals(1, sent.size());
        // The feedback is tied to the signed-in user's id.
        assertEquals(user.id, sent.get(0).uid);
        assertEquals("希望增加夜间模式", sent.get(0).text);
        assertEquals("12345678", sent.get(0).contact);
        // The store keeps the pictures by file name, in the order they were picked.
        assertEquals(List.of("a.jpg", "c.jpg"), sent.get(0).pictures);
        // After a successful send, the screen clears its text and its picture counter returns to
        // 0/4.
        assertEquals("", ((EditText) feedback.findViewById(R.id.fbEditor)).getText().toString());
        assertEquals("0/4", ((TextView) feedback.findViewById(R.id.tvIconNum)).getText().toString());
    }
}
