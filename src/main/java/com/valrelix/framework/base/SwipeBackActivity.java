/*
 * AppCompat activity that wires in the swipe-back library's helper. The helper is created and told
 * the activity exists in onCreate after super, is finished in onPostCreate, and findViewById falls
 * back to it when the normal lookup finds nothing. getSwipeBackLayout and setSwipeGestureEnabled
 * need the helper, so they only work once onCreate has run.
 */
package com.valrelix.framework.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackActivityHelper swipeHelper;

    public void setSwipeGestureEnabled(boolean val) {
        getSwipeBackLayout().setEnableGesture(val);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // The null check covers lookups made before the helper exists, such as during
        // super.onCreate.
        if (v == null && swipeHelper != null) {
            return (T) swipeHelper.findViewById(id);
        }
        return (T) v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }
}
