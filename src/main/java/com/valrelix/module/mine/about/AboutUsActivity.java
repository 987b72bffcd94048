/*
 * Shows the About Us screen. onCreate sets the activity_about_us layout and a title bar whose back
 * icon finishes the activity. showPage can instead replace the whole content with an
 * AboutUsScrollView (page 0) or a FollowUsLayout (page 1), inflating each at most once and keeping
 * it in a field. currentPage records the page last shown, and onBackPressed reads it to choose
 * between returning to page 0 and the default back.
 */
package com.valrelix.module.mine.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

public class AboutUsActivity extends BaseActivity {
    /**
     * Both page views are created lazily by showPage and kept, so repeated switches reuse the same
     * instance instead of inflating again.
     */
    private AboutUsScrollView aboutUsScrollView;
    private FollowUsLayout followUsLayout;
    /**
     * Starts at 0 to match the screen onCreate shows, and only showPage changes it.
     */
    private int currentPage = 0;

    private void showPage(int index) {
        if (index == 0) {
            if (aboutUsScrollView == null) {
                // Inflated with no parent because it becomes the entire content view; the click
                // handler is attached only on this first inflation.
                aboutUsScrollView = (AboutUsScrollView) LayoutInflater.from(this).inflate(R.layout.layout_about_us, null, false);
                aboutUsScrollView.setClickEventHandler(v -> {
                    if (v.getId() == R.id.left_icon_01_container) {
                        finish();
                    }
                });
            }
            setContentView(aboutUsScrollView);
        } else if (index == 1) {
            if (followUsLayout == null) {
                followUsLayout = (FollowUsLayout) LayoutInflater.from(this).inflate(R.layout.layout_follow_us, null, false);
                followUsLayout.setClickEventHandler(v -> {
                    if (v.getId() == R.id.left_icon_01_container) {
                        showPage(0);
                    }
                });
            }
            setContentView(followUsLayout);
        }
        currentPage = index;
    }

    @Override
    public void onBackPressed() {
        // Page 1 goes back to page 0; any other value falls through to the default, which closes
        // the activity.
        if (currentPage == 1) {
            showPage(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        AbstractTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(getResources().getString(R.string.about_us));
        View customTitleBar = builder.build();
        titleBar.setCustomTitle(customTitleBar);
    }
}
