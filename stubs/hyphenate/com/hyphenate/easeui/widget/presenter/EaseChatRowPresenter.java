/*
 * Stand-in for the app's customised EaseUI kit (com.hyphenate.easeui.widget.presenter): small working replacement.
 * Makes the row view for a kind of message; subclasses say which row (onCreateChatRow), a chat list asks through
 * createChatRow.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseChatRowPresenter {
    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return onCreateChatRow(cxt, message, position, adapter);
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);
}
