/*
 * A ListView subclass whose three constructors pass their arguments straight to ListView, adding
 * no behaviour, so it acts as a plain ListView.
 */
package com.valrelix.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseListView extends ListView {

    public BaseListView(Context context) {
        super(context);
    }


    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
