/*
 * Turns a fluent builder's settings into an Android title bar view, and the model it fills decides
 * which of several shapes gets built. Each with* call checks its argument and writes into one
 * TitleBarModel, and build() reads that model's type and hands it to one of three layout routines:
 * a bare centred TextView, a search-box variant, or the shared inflated icon layout. The builder
 * keeps its Context and model between calls, so withContext must come before build for every type
 * except CUSTOM. withModel replaces the model outright, so it has to be called before the other
 * with* calls.
 */
package com.valrelix.widget.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirenix.app000004.R;
import com.valrelix.uimode.PureIconImageView;
import com.valrelix.widget.search.SearchView;

public class TitleBar {

    /**
     * Each call starts from a fresh TitleBarModel, so two builders never share settings.
     */
    public static Builder newBuilder() {
        return new Builder(new TitleBarModel());
    }

    public static class Builder {

        /**
         * Every with* call mutates this object in place, and build() reads it only at the end, so
         * call order matters only for withModel.
         */
        private TitleBarModel model;

        /**
         * Stays null until withContext is called; build() then dereferences it for every type
         * except CUSTOM and fails with a NullPointerException.
         */
        private Context context;

        private RelativeLayout container;

        private Builder(TitleBarModel model) {
            this.model = model;
        }

        /**
         * 提供Context
         */
        public Builder withContext(Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
            this.context = context;
            return this;
        }

        /**
         * 右侧按钮或图标的点击事件
         */
        public Builder withOnClickListener(View.OnClickListener onClickListener) {
            if (onClickListener == null) {
                throw new NullPointerException("onClickListener");
            }
            model.setOnClickListener(onClickListener);
            return this;
        }

        /**
         * 右侧按钮文字
         */
        public Builder withBtnStr(String btnStr) {
            if (btnStr == null) {
                throw new NullPointerException("btnStr");
            }
            model.setBtnStr(btnStr);
            return this;
        }

        /**
         * 左侧第一个图标
         */
        public Builder withIconResId(int iconResId) {
            // Writes the first left-icon slot, which only the inflated icon and button layouts
            // read; the right icon of the search-and-icon bar comes from the model's separate
            // iconResId, which only withModel can supply.
            model.setLeftIcon1ResId(iconResId);
            return this;
        }

        /**
         * 快速构造单标题简单的TitleBar,无点击事件；标题为空时使用默认名称
         */
        public Builder withTitle(String title) {
            // Null or empty text is swapped for a fixed default, so after this call the app-name
            // fallback in the single-text branch of build() never applies.
            if (TextUtils.isEmpty(title)) {
                title = "星河财经";
            }
            model.setTitle(title);
            return this;
        }

        /**
         * 单图标右按钮,无点击事件
         */
        public Builder withRightIcon1ResId(int resId) {
            // Only the icon layout shows this slot; the button layout hides both right icons
            // whatever is set here.
            model.setRightIcon1ResId(resId);
            return this;
        }

        /**
         * 单图标左按钮点击事件，可选
         */
        public Builder withLeftIcon1ClickListener(View.OnClickListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            model.setLeftIcon1ClickListener(listener);
            return this;
        }

        /**
         * 单图标右按钮点击事件
         */
        public Builder withRightIcon1ClickListener(View.OnClickListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            model.setRightIcon1ClickListener(listener);
            return this;
        }

        public Builder withTitleClickListener(View.OnClickListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            model.setTitleClickListener(listener);
            return this;
        }

        /**
         * Discards the current model together with everything earlier with* calls put into it;
         * later with* calls then mutate the caller's own object, which the caller still holds.
         */
        public Builder withModel(TitleBarModel model) {
            if (model == null) {
                throw new NullPointerException("model");
            }
            this.model = model;
            return this;
        }

        /**
         * 指定TitleBar类型，可选，默认{@link TitleBarType#NORMAL}
         */
        public Builder withType(TitleBarType type) {
            if (type == null) {
                throw new NullPointerException("titleBarType");
            }
            model.setType(type);
            return this;
        }

        /**
         * Only the two inflated layouts read this flag; search bars and single-text bars ignore
         * it.
         */
        public Builder withTitleTextWhite(boolean textWhite) {
            model.setTitleTextWhite(textWhite);
            return this;
        }

