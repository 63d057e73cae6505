package com.minebex.jiu_minebex.ui.msg

import com.hyphenate.easeui.ui.EaseConversationListFragment

/**
 * The chat page of the message tab (HomeMsgFragment): the EaseUI conversation list, which shows the
 * logged-in user's conversations (or a login prompt), newest first, with the other user's
 * nickname, the last message and the unread count. HomeMsgFragment sets its login state and its
 * login and row-click listeners.
 */
class NXEaseConversationListFragment : EaseConversationListFragment()
