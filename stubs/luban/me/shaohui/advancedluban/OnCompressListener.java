/*
 * Stand-in for AdvancedLuban (me.shaohui.advancedluban): part of the small working replacement. Listener of a
 * single-file compression, called on the main thread: onStart first, then onSuccess or onError.
 */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