        /**
         * 中间展示的视图，替换标题区的内容
         */
        public Builder withCenterView(View centerView) {
            // Used by the inflated layouts only, where it replaces the title text rather than
            // sitting beside it.
            if (centerView == null) {
                throw new NullPointerException("centerView");
            }
            model.setTitleBarCenterView(centerView);
            return this;
        }

        /**
         * 构建出TitleBar视图，如果设置的是{@link TitleBarType#CUSTOM}，则用戶提供的View将作为Title。
         */
        public View build() {
            // Falls back to NORMAL so the switch below always has a type to dispatch on; NORMAL
            // itself lands in the default branch.
            if (model.getType() == null) {
                model.setType(TitleBarType.NORMAL);
            }
            View view = null;
            switch (model.getType()) {
                case CUSTOM:
                    // CUSTOM returns the caller's view unchanged and is the only branch that never
                    // touches the Context.
                    if (model.getContentView() != null) {
                        view = model.getContentView();
                    } else {
                        throw new NullPointerException("自定义Title，View不能为空");
                    }
                    break;
                case SINGLE_SEARCH:
                case SEARCH_AND_ICON:
                case SEARCH_AND_BUTTON:
                    // The three search types share one routine, which switches on the type again
                    // to decide what sits to the right of the search box.
                    view = buildSearchBar(context, model, container);
                    break;
                case SINGLE_TEXT:
                    String title = model.getTitle();
                    // Reached only when withTitle was never called and the model carries no title,
                    // for example through withModel; the application name resource fills in.
                    if (TextUtils.isEmpty(title)) {
                        title = context.getResources().getString(com.valrelix.ui.R.string.app_name);
                    }
                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(title);
                    view = textView;
                    break;
                case NORMAL_AND_BUTTON:
                    view = buildButtonBar(context, model);
                    break;
                default:
                    // Covers NORMAL and any type not listed above.
                    view = buildIconBar(context, model);
                    break;
            }
            return view;
        }

