/*
 * Stand-in for AdvancedLuban (me.shaohui.advancedluban): part of the small working replacement. Listener of a
 * compression of several files, called on the main thread: onStart first, then onSuccess (the compressed files in
 * the given order) or onError.
 */
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> files);

    void onError(Throwable e);
}
