/*
 * A search bar built from an inflated layout. onFinishInflate looks up the icons, input field and
 * flipper, and bind then applies a SearchViewModel to them, so bind must come after inflation.
 * When the model is editable, typing toggles the delete icon and the keyboard search action posts
 * a SearchEvent on the default EventBus. Otherwise taps go to the model's click listener. With
 * flipping on, the flipper rotates one TextView per model string, and a tapped entry is reported
 * by index through the model's OnSearchItemClickListener. The view itself is the click listener
 * and text watcher for these paths.
 */
package com.valrelix.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obribex.uimode.model.AttrUtils;
import com.obribex.uimode.model.ModeAttribute;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.event.SearchEvent;
import com.valrelix.utils.AppUtils;
import com.valrelix.widget.viewflipper.CommonViewFlipper;

import java.util.Collections;
import java.util.List;

public class SearchView extends RelativeLayout implements SearchInputListener {

    private SearchViewModel viewModel;
    private ImageView      searchIcon;
    private ImageView      deleteIcon;
    /** The word over the delete icon's placeholder, where the layout has one; it follows the icon. */
    private View           deleteLabel;
    private EditText       searchEdit;
    private CommonViewFlipper flipper;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here. The delete icon starts from showDeleteIcon, but in editable mode a
     * non-empty inputStr set by setupEditText shows it again. If flipping is on, updateFlipper
     * then clears the text and hides it.
     */
    public void bind(SearchViewModel viewModel) {
        this.viewModel = viewModel;

        searchIcon.setVisibility(viewModel.isShowSearchIcon() ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        setDeleteIconVisibility(viewModel.isShowDeleteIcon() ? VISIBLE : INVISIBLE);
        deleteIcon.setOnClickListener(this);

        setupEditText();
        updateFlipper();
    }

    /**
     * 更新轮播文字信息
     */
    public void updateFlipper() {
        List<String> flipperStrList = viewModel.getFlipperStrList();
        // A null or empty list returns before any visibility change, so the flipper keeps whatever
        // visibility it had.
        if (flipperStrList == null || flipperStrList.isEmpty()) {
            return;
        }

        if (viewModel.isFlipping()) {
            flipper.setVisibility(VISIBLE);

            // Hint and text are cleared so the rotating strings are not drawn over them. With the
            // watcher attached, clearing the text also hides the delete icon.
            searchEdit.setHint("");
            searchEdit.setText("");

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(viewModel.getAnimationDuration());
            AlphaAnimation alphaAnimationOut = new AlphaAnimation(1.0f, 0f);
            alphaAnimationOut.setDuration(viewModel.getAnimationDuration());

            // Incoming text slides up from one own-height below its place while fading in. The
            // outgoing text slides up one own-height while fading out. Both run over
            // animationDuration milliseconds.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

            TranslateAnimation translateAnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

            translateAnimation.setDuration(viewModel.getAnimationDuration());
            translateAnimationOut.setDuration(viewModel.getAnimationDuration());

            // false lets each child animation keep its own interpolator instead of sharing the
            // set's.
            AnimationSet inAnimationSet = new AnimationSet(false);
            inAnimationSet.addAnimation(translateAnimation);

            AnimationSet outAnimationSet = new AnimationSet(false);
            outAnimationSet.addAnimation(translateAnimationOut);

            inAnimationSet.addAnimation(alphaAnimation);
            outAnimationSet.addAnimation(alphaAnimationOut);
            flipper.setInAnimation(inAnimationSet);
            flipper.setOutAnimation(outAnimationSet);

            flipper.setFlipInterval(viewModel.getInterval());
            showFlipper(flipperStrList);
        } else {
            flipper.setVisibility(GONE);
        }
    }

    public void setupEditText() {
        searchEdit.setFocusable(viewModel.isEditable());
        searchEdit.setFocusableInTouchMode(viewModel.isEditable());

        if (viewModel.isEditable()) {
            if (viewModel.getTextWatcher() != null) {
                // Watchers are added on every call, so calling setupEditText or bind again
                // registers them again. The model's watcher is called before this view's own.
                searchEdit.addTextChangedListener(viewModel.getTextWatcher());
            }
            searchEdit.addTextChangedListener(this);
            searchEdit.requestFocus();

            if (viewModel.isShowKeyboard()) {
                AppUtils.showKeyboard(searchEdit);
            }

            searchEdit.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // When isDoubleClick reports a repeat, the lambda returns false and the action
                    // goes to default handling.
                    if (!CommonUtils.isDoubleClick()) {
                        String input = searchEdit.getText().toString();
                        // Empty input consumes the action without posting an event or hiding the
                        // keyboard.
                        if (TextUtils.isEmpty(input)) {
                            return true;
                        }
                        SearchEvent searchEvent = new SearchEvent(input, viewModel.getType());
                        org.greenrobot.eventbus.EventBus.getDefault().post(searchEvent);
                        // Every type posts the event, but only type 0 also records the query in
                        // search history.
                        if (viewModel.getType() == 0) {
                            CommonUtils.saveSearchHistory(searchEdit.getContext(), input);
                        }
                        AppUtils.hideKeyboard(v);
                        return true;
                    }
                }
                return false;
            });
        } else {
            searchEdit.setOnClickListener(viewModel.getClickListener());
        }
        // setText runs after the watcher is attached, so in editable mode a non-empty inputStr
        // also shows the delete icon.
        if (!TextUtils.isEmpty(viewModel.getInputStr())) {
            searchEdit.setText(viewModel.getInputStr());
        }
        searchEdit.setHint(viewModel.getHintStr());
        // The size is in pixels. A value of 0 or less keeps the size from the layout.
        if (viewModel.getTextSize() > 0) {
            searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewModel.getTextSize());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        searchIcon = findViewById(R.id.iv_icon_search);
        deleteIcon = findViewById(R.id.iv_icon_delete);
        // Null when the layout has no such view. setDeleteIconVisibility checks for that.
        deleteLabel = findViewById(R.id.iv_icon_delete_label);
        searchEdit = findViewById(R.id.et_search);
        flipper = findViewById(R.id.view_flipper);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_icon_delete) {
            // Emptying the field fires onTextChanged, which then hides the icon.
            searchEdit.setText("");
        } else {
            // Flipper TextViews carry their list index as an Integer tag set in showFlipper. Views
            // without a tag are ignored.
            Object position = v.getTag();
            if (position == null) {
                return;
            }
            if (viewModel.getFlipperItemClickListener() != null) {
                // The index is read against the model's current list, so that list must not shrink
                // between showFlipper and a click.
                viewModel.getFlipperItemClickListener().onItemClick((int) position, viewModel.getFlipperStrList().get((int) position));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change, including setText from code, so the icon follows whether the
        // field holds any text.
        if (!TextUtils.isEmpty(s)) {
            setDeleteIconVisibility(VISIBLE);
        } else {
            setDeleteIconVisibility(INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Earlier children are removed, so each call leaves one TextView per string.
     */
    public void showFlipper(List<String> flipperList) {
        flipper.setVisibility(VISIBLE);
        // 设置Flipper view
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        // One LayoutParams instance, filling the flipper, is reused for every child.
        flipper.removeAllViews();
        // 添加View
        for (int i = 0; i < flipperList.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(flipperList.get(i));
            // 文字颜色, recorded for the mode handlers so a day/night switch sets it again
            AttrUtils.applyAttributes(getContext(), textView, Collections.singletonMap("textColor",
                    new ModeAttribute(R.color.text_color_gray_02, getContext())));
            // 字体大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_30));
            // The tag is the index that onClick uses to look up the string in the model's list.
            textView.setTag(i);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(this);
            flipper.addView(textView, lp);
        }
        // 开始轮播
        flipper.startFlipping();
    }

    /**
     * @param visibility 删除图标显示隐藏标志
     */
    public void setDeleteIconVisibility(int visibility) {
        deleteIcon.setVisibility(visibility);
        if (deleteLabel != null) {
            deleteLabel.setVisibility(visibility);
        }
    }
}