        /**
         * 创建右侧带按钮的
         */
        private static View buildButtonBar(Context context, final TitleBarModel model) {
            //普通标题栏
            View view = LayoutInflater.from(context).inflate(R.layout.title_bar_layout, null);
            // A resource id of 0 or less means no icon; INVISIBLE rather than GONE keeps the
            // slot's width so the centre title does not shift. The tap listener goes on the
            // surrounding container, not on the ImageView.
            ImageView left01Icon = (ImageView) view.findViewById(R.id.title_bar_left_icon_01);
            if (model.getLeftIcon1ResId() > 0) {
                //左侧图标
                left01Icon.setImageResource(model.getLeftIcon1ResId());
                View leftIcon01Container = view.findViewById(R.id.left_icon_01_container);
                // A null listener from the model simply leaves the container without a click
                // handler.
                leftIcon01Container.setOnClickListener(model.getLeftIcon1ClickListener());
                left01Icon.setVisibility(View.VISIBLE);
            } else {
                //左侧图标
                left01Icon.setVisibility(View.INVISIBLE);
            }
            ImageView left02Icon = (ImageView) view.findViewById(R.id.title_bar_left_icon_02);
            if (model.getLeftIcon2ResId() > 0) {
                //左侧图标
                left02Icon.setImageResource(model.getLeftIcon2ResId());
                View leftIcon02Container = view.findViewById(R.id.left_icon_02_container);
                leftIcon02Container.setOnClickListener(model.getLeftIcon2ClickListener());
                left02Icon.setVisibility(View.VISIBLE);
            } else {
                //左侧图标
                left02Icon.setVisibility(View.INVISIBLE);
            }
            //不需要设置图标，但是图标仍然需要占据位置
            //右侧第一个图标
            ImageView right01Icon = (ImageView) view.findViewById(R.id.title_bar_right_icon_01);
            right01Icon.setVisibility(View.INVISIBLE);
            //右侧第二个图标
            ImageView right02Icon = (ImageView) view.findViewById(R.id.title_bar_right_icon_02);
            right02Icon.setVisibility(View.INVISIBLE);
            //中间标题
            TextView titleTv = (TextView) view.findViewById(R.id.title_bar_center_title);
            // An empty title leaves whatever text the inflated layout already carries.
            if (!TextUtils.isEmpty(model.getTitle())) {
                titleTv.setText(model.getTitle());
            }
            if (model.getTitleClickListener() != null) {
                titleTv.setOnClickListener(model.getTitleClickListener());
            }
            if (model.isTitleTextWhite()) {
                // Only true changes the colour; false keeps the layout's own colour rather than
                // resetting it.
                titleTv.setTextColor(context.getResources().getColor(com.valrelix.ui.R.color.white));
            }
            //右侧文字按钮
            TextView rightButton = (TextView) view.findViewById(R.id.title_bar_right_text_btn);
            // Visibility is only ever raised to VISIBLE here, so with no button text the button
            // keeps the visibility set in the layout file.
            if (!TextUtils.isEmpty(model.getBtnStr())) {
                rightButton.setText(model.getBtnStr());
                rightButton.setVisibility(View.VISIBLE);
            }
            if (model.getOnClickListener() != null) {
                rightButton.setOnClickListener(model.getOnClickListener());
            }
            //标题区展示的View，如TabLayout
            LinearLayout centerContainer = (LinearLayout) view.findViewById(R.id.title_bar_center_container);
            // The center view replaces everything in the center container, including the title,
            // and fills it. A View can have only one parent, so building
            // twice from a model that holds a center view fails in addView.
            if (model.getTitleBarCenterView() != null) {
                centerContainer.removeAllViews();
                // MATCH_PARENT on both axes makes the supplied view fill the whole centre slot.
                centerContainer.addView(model.getTitleBarCenterView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            return view;
        }

        /**
         * 构建顶部带图标的TitleBar
         */
        private static View buildIconBar(Context context, final TitleBarModel model) {
            //普通标题栏
            View view = LayoutInflater.from(context).inflate(R.layout.title_bar_layout, null);
            // Same left-slot rules as the button layout; the difference is that both right slots
            // can be filled here as well.
            ImageView left01Icon = (ImageView) view.findViewById(R.id.title_bar_left_icon_01);
            if (model.getLeftIcon1ResId() > 0) {
                //左侧图标
                left01Icon.setImageResource(model.getLeftIcon1ResId());
                View leftIcon01Container = view.findViewById(R.id.left_icon_01_container);
                leftIcon01Container.setOnClickListener(model.getLeftIcon1ClickListener());
                left01Icon.setVisibility(View.VISIBLE);
            } else {
                //左侧图标
                left01Icon.setVisibility(View.INVISIBLE);
            }
            ImageView left02Icon = (ImageView) view.findViewById(R.id.title_bar_left_icon_02);
            if (model.getLeftIcon2ResId() > 0) {
                //左侧图标
                left02Icon.setImageResource(model.getLeftIcon2ResId());
                View leftIcon02Container = view.findViewById(R.id.left_icon_02_container);
                leftIcon02Container.setOnClickListener(model.getLeftIcon2ClickListener());
                left02Icon.setVisibility(View.VISIBLE);
            } else {
                //左侧图标
                left02Icon.setVisibility(View.INVISIBLE);
            }
            //右侧第一个图标
            ImageView right01Icon = (ImageView) view.findViewById(R.id.title_bar_right_icon_01);
            // Each right slot follows the same pattern as the left ones: it needs an id above 0 to
            // show, its listener is attached to its container, and it stays INVISIBLE to keep its
            // place otherwise.
            if (model.getRightIcon1ResId() > 0) {
                //右侧第一个图标
                right01Icon.setImageResource(model.getRightIcon1ResId());
                View rightIcon01Container = view.findViewById(R.id.right_icon_01_container);
                rightIcon01Container.setOnClickListener(model.getRightIcon1ClickListener());
                right01Icon.setVisibility(View.VISIBLE);
            } else {
                right01Icon.setVisibility(View.INVISIBLE);
            }
            //右侧第二个图标
            ImageView right02Icon = (ImageView) view.findViewById(R.id.title_bar_right_icon_02);
            if (model.getRightIcon2ResId() > 0) {
                //右侧第二个图标
                right02Icon.setImageResource(model.getRightIcon2ResId());
                View rightIcon02Container = view.findViewById(R.id.right_icon_02_container);
                rightIcon02Container.setOnClickListener(model.getRightIcon2ClickListener());
                right02Icon.setVisibility(View.VISIBLE);
            } else {
                right02Icon.setVisibility(View.INVISIBLE);
            }
            //中间标题
            TextView titleTv = (TextView) view.findViewById(R.id.title_bar_center_title);
            // Title text, click listener and colour follow the same rules as in the button layout.
            if (!TextUtils.isEmpty(model.getTitle())) {
                titleTv.setText(model.getTitle());
            }
            if (model.getTitleClickListener() != null) {
                titleTv.setOnClickListener(model.getTitleClickListener());
            }
            if (model.isTitleTextWhite()) {
                titleTv.setTextColor(context.getResources().getColor(com.valrelix.ui.R.color.white));
            }
            //标题区展示的View，如TabLayout
            LinearLayout centerContainer = (LinearLayout) view.findViewById(R.id.title_bar_center_container);
            // A view can have only one parent, so a second build from a model that still holds
            // this center view fails inside addView.
            if (model.getTitleBarCenterView() != null) {
                centerContainer.removeAllViews();
                centerContainer.addView(model.getTitleBarCenterView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            return view;
        }

        /**
         * 构建带搜索框的TitleBar，右侧可带图标或文字按钮
         */
        private static View buildSearchBar(Context context, final TitleBarModel model, RelativeLayout parent) {
            // All three search types need this model because the search view is bound to it before
            // any branching.
            if (model.getSearchViewModel() == null) {
                throw new NullPointerException("搜索控件Model不能为空");
            }
            // This wrapper, its 16dp side padding and the margins below reach the screen only for
            // the two composite search types.
            RelativeLayout searchBar = new RelativeLayout(context);
            int horizontalPadding = context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16);
            searchBar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            searchParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Inflates with attachToRoot false so the view is not added anywhere yet; it is placed
            // into the wrapper with its own params further down.
            SearchView searchView = (SearchView) LayoutInflater.from(context).inflate(R.layout.view_search, parent, false);
            int verticalMargin = context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_6);
            // Binding happens once, before the type switch, so every search variant shows the same
            // bound state.
            searchView.bind(model.getSearchViewModel());
            switch (model.getType()) {
                case SINGLE_SEARCH:
                    // The bare search view is returned; the padded wrapper and the margin values
                    // computed above are dropped.
                    return searchView;
                case SEARCH_AND_ICON: {
                    //右侧图标
                    RelativeLayout iconContainer = new RelativeLayout(context);
                    // The id must be set because the search box is positioned LEFT_OF this
                    // container by id.
                    iconContainer.setId(R.id.title_bar_icon);
                    // A 44dp square tap target holds a 24dp icon aligned to its right edge, so
                    // roughly 20dp of the touch area lies to the icon's left.
                    int containerSize = context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_44);
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerSize,
                            containerSize);
                    // The same model listener serves the right icon here and the right text button
                    // in the other search variant.
                    iconContainer.setOnClickListener(model.getOnClickListener());
                    containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    AppCompatImageView iconView = new PureIconImageView(context);
                    iconView.setImageResource(model.getIconResId());
                    int iconSize = context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_24);
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    iconContainer.addView(iconView, iconParams);
                    searchBar.addView(iconContainer, containerParams);
                    //搜索框位于图标左侧
                    searchParams.addRule(RelativeLayout.LEFT_OF, R.id.title_bar_icon);
                    searchParams.topMargin = verticalMargin;
                    searchParams.bottomMargin = verticalMargin;
                    searchBar.addView(searchView, searchParams);
                    return searchBar;
                }
                default: {
                    // build() routes only the three search types here, so this branch serves only
                    // SEARCH_AND_BUTTON; empty button text is rejected rather than showing an
                    // empty button.
                    if (TextUtils.isEmpty(model.getBtnStr())) {
                        throw new NullPointerException("按钮文字不能为空");
                    }
                    //右侧文字按钮
                    TextView button = new TextView(context);
                    button.setId(R.id.title_bar_btn_more);
                    button.setText(model.getBtnStr());
                    button.setTextColor(context.getResources().getColor(R.color.text_color_gray_02));
                    button.setGravity(Gravity.CENTER);
                    // The dimension already resolves to pixels, so the size is applied in
                    // COMPLEX_UNIT_PX to avoid scaling it a second time.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.font_24));
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    button.setOnClickListener(model.getOnClickListener());
                    searchBar.addView(button, buttonParams);
                    //搜索框位于按钮左侧
                    searchParams.addRule(RelativeLayout.LEFT_OF, R.id.title_bar_btn_more);
                    searchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    searchParams.rightMargin = context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16);
                    searchParams.topMargin = verticalMargin;
                    searchParams.bottomMargin = verticalMargin;
                    searchBar.addView(searchView, searchParams);
                    return searchBar;
                }
            }
        }
    }
}
