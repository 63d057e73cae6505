/*
 * Stand-in for imgselector (io.github.lijunguan.imgselector), which the registry does not serve: a small working
 * replacement with the members the app calls. startSelect opens ImageSelectorActivity, which lists the image files
 * of the device's Pictures and DCIM folders, lets the user tick up to the maximum count (one in single mode) and
 * answers RESULT_OK with the ticked absolute paths, an ArrayList<String> under SELECTED_RESULT, to request code
 * 4132 (0x1024, the code the callers compare). No camera tile is offered: setShowCamera is kept but unused.
 */
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImageSelector {
    public static final String SELECTED_RESULT = "selected_result";

    static final int REQUEST_SELECT_IMAGE = 0x1024;
    static final String EXTRA_MULTI = "imgselector.multi";
    static final String EXTRA_MAX_COUNT = "imgselector.max_count";
    static final String EXTRA_COLUMNS = "imgselector.columns";
    static final String EXTRA_TOOLBAR_COLOR = "imgselector.toolbar_color";

    private static final ImageSelector INSTANCE = new ImageSelector();

    private int selectModel = 1;
    private int maxCount = 9;
    private int gridColumns = 3;
    private int toolbarColor = 0xFF3F51B5;

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    /** 0: single mode (one image), 1: multi mode (up to the maximum count). */
    public ImageSelector setSelectModel(int model) {
        selectModel = model;
        return this;
    }

    public ImageSelector setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public ImageSelector setGridColumns(int columns) {
        gridColumns = columns;
        return this;
    }

    /** Accepted for the callers; this replacement offers no camera tile. */
    public ImageSelector setShowCamera(boolean show) {
        return this;
    }

    public ImageSelector setToolbarColor(int color) {
        toolbarColor = color;
        return this;
    }

    public void startSelect(Activity activity) {
        activity.startActivityForResult(intent(activity), REQUEST_SELECT_IMAGE);
    }

    public void startSelect(Fragment fragment) {
        fragment.startActivityForResult(intent(fragment.requireContext()), REQUEST_SELECT_IMAGE);
    }

    private Intent intent(Context context) {
        return new Intent(context, ImageSelectorActivity.class)
                .putExtra(EXTRA_MULTI, selectModel == 1)
                .putExtra(EXTRA_MAX_COUNT, Math.max(1, maxCount))
                .putExtra(EXTRA_COLUMNS, Math.max(1, gridColumns))
                .putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
    }
}
