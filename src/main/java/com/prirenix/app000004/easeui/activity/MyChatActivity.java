package com.prirenix.app000004.easeui.activity;

import android.os.Bundle;

import com.prirenix.app000004.easeui.chat.ChatFragment;
import com.valrelix.framework.base.BaseActivity;

/**
 * 私信聊天页：承载 ChatFragment，Intent 的 "conversation" Bundle（chatType、userId 等）作为其参数
 */
public class MyChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity does not save instance state, so the fragment is added on every create.
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getBundleExtra("conversation"));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
    }
}
