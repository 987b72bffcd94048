// Stand-in for EaseUI (Easemob UI module): the conversation list (peer, last message, unread count) built in code; written from the app's calls.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

    private final List<EMConversation> conversations = new ArrayList<>();
    private EaseConversationListItemClickListener listItemClickListener;
    private FrameLayout root;
    private ListView listView;
    private TextView emptyView;
    private boolean nightMode;
    private int topMargin;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows here are plain text with the peer id, unread count and last message, whereas
            // the EaseUI row also shows an avatar and the time.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            String text = last == null ? "" : last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : String.valueOf(last.getBody());
            int unread = conversation.getUnreadMsgCount();
            row.setText(conversation.conversationId() + (unread > 0 ? " (" + unread + ")" : "") + "\n" + text);
            row.setTextColor(nightMode ? Color.LTGRAY : Color.DKGRAY);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            return row;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title bar, search box or network-error item is built here, unlike the EaseUI
        // fragment.
        root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listItemClickListener != null) {
                listItemClickListener.onListItemClicked(conversations.get(position));
            }
        });
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无私信");
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(emptyView);
        applyTopMargin();
        applyUiMode();
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    /** Reloads the current user's conversations, newest first. */
    public void refresh() {
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.notifyDataSetChanged();
    }

    public void updateUiMode(boolean night) {
        nightMode = night;
        applyUiMode();
    }

    /** The offset of the empty-list note from the top. */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        applyTopMargin();
    }

    private void applyUiMode() {
        if (root != null) {
            root.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
            emptyView.setTextColor(nightMode ? Color.LTGRAY : Color.GRAY);
            adapter.notifyDataSetChanged();
        }
    }

    private void applyTopMargin() {
        if (emptyView != null) {
            ((FrameLayout.LayoutParams) emptyView.getLayoutParams()).topMargin = topMargin;
            emptyView.requestLayout();
        }
    }

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
