package com.valrelix.module.forum;

import com.valrelix.framework.base.Recyclable;

/**
 * Links the title bar and content. The types passed by callers are 0 to 3.
 */
public interface ForumPresenter extends Recyclable {

    void selectType(int type);

    int getCurrentType();
}
