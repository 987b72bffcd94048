/*
 * Hosts the home tab: a channel tab bar linked to a ViewPager of channel pages, plus a search
 * title bar with a plus-icon popup menu. HomeTabPresenterImpl drives it through the HomeTabView
 * callbacks, first from start() during onCreateView and later from EventBus events, while this
 * fragment forwards page selections back to the presenter. currentPosition mirrors the pager's
 * selected page and is used to find the cached page view to refresh on resume, on content refresh
 * and on selection. The popup's publish and write entries check login and a stored user status
 * before opening an editor or a forbidden-words dialog whose buttons are routed through the
 * presenter.
 */
package com.valrelix.module.home.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseFragment;
import com.valrelix.module.article.edit.ArticleEditActivity;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.module.home.homecontent.base.HomeContentBaseView;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mine.activities.leavewords.LeaveWordsActivity;
import com.valrelix.module.publish.PublishForumActivity;
import com.valrelix.module.search.SearchActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.TwoButtonDialog;
import com.valrelix.widget.tabbar.ChannelTabBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarModel;
import com.valrelix.widget.titlebar.TitleBarType;
import com.valrelix.widget.search.SearchViewModel;
import com.valrelix.widget.viewpager.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeContentFragment extends BaseFragment implements HomeTabView {
    private BaseViewPager viewPager;
    private ChannelTabBar tabBar;
    private HomeTabPresenter presenter;
    private int currentPosition;
    private PopupWindow menuPopup;
    private ChannelPagerAdapter pagerAdapter;
    private SettingsManager stateHelper;
    private TwoButtonDialog forbiddenDialog;//禁止留言弹窗
    /**
     * Built once by createView and returned on later calls.
     */
    private View titleBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_content_fragment, container, false);
        tabBar = view.findViewById(R.id.home_content_channel_tab_bar);
        viewPager = view.findViewById(R.id.home_content_tab_view_pager);
        // Unregisters a presenter left from an earlier view creation before replacing it, so the
        // old one stops receiving events.
        if (presenter != null) {
            presenter.recycle();
        }
        // Must come after tabBar and viewPager are found, because start() immediately calls
        // setTabBarConfig and showChannels, which use both.
        setPresenter(new HomeTabPresenterImpl(this));
        // Assigned after start(); it is read only inside popup menu click handlers, which run
        // later.
        stateHelper = SettingsManager.getInstance(getHostActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        // Relies on onCreateView having run, since both tabBar and presenter are set there;
        // recycle unregisters the presenter from EventBus.
        tabBar.release();
        presenter.recycle();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) {
            // Restores the remembered page without animation, then re-initialises that page's
            // refresh layout if its view is cached. pagerAdapter is set by showChannels during
            // start(), and getContentView throws if currentPosition is not below the channel
            // count.
            viewPager.setCurrentItem(currentPosition, false);
            HomeContentBaseView v = pagerAdapter.getContentView(currentPosition);
            if (v != null) {
                v.initRefreshLayout();
            }
        }
    }

    @Override
    public void refreshContent() {
        // Rebuilds the list of the current page only; the presenter calls this for a content
        // refresh aimed at tab index 0.
        if (pagerAdapter != null) {
            HomeContentBaseView v = pagerAdapter.getContentView(currentPosition);
            if (v != null) {
                v.initRecyclerView();
            }
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public void setPresenter(HomeTabPresenter presenter) {
        this.presenter = presenter;
        // start() calls back into this fragment synchronously, so the presenter field is set
        // before it runs.
        presenter.start();
    }

    @Override
    public void setTabBarConfig(ChannelTabBar.ChannelTabBarModel config) {
        tabBar.setModel(config);
        // Links the tab bar to the pager so that tab taps and page swipes follow each other.
        tabBar.setViewPager(viewPager);
    }

    @Override
    public void showChannels(int index, List<ChannelItemModel> channels) {
        pagerAdapter = new ChannelPagerAdapter(channels);
        viewPager.setAdapter(pagerAdapter);
        // A listener is added on each showChannels call. It reads the pagerAdapter field when it
        // fires, so after refreshChannels swaps adapters it looks up views in the new one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                HomeContentBaseView v = pagerAdapter.getContentView(i);
                if (v != null) {
                    v.initRefreshLayout();
                }
                currentPosition = i;
                // Lets the presenter broadcast the new index as a HomeContentIndexChangeEvent.
                presenter.onChannelPageSelected(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setCurrentItem(index, false);
        // Set directly as well, since the selection callback may not fire when index is already
        // the pager's current item.
        currentPosition = index;
    }

    @Override
    public void refreshChannels(ChannelTabBar.ChannelTabBarModel config, List<ChannelItemModel> channels) {
        // Ignores updates that arrive before showChannels has created the first adapter.
        if (tabBar == null || pagerAdapter == null || viewPager == null) return;
        tabBar.setModel(config);
        //重新加载contentView的数据
        pagerAdapter = new ChannelPagerAdapter(channels);
        // A new adapter starts with an empty view cache, so every page is inflated again for the
        // new channel list. The pager returns to page 0, matching the selected index 0 that the
        // presenter puts in config.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
        currentPosition = 0;
    }

    @Override
    public void selectChannel(int index) {
        // Skips the work when the requested channel is already shown; indices at or above the page
        // count are ignored below.
        if (index == currentPosition) return;
        if (viewPager != null && index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index, false);

            HomeContentBaseView v = pagerAdapter.getContentView(index);
            if (v != null) {
                v.initRefreshLayout();
            }
            currentPosition = index;
        }
    }

    @Override
    public View createView(Context context) {
        if (titleBarView == null) {
            List<String> list = new ArrayList<>();
            // Hot search words are copied once, when the title bar is first built, so later
            // changes to the runtime list do not reach the flipper.
            list.addAll(RuntimeData.getInstance().getHotSearchWordList());
            titleBarView = TitleBar.newBuilder()
                    .withContext(context)
                    .withModel(TitleBarModel.builder()
                            .withType(TitleBarType.SEARCH_AND_ICON)
                            .withIconResId(R.drawable.p_title_bar_icon_plus)
                            .withOnClickListener(this::showTitleMenu)
                            .withSearchViewModel(SearchViewModel.builder()
                                    .setShowSearchIcon(true)
                                    .setInputStr(context.getResources()
                                            .getString(com.valrelix.ui.R.string.app_name))
                                    .setHintStr(context.getString(com.valrelix.ui.R.string.app_name))
                                    .setFlipperStrList(list)
                                    .setFlipping(true)
                                    .setAnimationDuration(1000L)
                                    .setClickListener(v ->
                                            context.startActivity(new Intent(context, SearchActivity.class)))
                                    .setInterval(5000)
                                    .setEditable(false)
                                    .setFlipperItemClickListener((index, str) -> {
                                        // Tapping a flipping word opens search with that word and
                                        // type 0, while tapping the search box opens it with no
                                        // extras.
                                        Intent intent = new Intent(context, SearchActivity.class);
                                        intent.putExtra("search_word", str);
                                        intent.putExtra("type", 0);
                                        context.startActivity(intent);
                                    })
                                    .build())
                            .build())
                    .build();
        }
        return titleBarView;
    }

    @Override
    public void showTitleMenu(View v) {
        if (menuPopup == null) {
            // The popup is built only on first use. That first call also shows it, and later calls
            // toggle it.
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.home_title_bar_menu_layout, null);
            menuPopup = new PopupWindow();
            menuPopup.setContentView(contentView);
            menuPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            menuPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuPopup.setTouchable(true);

            // The popup fills the screen with a transparent background, so tapping the root layout
            // around the menu items dismisses it.
            contentView.findViewById(R.id.home_title_bar_menu).setOnClickListener(view -> {
                menuPopup.dismiss();
            });

            contentView.findViewById(R.id.menu_phone).setOnClickListener(view -> {
                menuPopup.dismiss();
                if (RuntimeData.getInstance().isLoggedIn()) {

                    // A stored userStatus of "1" blocks publishing and shows the forbidden-words
                    // dialog; with the "--" default, a missing value never blocks. The dialog is
                    // created lazily with the presenter as its click handler, and the write entry
                    // below shares the same instance.
                    if (TextUtils.equals(stateHelper.getString("userStatus", "--"), "1")) {
                        if (forbiddenDialog == null)
                            forbiddenDialog = new TwoButtonDialog(getContext(), R.layout.dialog_forbidden_words, presenter);
                        forbiddenDialog.show();
                    } else {
                        Navigator.startActivity(PublishForumActivity.class);
                    }
                } else {

                    // Users who are not logged in go to the login screen instead.
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                }
            });

            contentView.findViewById(R.id.menu_write).setOnClickListener(view -> {
                menuPopup.dismiss();
                if (RuntimeData.getInstance().isLoggedIn()) {
                    if (TextUtils.equals(stateHelper.getString("userStatus", "--"), "1")) {
                        if (forbiddenDialog == null)
                            forbiddenDialog = new TwoButtonDialog(getContext(), R.layout.dialog_forbidden_words, presenter);
                        forbiddenDialog.show();
                    } else {
                        Navigator.startActivity(ArticleEditActivity.class);
                    }
                } else {
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                }
            });

            contentView.findViewById(R.id.menu_scan).setOnClickListener(view -> {
                menuPopup.dismiss();
                // The scan and add-friend entries only show a toast.
                ToastHelper.showToast("扫一扫");
            });

            contentView.findViewById(R.id.menu_add_friend).setOnClickListener(view -> {
                menuPopup.dismiss();
                ToastHelper.showToast("加好友");
            });
            // The negative vertical offset of the dp_44 dimension moves the popup up by that
            // amount from the anchor's bottom edge.
            menuPopup.showAsDropDown(v, 0, -getResources().getDimensionPixelOffset(com.valrelix.ui.R.dimen.dp_44));
        } else {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                menuPopup.showAsDropDown(v, 0, -getResources().getDimensionPixelOffset(com.valrelix.ui.R.dimen.dp_44));
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Reached through presenter.onClick from the dialog's left button, so forbiddenDialog
        // exists by then.
        forbiddenDialog.dismiss();
    }

    @Override
    public void openLeaveWords() {
        forbiddenDialog.dismiss();
        // Reached from the dialog's right button; it closes the dialog before opening the
        // leave-words screen.
        Intent leaveWords = new Intent(getContext(), LeaveWordsActivity.class);
        startActivity(leaveWords);
    }
}
