/*
 * Hosts the "mine" tab, made up of the top profile area, the payment strip and the bottom menu
 * list, and hands data loading to a presenter that it creates in onCreateView. The presenter calls
 * back through the MyView methods to show user info, rebuild the bottom list and reach the
 * settings store. Visibility changes, resume, login and EventBus events trigger refreshes of the
 * profile and of the private-message and message-center red dots. A network listener shows or
 * hides a tip banner. EventBus and that listener are registered when the view is created and
 * removed in onDestroy.
 */
package com.valrelix.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hyphenate.chat.EMClient;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.CommentEvent;
import com.prirenix.app000004.event.ReplyEvent;
import com.valrelix.common.NetworkUtils;
import com.valrelix.event.LoginEvent;
import com.valrelix.event.TotalCountEvent;
import com.valrelix.framework.base.BaseFragment;
import com.valrelix.framework.manager.NetworkStateManager;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mine.bottomrv.BottomRecyclerview;
import com.valrelix.module.mine.toplayout.MyTopLayout;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements MyView {

    private MyTopLayout topLayout;
    private MyPaymentLayout paymentLayout;
    private BottomRecyclerview bottomLayout;
    private TextView networkTipView;

    private View titleBarView;

    private NestedScrollView scrollContainer;

    private MyPresenter presenter;
    private Context hostContext;
    /**
     * Held in a field so that the instance added in onCreateView is the same one passed to
     * removeListener in onDestroy.
     */
    private final NetworkStateManager.NetworkStateListener networkListener = connected -> MyFragment.this.updateNetworkTip(connected);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_new_layout, container, false);

        this.paymentLayout = (MyPaymentLayout) view.findViewById(R.id.my_payment_layout);

        this.scrollContainer = (NestedScrollView) view.findViewById(R.id.nsv_mine_container);
        this.networkTipView = (TextView) view.findViewById(R.id.tv_network_tip);

        this.topLayout = (MyTopLayout) view.findViewById(R.id.fragment_my_top_layout);
        this.bottomLayout = (BottomRecyclerview) view.findViewById(R.id.fragment_my_bottom_layout);

        // The check keeps a recreated view from registering the same fragment twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Binding starts the presenter at once, so an empty user and the bottom list show before
        // the first profile request returns.
        this.bindPresenter(new MyPresenterImpl(this));

        NetworkStateManager.Companion.getInstance().addListener(networkListener);

        return view;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        NetworkStateManager.Companion.getInstance().removeListener(networkListener);

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Passes the visibility, so showing the tab reloads the balance when logged in and hiding
        // it changes nothing there.
        this.paymentLayout.refreshBalanceIfVisible(!hidden);

        if (hidden) {
            // Hiding the tab restarts the title-tap counter that leads to the developer page.
            presenter.resetClickCount();
        } else {
            // Each time the tab is shown, the banner is reset from the current connection state
            // rather than waiting for a listener callback.
            this.updateNetworkTip(NetworkUtils.isNetworkConnected(this.getHostContext()));

            // 已登录时刷新数据
            if (!TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
                this.updateMessageRedDot();
                presenter.loadUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.updateMessageRedDot();

        // Reloads on every resume without checking login; the request sends whatever token is
        // current.
        presenter.loadUserInfo();
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.resetClickCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Repeats the shown branch of onHiddenChanged for hosts that report visibility through
        // this hint.
        if (this.getUserVisibleHint() && !TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
            this.updateMessageRedDot();
            presenter.loadUserInfo();
        }
    }

    /**
     * 根据未读私信数更新红点
     */
    public void updateMessageRedDot() {
        // Sets the private-message red dot from the IM unread count.
        // Any exception from the IM client leaves the dot unchanged.
        try {
            if (EMClient.getInstance().chatManager().getUnreadMessageCount() > 0) {
                // The private-message entry is flagged with 1 and no count, while the
                // message-center entry passes 2 with its count.
                this.bottomLayout.updateRedDot("我的私信", 1, 0);

                // Broadcasts the unread state using the same my_yes id that handleMessage uses to
                // call back into this method.
                EventBus.getDefault().post(new CommentEvent("my_yes"));
            } else {
                this.bottomLayout.updateRedDot("我的私信", 0, 0);
            }
        } catch (Exception ignored) {
        }
    }

    public void bindPresenter(MyPresenter presenter) {
        // The context is captured once at binding and before start, so presenter callbacks that
        // call getHostContext get this stored value.
        this.hostContext = this.getContext();

        this.presenter = presenter;

        this.presenter.start();
    }

    @Override
    public void showUserInfo(MyInforBean.DataBean.UserBean userBean) {
        this.topLayout.showUserStats(userBean);
        this.topLayout.refreshHeader();
    }

    @Override
    public void refreshBottom() {
        this.bottomLayout.setupAdapter(true);
    }

    @Override
    public Context getHostContext() {
        return this.hostContext;
    }

    @Override
    public SettingsManager getPreferenceStore() {
        // Hands the base fragment's settings store to the presenter, which writes the token,
        // profile fields and the IM login flag into it.
        return super.userManager;
    }

    @Override
    public View createView(Context context) {
        // The title bar is built once and then reused, and it keeps whatever presenter was bound
        // at the first call as its title click listener.
        if (titleBarView == null) {
            TitleBar.Builder builder = TitleBar.newBuilder();
            builder.withContext(context);
            builder.withTitleClickListener(this.presenter);
            builder.withType(TitleBarType.NORMAL);
            builder.withRightIcon1ResId(R.drawable.p_title_bar_icon_setting);
            builder.withRightIcon1ClickListener(view -> {
                // Without a token, the settings icon opens the verification-code login instead of
                // settings.
                if (TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
                    getContext().startActivity(new Intent(getContext(), LoginByVerificationCodeActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    getContext().startActivity(intent);
                }
            });
            titleBarView = builder.build();
        }

        return titleBarView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // A login event reloads the profile with the new session token.
        this.presenter.loadUserInfo();
    }

    /**
     * 主线程回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ReplyEvent event) {
        if (event.getReplyId().equals("my_yes")) {
            this.updateMessageRedDot();
        } else if (event.getReplyId().equals("refresh_top")) {
            topLayout.refreshHeader();

            // A refresh_top event while logged out also clears the private-message dot.
            if (!RuntimeData.getInstance().isLoggedIn()) {
                bottomLayout.updateRedDot("我的私信", 0, 0);
            }
        }
    }

    /**
     * 更新消息中心的未读数
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleTotalCountEvent(TotalCountEvent event) {
        // Runs on the posting thread because of ThreadMode.POSTING. For example, a count of 3
        // marks the message-center entry with type 2 and 3, while a count of 0 or less clears it.
        int count = event.getTotalCount();

        if (count > 0) {
            this.bottomLayout.updateRedDot("消息中心", 2, count);
        } else {
            this.bottomLayout.updateRedDot("消息中心", 0, 0);
        }
    }

    private void updateNetworkTip(boolean connected) {
        // Posting through the scroll container applies the change on its UI thread, whichever
        // thread reported the change. When offline, the container also scrolls back to the top.
        this.scrollContainer.post(() -> {
            if (connected) {
                MyFragment.this.networkTipView.setVisibility(View.GONE);
            } else {
                MyFragment.this.networkTipView.setVisibility(View.VISIBLE);
                MyFragment.this.scrollContainer.scrollTo(0, 0);
            }
        });
    }
}
