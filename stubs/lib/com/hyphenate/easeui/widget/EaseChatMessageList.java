// Stand-in for EaseUI (Easemob UI module): the message list of one conversation, rows built in code; written from the app's calls.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Here the widget is itself a ListView, whereas the EaseUI widget wraps one in a layout with
 * pull-to-refresh for older messages.
 */
public class EaseChatMessageList extends ListView {

    private final List<EMMessage> messages = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each message is a plain text row aligned by its direction, whereas EaseUI draws rows
            // with an avatar, a bubble and the time.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            EMMessage message = getItem(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            String text = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : String.valueOf(message.getBody());
            row.setText(sent ? text : message.getStringAttribute("userNick", message.getFrom()) + ": " + text);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            return row;
        }
    };
    private String toChatUsername;

    public EaseChatMessageList(Context context) {
        super(context);
        setAdapter(adapter);
        setDivider(null);
    }

    public void init(String toChatUsername) {
        this.toChatUsername = toChatUsername;
        refresh();
    }

    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    /** Reloads the conversation's messages and marks them read. */
    public void refresh() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            setSelection(messages.size() - 1);
        }
    }
}
