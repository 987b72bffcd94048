/*
 * Provides an in-page find bar for a web view. Typing a keyword, stepping to the previous or next
 * match, clearing and closing each post a ProtocolEvent named "searchKey" on the default EventBus,
 * with params event, keyword and index. Match totals come back through updateSearchResult, which
 * stores the count and index and redraws the "current/total" tip and the arrow icons. Two
 * instances can be paired with attach: the attached one copies the other's keyword, index and
 * count and shows it, and on reset hands its own state back through restoreState before unlinking.
 * onFinishInflate must run before any other method, because it looks up every child view the rest
 * of the code uses.
 */
package com.valrelix.module.web.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.ui.R;
import com.valrelix.utils.AppUtils;

import com.google.gson.JsonObject;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WebSearchTool extends RelativeLayout {
    private TextView closeView;
    private ImageView previousView;
    private ImageView nextView;
    private RelativeLayout searchContainer;
    private TextView searchTipView;
    private ImageView deleteView;
    private EditText searchEditText;
    /**
     * Keyword last sent to the page. An empty or null value means there is no active search, and
     * the arrow buttons then do nothing.
     */
    private String searchKeyword;
    // Tool whose search state is mirrored while this one is attached
    private WebSearchTool linkedTool;
    /**
     * Set only by attach and cleared by reset. When it is present, the close button calls it
     * instead of hiding this view.
     */
    private OnClickListener externalCloseListener;
    /**
     * 1-based position of the current match, set back to 1 whenever the search is cleared or
     * reset.
     */
    private int currentIndex = 1;
    /**
     * Total number of matches as stored by updateSearchResult. A value of 0 makes both arrow
     * handlers return without posting.
     */
    private int searchCount = 0;

    public WebSearchTool(Context context) {
        super(context);
    }

    public WebSearchTool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchTool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        closeView = (TextView) findViewById(com.prirenix.app000004.R.id.tv_close);
        previousView = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_previous);
        nextView = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_next);
        searchContainer = (RelativeLayout) findViewById(com.prirenix.app000004.R.id.rl_search_container);
        searchTipView = (TextView) findViewById(com.prirenix.app000004.R.id.tv_search_tip);
        deleteView = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_icon_delete);
        searchEditText = (EditText) findViewById(com.prirenix.app000004.R.id.et_search);

        bindListeners();
    }

    private void bindListeners() {
        deleteView.setVisibility(INVISIBLE);
        searchTipView.setVisibility(INVISIBLE);

        // Closing posts a clear event that carries the keyword still held, then resets and hides
        // the linked tool, and only then closes this tool.
        closeView.setOnClickListener(v -> {
            notifyClear();
            if (linkedTool != null) {
                linkedTool.reset();
                linkedTool.setVisibility(GONE);
            }
            if (externalCloseListener != null) {
                externalCloseListener.onClick(v);
            } else {
                setVisibility(GONE);
            }
        });

        previousView.setOnClickListener(view -> {
            // Stops at the first match, so with the tip at 1/5 nothing is posted.
            if (TextUtils.isEmpty(searchKeyword) || currentIndex <= 1 || searchCount <= 0) {
                return;
            }

            JsonObject paramMap = new JsonObject();
            paramMap.addProperty("event", "previous");
            paramMap.addProperty("keyword", searchKeyword);
            // The event carries the index shown before the step. For example, at 3/5 it sends
            // index 3, and the tip then reads 2/5.
            paramMap.addProperty("index", currentIndex--);
            EventBus.getDefault().post(ProtocolEvent.builder().event("searchKey").params(paramMap).build());
            updateIndexText();
        });

        nextView.setOnClickListener(view -> {
            // Stops at the last match, so at 5/5 nothing is posted.
            if (TextUtils.isEmpty(searchKeyword) || currentIndex >= searchCount || searchCount <= 0) {
                return;
            }

            JsonObject paramMap = new JsonObject();
            paramMap.addProperty("event", "next");
            paramMap.addProperty("keyword", searchKeyword);
            paramMap.addProperty("index", currentIndex++);
            EventBus.getDefault().post(ProtocolEvent.builder().event("searchKey").params(paramMap).build());
            updateIndexText();
        });

        // Builds the search box background in code as a filled shape with a 1 dp border and 18 dp
        // rounded corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.divider_color_02));
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_1),
                getResources().getColor(com.prirenix.app000004.R.color.app_common_bg));
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_18));
        searchContainer.setBackground(gradientDrawable);

        // The delete icon clears this tool and, if one is attached, the linked tool as well.
        deleteView.setOnClickListener(view -> {
            clearSearch();
            if (linkedTool != null) {
                linkedTool.clearSearch();
            }
        });
    }

    /**
     * Renders the tip as current/total with a fixed locale; for example, index 3 of 7 shows "3/7".
     */
    private void updateIndexText() {
        searchTipView.setText(String.format(Locale.CHINA, "%d/%d", currentIndex, searchCount));
        searchTipView.setVisibility(VISIBLE);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * A non-null listener turns the text field into a tap target. The field can no longer take
     * focus, so a tap runs the listener instead of opening the keyboard. Passing null leaves the
     * field unchanged.
     */
    public void setEditOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            searchEditText.setOnClickListener(onClickListener);
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.setCursorVisible(true);
        }
    }

    /**
     * Before unlinking, a linked tool that is still visible receives this tool's keyword, index
     * and count, so the search carries over to it. Afterwards this tool holds an empty keyword,
     * count 0, index 1 and no close listener. The arrow icons are left as they were.
     */
    public void reset() {
        if (linkedTool != null) {
            if (linkedTool.getVisibility() == VISIBLE) {
                linkedTool.restoreState(searchKeyword, currentIndex, searchCount);
            }
            linkedTool = null;
        }

        AppUtils.hideKeyboard(searchEditText);
        externalCloseListener = null;
        searchCount = 0;
        currentIndex = 1;
        searchKeyword = "";
        deleteView.setVisibility(INVISIBLE);
        searchTipView.setVisibility(INVISIBLE);
    }

    /**
     * The keyword is emptied before notifyClear, so the clear event carries an empty keyword. It
     * is also emptied before the text is reset, so an attached text watcher sees an equal value
     * and returns without clearing again.
     */
    public void clearSearch() {
        deleteView.setVisibility(INVISIBLE);
        searchTipView.setVisibility(INVISIBLE);
        nextView.setImageResource(com.prirenix.app000004.R.drawable.icon_down_gray_disable);
        previousView.setImageResource(com.prirenix.app000004.R.drawable.icon_up_gray_disable);
        searchCount = 0;
        currentIndex = 1;
        searchKeyword = "";
        notifyClear();

        if (linkedTool != null) {
            linkedTool.clearSearch();
        }
        searchEditText.setText("");
    }

    /**
     * Pairs this tool with webSearchTool and makes that tool visible. The listener passed in
     * replaces the default hide when close is tapped.
     */
    public void attach(OnClickListener onClickListener, WebSearchTool webSearchTool) {
        linkedTool = webSearchTool;
        linkedTool.setVisibility(VISIBLE);
        externalCloseListener = onClickListener;
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns when the text equals the stored keyword, so text set from code, as when
                // restoring or clearing, posts no search.
                if (TextUtils.equals(s.toString(), searchKeyword)) {
                    return;
                }

                // An emptied field clears the search. Any other text becomes the keyword, is
                // mirrored to the linked tool, and starts a new search at index 1.
                if (TextUtils.isEmpty(s.toString())) {
                    clearSearch();
                } else {
                    searchKeyword = s.toString();
                    if (linkedTool != null) {
                        linkedTool.setSearchKeyword(searchKeyword);
                    }
                    JsonObject paramMap = new JsonObject();
                    paramMap.addProperty("event", "search");
                    paramMap.addProperty("keyword", searchKeyword);
                    paramMap.addProperty("index", 1);
                    EventBus.getDefault().post(ProtocolEvent.builder().event("searchKey").params(paramMap).build());
                }
            }
        });

        // The state is copied before the field text is set, so the watcher above sees the same
        // keyword and posts no new search.
        searchCount = linkedTool.getSearchCount();
        currentIndex = linkedTool.getCurrentIndex();
        searchKeyword = linkedTool.getSearchKeyword();

        if (TextUtils.isEmpty(searchKeyword)) {
            searchTipView.setText("");
            deleteView.setVisibility(View.INVISIBLE);
            searchEditText.setText("");
        } else {
            deleteView.setVisibility(View.VISIBLE);
            searchEditText.setText(searchKeyword);
            // Places the cursor after the restored keyword.
            searchEditText.setSelection(searchKeyword.length());
            updateIndexText();
        }

        // Opens the keyboard after a 200 ms delay rather than at once.
        postDelayed(() -> AppUtils.showKeyboard(searchEditText), 200);
    }

    /**
     * Only shows the delete icon, and only for a non-empty keyword. It never hides the icon and
     * never posts an event.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        if (!TextUtils.isEmpty(searchKeyword)) {
            deleteView.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores count and index as given. With no keyword it greys out the arrows and hides the tip
     * and delete icon; otherwise it enables them and shows a tip such as "1/4".
     */
    public void updateSearchResult(int count, int index) {
        searchCount = count;
        currentIndex = index;

        if (TextUtils.isEmpty(searchKeyword)) {
            nextView.setImageResource(com.prirenix.app000004.R.drawable.icon_down_gray_disable);
            previousView.setImageResource(com.prirenix.app000004.R.drawable.icon_up_gray_disable);
            deleteView.setVisibility(INVISIBLE);
            searchTipView.setVisibility(INVISIBLE);
        } else {
            nextView.setImageResource(com.prirenix.app000004.R.drawable.icon_down_gray_enable);
            previousView.setImageResource(com.prirenix.app000004.R.drawable.icon_up_gray_enable);
            deleteView.setVisibility(VISIBLE);
            updateIndexText();
        }
    }

    /**
     * Private, but reachable from another instance's reset. An empty keyword sets count and index
     * to 0 and 1, whatever values were passed in.
     */
    private void restoreState(String searchKeyword, int currentIndex, int searchCount) {
        setVisibility(VISIBLE);
        if (TextUtils.isEmpty(searchKeyword)) {
            searchEditText.setText("");
            deleteView.setVisibility(INVISIBLE);
            searchTipView.setVisibility(INVISIBLE);
            this.searchKeyword = searchKeyword;
            this.searchCount = 0;
            this.currentIndex = 1;
        } else {
            searchEditText.setText(searchKeyword);
            deleteView.setVisibility(VISIBLE);
            this.searchKeyword = searchKeyword;
            this.searchCount = searchCount;
            this.currentIndex = currentIndex;
            updateIndexText();
            nextView.setImageResource(com.prirenix.app000004.R.drawable.icon_down_gray_enable);
            previousView.setImageResource(com.prirenix.app000004.R.drawable.icon_up_gray_enable);
        }
    }

    /**
     * Index 0 marks a clear event, distinct from the 1-based indices sent by search, previous and
     * next.
     */
    public void notifyClear() {
        JsonObject paramMap = new JsonObject();
        paramMap.addProperty("event", "clear");
        paramMap.addProperty("keyword", searchKeyword);
        paramMap.addProperty("index", 0);
        EventBus.getDefault().post(ProtocolEvent.builder().event("searchKey").params(paramMap).build());
    }
}
