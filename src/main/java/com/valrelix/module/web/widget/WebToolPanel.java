/*
 * Fills a bottom panel with a row of share items and a row of tool items. Each item is inflated
 * from one item layout and tagged with its position in parallel icon and label arrays. A click
 * reads the tag back and reports the position and label resource through the WebToolCallback
 * passed to show; tapping the panel background or cancel only dismisses. The optional font-size
 * bar saves the chosen level in settings and posts a "setFont" event on the default EventBus.
 */
package com.valrelix.module.web.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.ui.widget.font.FontSizeSettingView;
import com.valrelix.utils.ScreenUtils;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

public class WebToolPanel extends RelativeLayout {
    /**
     * Each icon array pairs by position with its label array. Click handlers index the label array
     * with a view's tag, so the two arrays must stay the same length.
     */
    private static final int[] SHARE_ICONS = new int[]{
            R.drawable.share_icon_discuss,
            R.drawable.share_icon_friends,
            R.drawable.share_icon_weixin,
            R.drawable.share_icon_qqzone,
            R.drawable.share_icon_qq,
            R.drawable.share_icon_weibo
    };
    private static final int[] SHARE_LABELS = new int[]{
            R.string.share_pop_item_discuss,
            R.string.share_pop_item_friends,
            R.string.share_pop_item_weixin,
            R.string.share_pop_item_qqzone,
            R.string.share_pop_item_qq,
            R.string.share_pop_item_weibo
    };
    private static final int[] TOOL_ICONS = new int[]{
            R.drawable.icon_tool_link,
            R.drawable.icon_tool_screen,
            R.drawable.icon_tool_search
    };
    /**
     * Position 2 is the search item, which populateToolItems may hide.
     */
    private static final int[] TOOL_LABELS = new int[]{
            R.string.web_tool_item_link,
            R.string.web_tool_item_screen,
            R.string.web_tool_item_search
    };

    private LinearLayout shareContainer;
    private LinearLayout toolContainer;
    private FontSizeSettingView fontSizeView;
    private TextView cancelView;
    /**
     * Null until show is called. Every click handler checks it and does nothing while it is null.
     */
    private WebToolCallback listener;
    /**
     * Width of one share item, also used as the minimum width of a tool item.
     */
    private int itemWidth;
    private OnClickListener shareClickListener;
    private OnClickListener toolClickListener;

    public WebToolPanel(Context context) {
        super(context);
    }

    public WebToolPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebToolPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });

        shareContainer = (LinearLayout) findViewById(R.id.ll_share_items_container);
        toolContainer = (LinearLayout) findViewById(R.id.ll_tool_items_container);
        fontSizeView = (FontSizeSettingView) findViewById(R.id.font_setting_tool_bar);
        // Starts the bar at the saved level, which defaults to 1 when none is stored.
        fontSizeView.setThumbIndex(SettingsManager.getInstance(getContext()).getInt("articleFont", 1));
        cancelView = (TextView) findViewById(com.lxj.xpopup.R.id.tv_cancel);

        // Fits four and a half items across the screen; for example, a screen 1080 px wide gives
        // 240 px per item.
        itemWidth = (int) (ScreenUtils.getCachedScreenWidth() / 4.5F);

        // Share clicks report the item first and dismiss afterwards.
        shareClickListener = v -> {
            if (listener != null) {
                int index = (int) v.getTag();
                listener.onShareItemClick(index, SHARE_LABELS[index]);
                listener.onDismiss();
            }
        };

        // Tool clicks dismiss first and report the item afterwards.
        toolClickListener = v -> {
            if (listener != null) {
                listener.onDismiss();
                int index = (int) v.getTag();
                listener.onToolItemClick(index, TOOL_LABELS[index]);
            }
        };

        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    /**
     * Sets the callback, builds both rows if they are not built yet, and shows or hides the font
     * bar. Repeated calls keep the rows built on the first call.
     */
    public void show(boolean showFontToolbar, String menuText, WebToolCallback listener) {
        this.listener = listener;

        populateShareItems();
        populateToolItems(menuText);
        updateFontSizeBar(showFontToolbar);
    }

    private void populateShareItems() {
        // The row is built once; later calls leave the existing items untouched.
        if (shareContainer.getChildCount() > 0) {
            return;
        }

        shareContainer.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < SHARE_ICONS.length; ++i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_web_tool_item, null);
            ((ImageView) view.findViewById(R.id.iv_web_tool_item_icon)).setImageResource(SHARE_ICONS[i]);
            ((TextView) view.findViewById(R.id.tv_web_tool_item_name)).setText(SHARE_LABELS[i]);
            view.setTag(i);
            view.setOnClickListener(shareClickListener);
            shareContainer.addView(view, layoutParams);
        }
    }

    private void populateToolItems(String menuText) {
        // Once built, the row keeps the result of its first menuText, so a later show with
        // different text does not change which items are visible.
        if (toolContainer.getChildCount() > 0) {
            return;
        }

        toolContainer.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < TOOL_ICONS.length; ++i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_web_tool_item, null);

            // The search tool item is hidden when the page already offers search
            if (!TextUtils.isEmpty(menuText) && menuText.contains("search") && i == 2) {
                // The hidden item is still added, so every later item keeps a tag that matches its
                // array position.
                view.setVisibility(GONE);
            }

            view.setMinimumWidth(itemWidth);
            ((ImageView) view.findViewById(R.id.iv_web_tool_item_icon)).setImageResource(TOOL_ICONS[i]);
            ((TextView) view.findViewById(R.id.tv_web_tool_item_name)).setText(TOOL_LABELS[i]);
            view.setTag(i);
            view.setOnClickListener(toolClickListener);
            toolContainer.addView(view, layoutParams);
        }
    }

    private void updateFontSizeBar(boolean showFontToolbar) {
        if (showFontToolbar) {
            fontSizeView.setVisibility(VISIBLE);
            fontSizeView.setMFontSizeChangeListener(level -> {
                SettingsManager.getInstance(getContext()).putInt("articleFont", level);
                JsonObject paramMap = new JsonObject();
                // Levels are stored as given but sent one higher; for example, level 0 is posted
                // as font 1.
                paramMap.addProperty("font", level + 1);
                EventBus.getDefault().post(new ProtocolEvent("setFont", paramMap));
            });
        } else {
            fontSizeView.setVisibility(GONE);
            // Removes the listener while the bar is hidden, so bar changes neither save nor post
            // anything.
            fontSizeView.setMFontSizeChangeListener(null);
        }
    }
}
