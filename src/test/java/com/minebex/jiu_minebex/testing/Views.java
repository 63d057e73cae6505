package com.minebex.jiu_minebex.testing;

import android.view.View;
import android.view.ViewGroup;

/** View look-ups the screen tests share. */
public final class Views {
    private Views() {
    }

    /** The first view of this type in the tree. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
