/*
 * Presenter side of the news screen, combining home content presenting with click handling.
 */
package com.valrelix.module.home.homecontent.news;

import android.view.View;

import com.valrelix.module.home.homecontent.base.HomeContentPresenter;

public interface NewsPresenterContract extends HomeContentPresenter, View.OnClickListener {

}
