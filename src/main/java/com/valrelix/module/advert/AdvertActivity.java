/*
 * Displays a splash advert image with a tappable skip countdown and acts as the view side of an
 * AdvertPresenter. onCreate builds the presenter from the launch intent and starts it. The
 * presenter then drives the screen through the AdvertView methods and receives clicks on both the
 * image and the countdown box. An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes
 * immediately without inflating its layout.
 */
package com.valrelix.module.advert;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;

public class AdvertActivity extends BaseActivity
        implements AdvertView {

    private AdvertController presenter;

    private ImageView advertImage;
    private TextView countTimeText;
    private LinearLayout countTimeLayout;

    private void initView() {
        advertImage = (ImageView) findViewById(R.id.advertisement);
        countTimeText = (TextView) findViewById(R.id.count_time_tv);
        countTimeLayout = (LinearLayout) findViewById(R.id.count_time_ll);

        // Gives the countdown box a rounded, translucent background built in code.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#99000000"));
        drawable.setCornerRadius(getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16));
        countTimeLayout.setBackground(drawable);
    }

    /**
     * As a side effect, finishes the activity when the flag is set, so onCreate can return before
     * any layout work.
     */
    public boolean isBroughtToFront() {
        Intent intent = getIntent();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * start runs before the listeners are attached. Both views share the presenter, which
     * dispatches on the view id.
     */
    public void setPresenter(AdvertController controller) {
        this.presenter = controller;
        this.presenter.start();
        advertImage.setOnClickListener(presenter);
        countTimeLayout.setOnClickListener(presenter);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showImage(String imagePath) {
        ImageLoader2.getInstance().display(imagePath, advertImage);
    }

    @Override
    public void showCountdown(int countdown) {
        countTimeText.setText("" + countdown);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns off the base class swipe gesture for this screen.
        setSwipeGestureEnabled(false);

        // After an early return, presenter stays null, which onDestroy checks for.
        if (isBroughtToFront()) {
            return;
        }

        setContentView(R.layout.activity_advertisement);

        initView();
        setPresenter(new AdvertPresenter(this, getIntent()));
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown so it cannot close or update a destroyed screen.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    /**
     * Overridden with an empty body, so this method does no immersion bar work here.
     */
    @Override
    protected void initImmersionBar() {

    }

    @Override
    public void launch(Intent intent, Bundle bundle) {
        // Finishes after starting the target so back navigation skips the advert.
        startActivity(intent, bundle);
        finish();
    }
}
