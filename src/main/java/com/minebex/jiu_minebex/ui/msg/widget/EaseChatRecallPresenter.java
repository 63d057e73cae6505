/*
 * Supplies the chat row view for messages routed to this presenter: the base presenter calls
 * onCreateChatRow, which builds an EaseChatRowRecall for the given message, position and adapter.
 */
package com.minebex.jiu_minebex.ui.msg.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class EaseChatRecallPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter){
        return new EaseChatRowRecall(cxt, message, position, adapter);
    }
}
