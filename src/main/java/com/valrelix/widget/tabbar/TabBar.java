/*
 * Builds a bottom bar of icon-and-label items from a list of TabBarItemModel and tracks which one
 * is selected. setTabs must come first: it sizes the icon and label arrays, builds the items and
 * registers with EventBus, and the other methods index those arrays. A tap on another item goes
 * through setSelectedTab, which recolours both items and tells the TabClickListener before
 * updating selectedTab; a tap on the selected item reports a reselection. TabBarIconRefreshEvent
 * posts switch the selected item between its refresh and chosen icons, and release drops the
 * listener and unregisters.
 */
package com.valrelix.widget.tabbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelix.event.TabBarIconRefreshEvent;
import com.valrelix.imagelib.R;
import com.valrelix.widget.custom.TipRadioButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabBar extends LinearLayout implements ThemeAware {
    /**
     * Icon and label views indexed by tab position, parallel to tabItems.
     */
    private TipRadioButton[] tabButtons;
    private TextView[] tabLabels;
    private List<TabBarItemModel> tabItems;

    private TabClickListener tabClickListener;
    /**
     * Selected position; buildTabs overwrites it with the last item whose model is selected and
     * leaves it unchanged when none is.
     */
    private int selectedTab = 0;

    public TabBar(Context context) {
        super(context);
    }


    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabs(List<TabBarItemModel> tabs) {
        tabItems = tabs;
        tabButtons = new TipRadioButton[tabs.size()];
        tabLabels = new TextView[tabItems.size()];
        buildTabs();
        // EventBus throws when the same subscriber registers twice, so repeated setTabs calls
        // register only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void buildTabs() {
        // Drops the items of an earlier setTabs so the children line up with the new arrays.
        removeAllViews();
        int tabCount = tabItems.size();
        for (int i = 0; i < tabCount; i++) {
            TabBarItemModel tabItemModel = tabItems.get(i);
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(getContext()).inflate(com.prirenix.app000004.R.layout.activity_main_bottom_tabbar_item, this, false);
            TipRadioButton iconView = tabItem.findViewById(com.prirenix.app000004.R.id.tab_bar_icon);
            TextView labelView = tabItem.findViewById(com.prirenix.app000004.R.id.tab_bar_tv);
            if (tabItemModel.isSelected()) {
                selectedTab = i;
                iconView.setImageResource(tabItemModel.getIvChooseIcon());
                iconView.setColorFilter(tabItemModel.getTvChooseColor(), PorterDuff.Mode.SRC_IN);
                labelView.setText(tabItemModel.getTvName());
                labelView.setTextColor(tabItemModel.getTvChooseColor());
            } else {
                iconView.setImageResource(tabItemModel.getIvNotChooseIcon());
                iconView.setColorFilter(tabItemModel.getTvNotChooseColor(), PorterDuff.Mode.SRC_IN);
                labelView.setText(tabItemModel.getTvName());
                labelView.setTextColor(tabItemModel.getTvNotChooseColor());
            }

            tabButtons[i] = iconView;
            tabLabels[i] = labelView;

            // The tag carries the position, so the click handler reads it back from the clicked
            // view.
            tabItem.setTag(i);
            tabItem.setOnClickListener(view -> {
                int newPosition = (int) view.getTag();
                if (newPosition == selectedTab) {// 点击的是选中的tab
                    TabBarItemModel currentTabItemModel = tabItems.get(newPosition);
                    // 如果当前显示的是刷新按钮,还原同时通知更新该tab
                    if (currentTabItemModel.getShowingRefresh() == 1) {
                        // Both branches end in onTabReselected; this one also clears the model's
                        // showingRefresh flag.
                        tabItems.get(newPosition).setShowingRefresh(0);
                        if (tabClickListener != null) {
                            // 通知控制器更新内容
                            tabClickListener.onTabReselected(newPosition);
                        }
                    } else {
                        notifyReselected(newPosition);
                    }
                } else {
                    setSelectedTab(newPosition);
                }
            });
            addView(tabItem);
        }
    }

    /**
     * MAIN thread mode delivers on the main thread, so the handler can touch views; events for any
     * tab other than the selected one are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIconRefreshEvent(TabBarIconRefreshEvent event) {
        int index = event.getTabIndex();
        if (index == selectedTab) {
            setTabIconState(index, event.isShowRefreshIcon());
        }
    }

    private void notifyReselected(int newPosition) {
        if (tabClickListener != null) {
            tabClickListener.onTabReselected(newPosition);
        }
    }

    public void removeTabClickListener(TabClickListener tabClickListener) {
        // Clears the current listener whatever argument is passed.
        this.tabClickListener = null;
    }

    public void setSelectedTab(int newPosition) {
        if (newPosition == selectedTab) {
            return;
        }
        if (newPosition < 0 || newPosition >= tabItems.size()) {
            // 非法 tab
            return;
        }
        // selectedTab still holds the old position here, which updateTabColors and onTabSwitched
        // both need, so it is overwritten last. Example: moving from 0 to 2 recolours items 2 and
        // 0 and calls onTabSwitched(2, 0).
        updateTabColors(newPosition);
        if (tabClickListener != null) {
            tabClickListener.onTabSwitched(newPosition, selectedTab);
        }
        selectedTab = newPosition;
    }

    private void updateTabColors(int newPosition) {
        // These resource colours are used for every later switch, while buildTabs used each
        // model's choose and not-choose colours.
        int selectedColor = getContext().getResources().getColor(R.color.red_theme);
        int unselectedColor = getContext().getResources().getColor(com.prirenix.app000004.R.color.pure_icon_tint_color);

        TabBarItemModel newTabItemModel = tabItems.get(newPosition);
        tabLabels[newPosition].setTextColor(selectedColor);
        TabBarItemModel oldTabItemModel = tabItems.get(selectedTab);
        tabLabels[selectedTab].setTextColor(unselectedColor);
        // A tab whose showingRefresh is still 1 shows its refresh icon again when selected;
        // otherwise it shows its chosen icon.
        if (newTabItemModel.getShowingRefresh() == 1) {
            tabButtons[newPosition].setImageResource(newTabItemModel.getIvRefreshIcon());
        } else {
            tabButtons[newPosition].setImageResource(newTabItemModel.getIvChooseIcon());
        }
        tabButtons[selectedTab].setImageResource(oldTabItemModel.getIvNotChooseIcon());
        tabButtons[newPosition].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        tabButtons[selectedTab].setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Reapplies the icon tints and label colours from resources.
     */
    @Override
    public void refreshTheme() {
        int selectedColor = getContext().getResources().getColor(R.color.red_theme);
        int unselectedColor = getContext().getResources().getColor(com.prirenix.app000004.R.color.pure_icon_tint_color);
        // tabButtons is null until setTabs runs, so this needs setTabs first.
        for (int i = 0; i < tabButtons.length; i++) {
            if (i == selectedTab) {
                tabButtons[i].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                tabLabels[i].setTextColor(selectedColor);
            } else {
                tabButtons[i].setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
                tabLabels[i].setTextColor(unselectedColor);
            }
        }
        invalidate();
    }

    public void release() {
        if (tabClickListener != null) {
            tabClickListener = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置刷新 icon 状态
     */
    public void setTabIconState(int index, boolean refresh) {
        if (index >= 0 && index < tabItems.size()) {
            // Only the selected tab's icon may change; calls for other tabs and for out-of-range
            // indexes do nothing.
            if (selectedTab != index) {
                return;
            }
            TabBarItemModel tabItemModel = tabItems.get(index);
            // 如果没有开启刷新功能,返回,不改变icon状态
            if (tabItemModel.getIfHasRefresh() == 0) return;
            if (refresh) {
                tabButtons[index].setImageResource(tabItemModel.getIvRefreshIcon());
                tabItemModel.setShowingRefresh(1);
            } else {
                tabButtons[index].setImageResource(tabItemModel.getIvChooseIcon());
                tabItemModel.setShowingRefresh(0);
            }
        }
    }

    /**
     * The index is not range-checked, so it must be a valid position; items whose redDotType is 0
     * never change their tip.
     */
    public void setTabTipState(int tabIndex, boolean tipState) {
        if (tipState) {
            if (tabItems.get(tabIndex).getRedDotType() != 0) {
                tabButtons[tabIndex].setTipOn(true);
            }
        } else {
            if (tabItems.get(tabIndex).getRedDotType() != 0) {
                tabButtons[tabIndex].setTipOn(false);
            }
        }
    }


    public interface TabClickListener {
        /**
         * Called with the new and the previous position, before selectedTab changes.
         */
        void onTabSwitched(int newPosition, int oldPosition);

        /**
         * @param position 选中 tab index
         *
         */
        void onTabReselected(int position);
    }

}
