/*
 * A settings holder that SearchView.bind reads to set up the search bar. Lombok's @Data adds
 * getters, setters, equals, hashCode and toString, and the hand-written setters take the place of
 * the generated ones. With the no-argument constructor, fields start at their initializers: search
 * icon shown, editable, interval 3000 and animation 500. The builder goes through the
 * all-arguments constructor instead, so any field it is not given gets false, 0 or null, not its
 * initializer.
 */
package com.valrelix.widget.search;

import android.text.TextWatcher;
import android.view.View;

import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>搜索自定义控件Model</p>
 */
@Data
@EqualsAndHashCode
@NoArgsConstructor
public class SearchViewModel {

    private String                   hintStr;                      // 提示文字
    /**
     * SearchView uses list positions as click tags. A null or empty list skips flipper setup
     * entirely.
     */
    private List<String>             flipperStrList;               // 轮播文字
    private boolean                  flipping = false;             // 是否文字轮播
    private boolean                  showSearchIcon = true;        // 是否显示搜索图标
    private boolean                  showDeleteIcon = false;       // 是否显示删除图标
    /**
     * Applied only when non-empty, so null leaves the field's current text.
     */
    private String                   inputStr;                     // 默认输入文字
    /**
     * Used only when editable is false.
     */
    private View.OnClickListener     clickListener;                // 点击事件回调
    private boolean                  editable = true;              // 是否允许用户输入
    private int                      interval = 3000;              // 轮播间隔
    /**
     * Passed to Animation.setDuration, so it is in milliseconds.
     */
    private long                     animationDuration = 500L;     // 动画时长
    private OnSearchItemClickListener flipperItemClickListener;    // 轮播文字item回调
    /**
     * Added ahead of SearchView's own watcher, and only when editable is true.
     */
    private TextWatcher              textWatcher;                  // 输入框监听
    /**
     * In pixels. Only values above 0 are applied.
     */
    private int                      textSize;                     // 字体大小
    /**
     * Travels in each SearchEvent. A value of 0 also saves the query to search history.
     */
    private int                      type = 0;                     // 搜索类型
    /**
     * Honoured only when editable is true.
     */
    private boolean                  showKeyboard = false;         // 初始输入虚拟键盘，默认不显示

    /**
     * @param flipping 设置成轮播文字只需调用此方法。设置属性 @see flipperStrList @see interval @see animationDuration @see flipperItemClickListener
     */
    public void setFlipping(boolean flipping) {
        this.flipping = flipping;
    }

    /**
     * @param showDeleteIcon 设置是否展示删除图片，默认false
     */
    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }

    /**
     * @param showSearchIcon 设置是否显示搜索图标，默认true
     */
    public void setShowSearchIcon(boolean showSearchIcon) {
        this.showSearchIcon = showSearchIcon;
    }

    /**
     * @param type 设置搜索的类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param editable 设置是否不可编辑,false即不可输入,弹窗
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @param clickListener 设置不可输入时弹窗
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @param hintStr 字段提示
     */
    public void setHintStr(String hintStr) {
        this.hintStr = hintStr;
    }


    /**
     * @param textWatcher 编辑框输入监听
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * @param textSize 字体大小
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * An empty builderMethodName stops Lombok from generating the static builder method, which
     * builder() below supplies. setterPrefix names the builder's methods setHintStr, setFlipping
     * and so on, and build() calls this constructor.
     */
    @Builder(buildMethodName = "build", builderClassName = "SearchViewModelBuilder", builderMethodName = "", setterPrefix = "set")
    public SearchViewModel(String hintStr, List<String> flipperStrList, boolean flipping, boolean showSearchIcon, boolean showDeleteIcon, String inputStr, View.OnClickListener clickListener, boolean editable, int interval, long animationDuration, OnSearchItemClickListener flipperItemClickListener, TextWatcher textWatcher, int textSize, int type, boolean showKeyboard) {
        this.hintStr = hintStr;
        this.flipperStrList = flipperStrList;
        this.flipping = flipping;
        this.showSearchIcon = showSearchIcon;
        this.showDeleteIcon = showDeleteIcon;
        this.inputStr = inputStr;
        this.clickListener = clickListener;
        this.editable = editable;
        this.interval = interval;
        this.animationDuration = animationDuration;
        this.flipperItemClickListener = flipperItemClickListener;
        this.textWatcher = textWatcher;
        this.textSize = textSize;
        this.type = type;
        this.showKeyboard = showKeyboard;
    }

    /**
     * Each call returns a new builder with no fields set.
     */
    public static SearchViewModelBuilder builder() {
        return new SearchViewModelBuilder();
    }
}
