/*
 * Forum title bar with a message-center button, a type selector for all versus storm posts, and
 * follow and recommend tabs. Clicks become presenter.selectType calls with types 0 to 3.
 * updateTabStyle makes the active tab bold and dark. A TotalCountEvent toggles the unread dot on
 * the message button. The type popup is created lazily, and its choice is stored in subListType so
 * it can be re-selected when coming back from the follow or recommend tab. The presenter must be
 * set before any click.
 */
package com.valrelix.module.forum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obribex.uimode.api.ThemeAware;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.event.ReservedEventThree;
import com.valrelix.event.TotalCountEvent;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.search.SearchActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.custom.TipRadioButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumTitleBar extends RelativeLayout implements ThemeAware {

    private ForumPresenter presenter;
    /**
     * Changed only by updateTabStyle; values above 1 mean the follow or recommend tab is active.
     */
    private int listType = 0; //0：全部 1：风吹雨打 2：关注 3：推荐
    /**
     * Last type picked in the type popup; it is re-applied when the selector is tapped while
     * another tab is active.
     */
    private int subListType = 0; //0:全部 1：风吹雨打

    // title bar
    private TipRadioButton messageButton;
    private TextView typeText;
    private ImageView typeArrow;
    private TextView followText; //关注
    private TextView recommendText; //推荐

    // type popup
    private ForumTypePopup typePopup;

    public ForumTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ForumTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForumTitleBar(Context context) {
        super(context);
    }

    /**
     * Called from onFinishInflate, after the child views exist, because it looks every control up
     * by id.
     */
    private void initViews() {
        RelativeLayout messageCenterButton = findViewById(R.id.rl_message_center);
        messageCenterButton.setOnClickListener(view -> {
            if (RuntimeData.getInstance().isLoggedIn()) {
                // Opening the message center clears the unread dot right away; logged-out users
                // are sent to login instead.
                messageButton.setTipOn(false);
                Navigator.startActivity(MyMessageActivity.class);
            } else {
                Navigator.openLoginPage();
            }
        });
        messageButton = findViewById(R.id.iv_message_count);
        // Must run after messageButton is assigned, because refreshTheme() tints it.
        refreshTheme();

        LinearLayout forumListTypeLayout = findViewById(R.id.ll_forum_list_type_layout);
        typeText = findViewById(R.id.tv_forum_list_type);
        typeArrow = findViewById(R.id.iv_forum_list_type_selector);
        forumListTypeLayout.setOnClickListener(view -> {
            // From follow or recommend (listType 2 or 3), tapping the selector goes straight back
            // to the last sub type, for example storm if 1 was picked before; from all or storm it
            // opens the popup.
            if (listType > 1) {
                presenter.selectType(subListType);
            } else {
                showTypePopup();
            }
        });

        followText = findViewById(R.id.tv_follow);
        followText.setOnClickListener(view -> {
            // Double taps are dropped so the follow tab is not selected twice in quick succession.
            if (CommonUtils.isDoubleClick()) {
                return;
            }

            if (RuntimeData.getInstance().isLoggedIn()) {
                presenter.selectType(2);
            } else {
                Navigator.openLoginPage();
            }
        });

        recommendText = findViewById(R.id.tv_recommend);
        recommendText.setOnClickListener(view -> presenter.selectType(3));

        findViewById(R.id.rl_search).setOnClickListener(view -> Navigator.startActivity(SearchActivity.class));
    }

    public int getForumSubListType() {
        return subListType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForumRefreshEvent(ReservedEventThree event) {
        // Resets only the styling; it returns early when listType is already 0.
        updateTabStyle(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(TotalCountEvent event) {
        // Any positive total shows the unread dot, and zero or a negative total hides it.
        if (event.getTotalCount() > 0) {
            messageButton.setTipOn(true);
        } else {
            messageButton.setTipOn(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up before registering, so an event delivered right after registration
        // finds messageButton assigned.
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        // Unregistered on detach and registered again on the next attach.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPresenter(ForumPresenter presenter) {
        this.presenter = presenter;
    }

    // click events
    private void showTypePopup() {
        // The arrow flips while the popup is open, and the dismiss listener flips it back to 0.
        typeArrow.animate().rotation(-180);

        if (typePopup == null) {
            // Built once with the listType current at that time; the listener forwards the choice,
            // remembers it as subListType and closes the popup.
            typePopup = new ForumTypePopup(getContext(), listType, type -> {
                presenter.selectType(type);
                subListType = type;
                if (typePopup != null) typePopup.dismiss();
            });
            typePopup.setOnDismissListener(() -> typeArrow.animate().rotation(0));
        }

        // A second tap while the popup is showing closes it instead of opening another.
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            // Highlights the current listType and picks up any night-mode change before the popup
            // is shown over the whole bar area.
            typePopup.updateSelection(listType);
            typePopup.showAtLocation(this, Gravity.FILL, 0, 0);
        }
    }

    // change tab style
    public void updateTabStyle(int type) {
        // Returns early for the current type. Because listType starts at 0, a first call with 0
        // leaves the inflated styles as they are.
        if (listType == type) return;

        listType = type;
        // Types 0 and 1 also relabel the selector text and make it bold; 2 and 3 make the follow
        // or recommend tab bold. Values outside 0 to 3 change listType but no style.
        switch (type) {
            case 0:
                typeText.setText(R.string.all);
                typeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                typeText.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                followText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                followText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                recommendText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                recommendText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                break;
            case 1:
                typeText.setText(R.string.storm);
                typeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                typeText.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                followText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                followText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                recommendText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                recommendText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                break;
            case 2:
                typeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                typeText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                followText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                followText.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                recommendText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                recommendText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                break;
            case 3:
                typeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                typeText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                followText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                followText.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                recommendText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                recommendText.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                break;
        }
    }

    @Override
    public void refreshTheme() {
        // Tints the message icon's drawable with a lighter color in night mode and a darker one
        // otherwise; initViews calls this once the icon view is assigned.
        if (UiModeManager.isNightMode()) {
            messageButton.setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
        } else {
            messageButton.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        }
    }

}
