/*
 * Hosts the home screen: five tab fragments stacked in one container and shown or hidden as tabs
 * change, a title bar whose content comes from the visible fragment, and a tab bar. A
 * HomePresenter created in onCreate drives the screen through the HomeView methods. The fragment
 * list is created only in initFragments, so switchFragment and updateTitleBar need it to have run
 * first. The activity also routes new intents (scheme links, exit requests, notification bundles),
 * watches network state from onCreate to onDestroy, and can hold back the forced-update dialog
 * until an UpdateDialogFragment resumes.
 */
package com.valrelix.module.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.stocksearch.SearchFragment;
import com.valrelix.story.StoryFragment;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.base.BaseFragment;
import com.valrelix.framework.manager.NetworkStateCallback;
import com.valrelix.model.other.ForceUpdateModel;
import com.valrelix.module.forum.ForumFragment;
import com.valrelix.module.home.content.HomeContentFragment;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.ApplicationStatusReceiver;
import com.valrelix.utils.SchemeRouter;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.audioplayer.AudioPlayerManager;
import com.valrelix.widget.dialog.UpdateDialog;
import com.valrelix.widget.tabbar.HomeTabBar;
import com.valrelix.widget.tabbar.TabBarItemModel;
import com.valrelix.widget.titlebar.AbstractTitleBar;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements HomeView {

    /**
     * Created and started in setPresenter during onCreate; it also serves as the tab bar's click
     * listener and the source of the current tab index.
     */
    private HomePresenter presenter;
    private AbstractTitleBar titleBar;
    private HomeTabBar tabBar;
    /**
     * Index order is the tab order: HomeContentFragment 0, StoryFragment 1, SearchFragment 2,
     * ForumFragment 3, MyFragment 4.
     */
    private List<Fragment> fragments;
    private NetworkStateCallback networkCallback;

    /**
     * Set by a back press and cleared by exitHandler 3000 ms later; a press while it is true
     * exits.
     */
    private boolean exitPending = false;
    /**
     * 强制升级时
     * 页面初始化先不显示强更弹窗
     * 待升级框架页面加载完后再展示
     */
    private boolean forceUpdatePending = false;
    /**
     * Bound to the main looper, so the flag is cleared on the same thread that runs onBackPressed;
     * any message clears it.
     */
    private final Handler exitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            exitPending = false;
        }
    };

    private void initView() {
        titleBar = findViewById(R.id.home_title_bar);
        tabBar = findViewById(R.id.home_tab_bar);
    }

    /**
     * 注册网络监听
     */
    public void registerNetworkCallback() {
        // The callback is kept in a field so unregisterNetworkCallback can pass the same instance
        // back.
        networkCallback = new NetworkStateCallback();
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.registerNetworkCallback(request, networkCallback);
        }
    }

    /**
     * 取消注册网络监听
     */
    public void unregisterNetworkCallback() {
        // Skipped when registration never ran.
        if (networkCallback != null) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                manager.unregisterNetworkCallback(networkCallback);
            }
        }
    }

    @Override
    public void showTabs(List<TabBarItemModel> tabs) {
        tabBar.setTabs(tabs);
        tabBar.setTabClickListener(presenter);
    }

    @Override
    public void switchFragment(int index) {
        // Accepts 0 to 4, the five indices created in initFragments; other values return without
        // switching.
        if (index > 4 || index < 0) {
            return;
        }

        Fragment toFragment = fragments.get(index);
        // The presenter's index is read as the tab being left, so the presenter must still report
        // the old tab when this runs.
        Fragment fromFragment = fragments.get(presenter.getCurrentTabIndex());
        AppUtils.switchFragment(getSupportFragmentManager(), fromFragment, toFragment, R.id.home_content);
        // The title bar is rebuilt from the newly shown fragment.
        updateTitleBar(index);
    }

    /**
     * 主页点击返回键，3秒内连续按两次才退出
     */
    @Override
    public void onBackPressed() {
        // For example, presses at 0 s and 2 s exit, while presses at 0 s and 4 s do not, because
        // the handler cleared the flag at 3 s.
        if (exitPending) {
            AudioPlayerManager.getInstance().dismissFloatWindow();
            finish();
            MyApplication.getApplication().exit();
        }
        exitPending = true;
        ToastHelper.showToast("再按一次退出程序");
        exitHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView add content;
        // this feature lets the Fade exit transition apply when activities are started with
        // transition options.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Fade());
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        setContentView(R.layout.activity_home);

        // initView runs first so tabBar and titleBar are set before the presenter is started.
        initView();
        setPresenter(new HomePresenterImpl(this));
        registerNetworkCallback();
    }

    /**
     * Because super is not called, neither view nor fragment state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    protected void onDestroy() {
        // The presenter and tab bar are released and the network callback is removed before
        // super.onDestroy.
        presenter.recycle();
        tabBar.release();
        unregisterNetworkCallback();
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Checks run in order and the first match returns: scheme URI, then the exit extra, then
        // key_home_action 1, then the show extra, then a notification bundle.
        if (SchemeRouter.handleSchemeUri(intent.getData())) {
            return;
        }

        if (intent.getBooleanExtra("exit", false)) {
            finish();
            return;
        }

        int actionType = intent.getIntExtra("key_home_action", 0);
        if (actionType == 1){
            presenter.goHome();
            return;
        }
        if(TextUtils.equals(intent.getStringExtra("show"),"wenyouquan")){
            // Selects tab 3, the ForumFragment index, then sends a local broadcast with this
            // refresh action to any receiver registered for it.
            setSelectedTab(3,presenter.getCurrentTabIndex());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.prirenix.app000004.refreshWenyouquan"));
        }else {
            if(intent.getExtras()!=null){
                Bundle bundle = intent.getBundleExtra("notificationBundle");
                if(bundle!=null){
                    // Type "0" opens ProtocolBrowserActivity and "1" opens MyMessageActivity, each
                    // with the whole bundle as extras; any other type or a missing bundle does
                    // nothing.
                    String type = bundle.getString("type");
                    if(TextUtils.equals(type, "0")){
                        Intent notiIntent = new Intent(this, ProtocolBrowserActivity.class);
                        notiIntent.putExtras(bundle);
                        startActivity(notiIntent);
                    }else if(TextUtils.equals(type, "1")){
                        Intent messageIntent = new Intent(this, MyMessageActivity.class);
                        messageIntent.putExtras(bundle);
                        startActivity(messageIntent);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds the title from the current tab each time the screen comes back to the
        // foreground.
        updateTitleBar(presenter.getCurrentTabIndex());
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showNotificationSettings() {
        // The positive button opens this app's system details settings page in a new task, using a
        // package URI built from getPackageName.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setTitle(R.string.pushNotification);
        dialog.setPositiveButton(R.string.OK, (dialogInterface,i)->{
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
        dialog.show();
    }

    public void updateTitleBar(int index) {
        // Stops indices past the end: with five fragments, index 5 gives 6 > 5 and returns.
        if (index + 1 > fragments.size()) {
            return;
        }

        // Every listed fragment must extend BaseFragment; a null view from createView hides the
        // title bar, otherwise that view becomes the custom title.
        BaseFragment fragment = (BaseFragment) fragments.get(index);
        View titleView = fragment.createView(this);
        if (titleView == null) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setCustomTitle(titleView);
        }
    }

    @Override
    public void registerInstallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry package data URIs, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        ApplicationStatusReceiver receiver = new ApplicationStatusReceiver();
        registerReceiver(receiver,filter);
    }

    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
        this.presenter.start();
    }

    @Override
    public void initFragments(int selectedIndex) {
        // Builds a new list on each call; list order fixes the tab indices used by switchFragment
        // and updateTitleBar.
        fragments = new ArrayList<>();
        fragments.add(new HomeContentFragment());
        fragments.add(new StoryFragment());
        fragments.add(new SearchFragment());
        fragments.add(new ForumFragment());
        fragments.add(new MyFragment());
        // When the UpdateDialogFragment reaches this callback while a forced update is pending, the dialog
        // is shown once and the flag is cleared.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Registered non-recursively, so only fragments of this activity's own FragmentManager
            // are reported, not those in child managers.
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if(f instanceof com.vector.update_app.UpdateDialogFragment
                        &&forceUpdatePending){
                    //待弹窗页面加载后，展示强更弹窗
                    presenter.onUpdateFragmentShown();
                    forceUpdatePending =false;
                }
            }
        },false);

        // All five are added to home_content in one transaction and only selectedIndex is shown;
        // an index outside 0 to 4 leaves them all hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.home_content, fragments.get(i));
            if (i == selectedIndex) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }

        transaction.commit();
    }

    @Override
    public void setSelectedTab(int layoutIndex, int internalIndex) {
        // Only layoutIndex reaches the tab bar.
        tabBar.setSelectedTab(layoutIndex);
    }

    @Override
    public void startActivityWithOptions(Intent intent, Bundle options) {
        // Null options use the plain overload.
        if (options == null) {
            startActivity(intent);
        } else {
            startActivity(intent, options);
        }
    }

    @Override
    public void setTabState(int tab, boolean visible) {
        tabBar.setTabTipState(tab, visible);
    }

    @Override
    public void showForceUpdate(ForceUpdateModel data) {
        // Shows the dialog at once, whatever the value of forceUpdatePending.
        new UpdateDialog(this,data).show();
    }

    @Override
    public void setUpdatePending(boolean b) {
        // True defers the forced-update dialog until the UpdateDialogFragment appears.
        forceUpdatePending = b;
    }

}
