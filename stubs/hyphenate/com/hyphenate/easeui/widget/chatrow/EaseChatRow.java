/*
 * Stand-in for the app's customised EaseUI kit (com.hyphenate.easeui.widget.chatrow): small working replacement.
 * The view of one message in a chat list, for the message at a position of the list's adapter. Subclasses build
 * their own views in it.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

public class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
    }
}
