/*
 * Builds the whole recall notice in the constructor. It centres the row, pads it on every side and
 * adds one small grey TextView whose text depends on whether the message sender is the logged-in
 * user.
 */
package com.minebex.jiu_minebex.ui.msg.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Chat row of a recalled message: one centred grey line saying who recalled it, the current user
 * or the other side.
 */
public class EaseChatRowRecall extends EaseChatRow {

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp converted to pixels; for example, a density of 2.0 gives 16 px.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView notice = new TextView(context);
        // When nobody is logged in, me is null and the row shows the other side's text.
        String me = EMClient.getInstance().getCurrentUser();
        notice.setText(me != null && me.equals(message.getFrom()) ? "你撤回了一条消息" : "对方撤回了一条消息");
        notice.setTextColor(Color.GRAY);
        // setTextSize with a bare number uses sp units.
        notice.setTextSize(12);
        addView(notice);
    }
}
