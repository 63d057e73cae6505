package com.minebex.jiu_minebex.ui.msg

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.event.NXRefreshConversionMsg

import org.greenrobot.eventbus.EventBus

/**
 * The one-to-one chat NXChatActivity hosts: the messages exchanged with the user whose id is the
 * "userId" argument, oldest first (the newest at the bottom), and a box to send a text message.
 * Showing the conversation marks its messages read; messages from that user that arrive while the
 * chat is shown are added at once.
 */
class NXChatFragment : Fragment() {
    private var toChatUserId: String = ""
    private val messages = ArrayList<EMMessage>()
    private val adapter = MessageAdapter()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listView: ListView? = null

    private val messageListener = object : EMMessageListener {
        override fun onMessageReceived(list: MutableList<EMMessage>?) {
            if (list != null && list.any { it.from == toChatUserId }) {
                mainHandler.post { if (isAdded) loadMessages() }
            }
        }

        override fun onCmdMessageReceived(list: MutableList<EMMessage>?) {}

        override fun onMessageRead(list: MutableList<EMMessage>?) {}

        override fun onMessageDelivered(list: MutableList<EMMessage>?) {}

        override fun onMessageRecalled(list: MutableList<EMMessage>?) {
            mainHandler.post { if (isAdded) loadMessages() }
        }

        override fun onMessageChanged(message: EMMessage?, change: Any?) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_chat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toChatUserId = arguments?.getString("userId") ?: ""
        listView = view.findViewById(R.id.chat_list)
        listView!!.adapter = adapter
        val input = view.findViewById<EditText>(R.id.chat_input)
        view.findViewById<Button>(R.id.chat_send).setOnClickListener {
            if (sendText(input.text.toString())) {
                input.setText("")
            }
        }
        loadMessages()
    }

    override fun onResume() {
        super.onResume()
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
        loadMessages()
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    /** Back closes the chat. */
    fun onBackPressed() {
        activity?.finish()
    }

    /**
     * Sends the text to the chat user; a blank text is refused. Answers whether the message was
     * sent (the chat service refuses it when nobody is logged in).
     */
    private fun sendText(text: String): Boolean {
        if (text.trim().isEmpty()) {
            Toast.makeText(requireContext(), "不能发送空白消息", Toast.LENGTH_SHORT).show()
            return false
        }
        val message = EMMessage.createTxtSendMessage(text, toChatUserId)
        EMClient.getInstance().chatManager().sendMessage(message)
        if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(requireContext(), "发送失败，请先登录", Toast.LENGTH_SHORT).show()
            return false
        }
        loadMessages()
        return true
    }

    /** Reloads the conversation's messages, marks them read and scrolls to the newest. */
    private fun loadMessages() {
        val conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId)
        messages.clear()
        if (conversation != null) {
            messages.addAll(conversation.allMessages)
            if (conversation.unreadMsgCount > 0) {
                conversation.markAllMessagesAsRead()
                // the unread counts of the conversation list and the tab change
                EventBus.getDefault().post(NXRefreshConversionMsg())
            }
        }
        adapter.notifyDataSetChanged()
        listView?.let { if (messages.isNotEmpty()) it.setSelection(messages.size - 1) }
    }

    private inner class MessageAdapter : BaseAdapter() {
        override fun getCount() = messages.size

        override fun getItem(position: Int) = messages[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.nx_chat_item, parent, false)
            val message = getItem(position)
            val mine = message.from == EMClient.getInstance().currentUser
            (row as LinearLayout).gravity = if (mine) Gravity.END else Gravity.START
            val text = row.findViewById<TextView>(R.id.chat_item_text)
            text.text = message.text
            text.setBackgroundColor(if (mine) 0xFFA0E75A.toInt() else 0xFFFFFFFF.toInt())
            return row
        }
    }
}
