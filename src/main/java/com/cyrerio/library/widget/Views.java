package com.cyrerio.library.widget;

import android.view.View;

/**
 * Listener types shared by the library's widgets and the screens that use them.
 */
public final class Views {
    private Views() {
    }

    /** A click on the item at a position. */
    public interface onItemClickPosListener {
        void onItemClickPos(int position);
    }

    /** A click on a view of the item at a position. */
    public interface onItemListener {
        void onItemClickPos(int position, View view);
    }

    /** A choice picked in a popup: its index and its text. */
    public interface onChoicePopWindowListener {
        void onItemClickPos(int position, String text);
    }
}
