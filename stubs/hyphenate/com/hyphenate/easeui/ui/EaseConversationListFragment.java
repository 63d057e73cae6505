/*
 * Stand-in for the app's customised EaseUI kit (com.hyphenate.easeui.ui): small working replacement.
 * The chat tab's conversation list, views built in code. Not logged in (isLogin false): a prompt that asks the
 * ShowLoginFrame listener to show the login when tapped. Logged in: the chat client's conversations, newest first,
 * each row with the other user's nickname (EaseUserUtils) or id, the last message's text and the unread count; a
 * tapped row goes to the EaseConversationListItemClickListener. The list reloads on refresh(), on resume, and
 * while resumed when the chat client connects or a message arrives; exit() empties it.
 */
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat client callbacks can arrive off the main thread, so both listener objects go through
 * refreshOnMainThread, which posts the reload to the main looper and skips it once the fragment is
 * no longer added. The listeners are registered in onResume and removed in onPause, so updates
 * arrive only while the fragment is resumed. refresh, setLogin and exit can run before
 * onCreateView or after onDestroyView. In those cases showList still notifies the adapter but
 * skips the visibility changes while listView is null. getView reads each row's children back by
 * index (name, unread badge, last text), so newRow must keep that child order.
 */
public class EaseConversationListFragment extends Fragment {
    public interface ShowLoginFrame {
        void showLogin();
    }

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation, View view);
    }

    protected boolean isLogin;
    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected TextView loginPrompt;
    protected TextView emptyView;
    protected ListView listView;
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ShowLoginFrame showLoginListener;
    private EaseConversationListItemClickListener itemClickListener;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshOnMainThread();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshOnMainThread();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            refreshOnMainThread();
        }

        @Override
        public void onDisconnected(int error) {
            refreshOnMainThread();
        }
    };

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
        refresh();
    }

    public void setListener(ShowLoginFrame listener) {
        showLoginListener = listener;
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        int pad = dp(16);

        loginPrompt = new TextView(requireContext());
        loginPrompt.setText("登录后查看聊天消息，点击登录");
        loginPrompt.setTextColor(Color.DKGRAY);
        loginPrompt.setTextSize(15);
        loginPrompt.setGravity(Gravity.CENTER);
        loginPrompt.setPadding(pad, pad, pad, pad);
        loginPrompt.setOnClickListener(v -> {
            if (showLoginListener != null) showLoginListener.showLogin();
        });
        root.addView(loginPrompt, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new TextView(requireContext());
        emptyView.setText("暂无聊天消息");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(pad, pad, pad, pad);
        root.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        listView = new ListView(requireContext());
        listView.setAdapter(adapter);
        root.addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginPrompt = null;
        emptyView = null;
        listView = null;
    }

    /** Reloads the conversations (none when not logged in) and shows them. */
    public void refresh() {
        conversationList.clear();
        if (isLogin) conversationList.addAll(loadConversationList());
        showList();
    }

    /** Empties the list. */
    public void exit() {
        conversationList.clear();
        showList();
    }

    /** The chat client's conversations that hold a message, newest first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) list.add(conversation);
        }
        list.sort((a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        if (listView == null) return;
        loginPrompt.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        listView.setVisibility(isLogin && !conversationList.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(isLogin && conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void refreshOnMainThread() {
        mainHandler.post(() -> {
            if (isAdded()) refresh();
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) row = newRow(parent);
            TextView name = (TextView) row.getChildAt(0);
            TextView unread = (TextView) row.getChildAt(1);
            TextView last = (TextView) row.getChildAt(2);

            EMConversation conversation = getItem(position);
            EaseUser user = EaseUserUtils.getUserInfo(conversation.conversationId());
            String nickname = user == null ? null : user.getNickname();
            name.setText(nickname != null && !nickname.isEmpty() ? nickname : conversation.conversationId());
            EMMessage message = conversation.getLastMessage();
            last.setText(message == null ? "" : message.getText());
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            row.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onListItemClicked(conversation, v);
            });
            return row;
        }

        private LinearLayout newRow(ViewGroup parent) {
            int pad = dp(12);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);

            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            name.setTextSize(16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(name);

            TextView unread = new TextView(parent.getContext());
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setPadding(dp(6), 0, dp(6), 0);
            row.addView(unread, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView last = new TextView(parent.getContext());
            last.setTextColor(Color.DKGRAY);
            last.setSingleLine(true);
            row.addView(last);
            return row;
        }
    }
}
