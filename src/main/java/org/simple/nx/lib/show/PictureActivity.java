package org.simple.nx.lib.show;

import android.app.Activity;
import android.content.Intent;

import com.cyrerio.library.widget.bigImage.BigImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen picture viewer (the same pager as {@link BigImageActivity}), opened at one of a list of pictures.
 */
public class PictureActivity extends BigImageActivity {

    /** Opens the viewer on these pictures (urls or paths), showing the one at position first. */
    public static void start(Activity activity, List<String> pictures, int position) {
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putExtra(imageList, pictures == null ? new ArrayList<String>() : new ArrayList<>(pictures));
        intent.putExtra(clickPosition, position);
        activity.startActivity(intent);
    }
}
