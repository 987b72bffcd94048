package com.valrelix.widget.search;

import android.text.TextWatcher;
import android.view.View;

/**
 * Description: 用户输入及点击
 */
public interface SearchInputListener extends View.OnClickListener, TextWatcher {
}
