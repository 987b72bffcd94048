/*
 * Hosts the forum's three-page ViewPager and the plus-button menu. Type numbers 0 to 3 map onto
 * pages: types 0 and 1 share page 0 and differ by search keyword, type 2 is page 1 and type 3 is
 * page 2. Swipes go the other way, through onPageSelected to the presenter, and page 1 requires
 * login. EventBus events reset the view to type 0 or refresh the visible page. setPresenter must
 * be called before the user can swipe.
 */
package com.valrelix.module.forum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000004.R;
import com.valrelix.event.ReservedEventThree;
import com.valrelix.event.TabContentRefreshEvent;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumContent extends FrameLayout {

    private ImageView menuButton;

    private ViewPager viewPager;
    private ForumPagerAdapter adapter;
    private ForumMenuPopup menuPopup;

    private ForumPresenter presenter;
    /**
     * Last type passed to selectType, 0 to 3; because it starts at 0, a first selectType(0)
     * refreshes rather than switching.
     */
    private int currentType = 0;

    public ForumContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ForumContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForumContent(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForumRefreshEvent(ReservedEventThree event) {
        // Resets to type 0; if type 0 is already current this becomes a refresh of the visible
        // page.
        selectType(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTabContentRefreshEvent(TabContentRefreshEvent event) {
        // Refresh events for any other tab index are ignored.
        if (event.getTabIndex() == 3) {
            refreshCurrentPage();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registration is attempted both here and on attach; EventBus rejects a second
        // registration of the same subscriber, so each place checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        menuButton = findViewById(R.id.iv_menu_plus);
        menuButton.setOnClickListener(view -> showMenu());

        viewPager = findViewById(R.id.vp_forum_list);
        adapter = new ForumPagerAdapter();
        viewPager.setAdapter(adapter);

        // Turns user swipes back into type selections on the presenter, which is dereferenced
        // without a null check.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    // Page 0, and any position not listed, re-selects whatever type the presenter
                    // reports as current, so returning to the list keeps its filter.
                    default:
                        presenter.selectType(presenter.getCurrentType());
                        break;
                    case 1:
                        // Logged out: the login page opens and the pager snaps back toward the
                        // previous page. For example, currentType 3 goes back to page 2 and
                        // currentType 0 or 1 to page 0. The early return skips
                        // presenter.selectType(2).
                        if (!RuntimeData.getInstance().isLoggedIn()) {
                            Navigator.openLoginPage();
                            if (currentType < 2) {
                                viewPager.setCurrentItem(0);
                            } else if (currentType > 2) {
                                viewPager.setCurrentItem(2);
                            }
                            return;
                        }
                        presenter.selectType(2);
                        break;
                    case 2:
                        presenter.selectType(3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on each detach; a later reattach registers again through
        // onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setPresenter(ForumPresenter presenter) {
        this.presenter = presenter;
    }

    private void showMenu() {
        // The plus icon turns 45 degrees while the menu is open, and the dismiss listener turns it
        // back to 0.
        menuButton.animate().rotation(45);
        // Built once with a dp_108 bottom margin for its indicator, then reused for later opens.
        if (menuPopup == null) {
            menuPopup = new ForumMenuPopup(getContext(), getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_108));
            menuPopup.setOnDismissListener(() -> menuButton.animate().rotation(0));
        }
        // The popup is full screen, so it is placed at 0,0 with no gravity.
        menuPopup.showAtLocation(menuButton, Gravity.NO_GRAVITY, 0, 0);
    }

    public void refreshCurrentPage() {
        // The adapter is told which page index is visible and refreshes only that page.
        adapter.refreshPage(viewPager.getCurrentItem());
    }

    public void selectType(int type) {
        // Selecting the current type again refreshes instead of switching. For example, with
        // currentType 0, selectType(1) stores 1, sets keyword "2" and stays on page 0.
        if (currentType == type) {
            refreshCurrentPage();
        } else {
            currentType = type;
            switch (type) {
                case 0:
                    // Types 0 and 1 both use page 0; only the keyword set on the adapter differs.
                    adapter.setSearchKeyword("");
                    viewPager.setCurrentItem(0, true);
                    break;
                case 1:
                    adapter.setSearchKeyword("2");
                    viewPager.setCurrentItem(0, true);
                    break;
                // Type 2 moves to page 1 without touching the keyword, so a keyword set by type 1
                // stays on the adapter.
                case 2:
                    viewPager.setCurrentItem(1, true);
                    break;
                case 3:
                    viewPager.setCurrentItem(2, true);
                    break;
            }
        }
    }


}
