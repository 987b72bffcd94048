/*
 * Shows the private-message conversation list once the user's chat account is ready. onCreate sets
 * up the title bar, may post a CommentEvent, and then asks the server for chat credentials with
 * the session token. A non-empty owner id in the reply leads to an EMClient login. On success,
 * loginChat stores profile values, loads groups and conversations, and posts to messageHandler,
 * which builds and inserts the conversation fragment on the main thread. From onResume to onStop a
 * message listener refreshes that fragment whenever messages arrive.
 */
package com.valrelix.module.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.HuanXinBean;
import com.prirenix.app000004.easeui.activity.MyChatActivity;
import com.prirenix.app000004.easeui.prefs.SharedPrefsHelper;
import com.prirenix.app000004.event.CommentEvent;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MyPersonMsgNewActivity extends BaseActivity {


    //隐藏键盘使用
    private LinearLayout rootLayout;
    /**
     * Null until messageHandler runs after a successful chat login, so every later use checks it
     * first.
     */
    private EaseConversationListFragment conversationFragment;

    /**
     * Hides the soft keyboard using rootLayout's window token before closing, which relies on
     * rootLayout having been looked up in onCreate.
     */
    @Override
    public void finish() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        super.finish();
    }

    /**
     * Builds a NORMAL-type title bar whose back icon closes the page through finish, so the
     * keyboard is hidden there too.
     */
    public void initTitleBar(String titleName) {
        HomeTitleBar homeTitleBar = (HomeTitleBar)findViewById(R.id.person_msg_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> finish());
        builder.withTitle(titleName);
        homeTitleBar.setCustomTitle(builder.build());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_person_msg);
        initTitleBar("私信");
        rootLayout = (LinearLayout) findViewById(R.id.my_person_msg_ll);
        // The event is posted when "firstOpenApp" is false or has never been stored, since false
        // is the default.
        if (!userManager.getBoolean("firstOpenApp", false)) {
            EventBus.getDefault().post(new CommentEvent("my_no"));
        }
        // Starts the async chain; the conversation list appears only after both the server request
        // and the chat login succeed.
        fetchChatAccount();
    }

    /**
     * Bound to the main looper, so the fragment work runs on the UI thread whichever thread sends
     * the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            conversationFragment = new EaseConversationListFragment();
            // Before opening MyChatActivity, copies the current nickname and avatar URL into
            // SharedPrefsHelper, then passes chatType 1 and the conversation id as "userId" inside
            // a bundle under "conversation".
            conversationFragment.setConversationListItemClickListener(easeConversationInfo -> {
                SharedPrefsHelper.put(MyPersonMsgNewActivity.this, "userName", userManager.getString("nickname", ""));
                SharedPrefsHelper.put(MyPersonMsgNewActivity.this, "userHeadImg", userManager.getString("imageUrl", ""));
                Intent intent = new Intent(MyPersonMsgNewActivity.this, MyChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", 1);
                bundle.putString("userId", easeConversationInfo.conversationId());
                intent.putExtra("conversation", bundle);
                startActivity(intent);
            });
            ft.replace(R.id.person_msg_flContainer, conversationFragment);
            // Allows the commit even after the activity state has been saved, at the cost of
            // possibly losing the fragment on restore.
            ft.commitAllowingStateLoss();
            if (conversationFragment != null) {
                conversationFragment.updateUiMode(UiModeManager.isNightMode());
                // Places the list 40% down the real screen height minus dp_136; e.g. a 2000 px
                // screen with dp_136 = 408 px gives 800 - 408 = 392 px, and the int cast drops any
                // fraction.
                int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4
                        - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_136));
                conversationFragment.setTopMargin(topMargin);
            }
        }
    };

    /**
     * Runs after the chat login; it loads groups and conversations into memory before the fragment
     * is created, so the list has data when it first draws.
     */
    private void loginChat() {
        userManager.putBoolean("loginHuanxin", true);
        SharedPrefsHelper.put(getApplicationContext(), "userName", userManager.getString("nickname", ""));
        SharedPrefsHelper.put(getApplicationContext(), "passWord", userManager.getString("PASSWORD", ""));
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        messageHandler.sendMessage(messageHandler.obtainMessage());
    }

    private void fetchChatAccount() {

        // GET request tagged with this activity so OkGo can cancel it by tag; the session token
        // goes as the "TOKEN" parameter.
        com.lzy.okgo.request.GetRequest request = OkGo.get(ApiUrls.getApiUrl("/appPrivateMessage/getUser"));
        request.tag(MyPersonMsgNewActivity.this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());

        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastHelper.showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String s = response.body();
                HuanXinBean huanXinBean = null;
                try {
                    // A body that fails to parse becomes null and is dropped without any message
                    // to the user.
                    huanXinBean = new com.google.gson.Gson().fromJson(s,
                            new com.google.gson.reflect.TypeToken<HuanXinBean>() {
                            }.getType());
                } catch (Exception e) {
                    huanXinBean = null;
                }
                if (huanXinBean != null) {
                    // A result code of "200" sends the user to the verification-code login and
                    // closes this page; any other code continues only when data holds a non-empty
                    // owner id.
                    if (huanXinBean.getResultCode().equals("200")) {
                        startActivity(new Intent(getApplicationContext(), LoginByVerificationCodeActivity.class));
                        finish();
                    } else {
                        if (huanXinBean.getData() != null) {
                            if (!TextUtils.isEmpty(huanXinBean.getData().getOwnerId())) {
                                loginEaseMob(huanXinBean.getData().getOwnerId(), huanXinBean.getData().getOwnerPass());

                            }
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while the page is visible and is removed again in
        // onStop.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Hops to the UI thread because listener callbacks may arrive on another thread, and skips the
     * refresh until the fragment exists.
     */
    private void refreshConversationList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conversationFragment != null) {
                    conversationFragment.refresh();
                }
            }
        });
    }

    /**
     * Error code 200 is handled like success and also continues to loginChat; any other error
     * shows the SDK's message text.
     */
    private void loginEaseMob(String ease_id, String ease_pass) {
        EMClient.getInstance().login(ease_id, ease_pass, new EMCallBack() {
            @Override
            public void onSuccess() {
                loginChat();
            }

            @Override
            public void onError(int i, String s) {
                if (i == 200) {
                    loginChat();
                } else {
                    ToastHelper.showToast(s);
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Only onMessageReceived reacts, by refreshing the list; all other events are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshConversationList();
        }


        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

    };


}
