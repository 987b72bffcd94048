/*
 * Presenter contract for the home tab: it is recyclable, handles clicks and receives page
 * selections.
 */
package com.valrelix.module.home.content;

import android.view.View;

import com.valrelix.framework.base.Recyclable;

public interface HomeTabPresenter extends Recyclable, View.OnClickListener {
    //处理页面切换事件（顶部栏）
    void onChannelPageSelected(int position);
}
