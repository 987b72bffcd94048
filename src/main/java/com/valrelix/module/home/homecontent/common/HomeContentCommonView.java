/*
 * Channel view that, besides the base first-load check, asks a type-0 presenter to load the
 * headline carousel when none has been loaded.
 */
package com.valrelix.module.home.homecontent.common;

import android.content.Context;
import android.util.AttributeSet;

import com.valrelix.module.home.homecontent.base.HomeContentBaseView;

public class HomeContentCommonView extends HomeContentBaseView {
    public HomeContentCommonView(Context context) {
        super(context);
    }

    public HomeContentCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRefreshLayout() {
        super.initRefreshLayout();
        if(presenter.getType() == 0){
            presenter.ensureHeadlines();
        }
    }
}
