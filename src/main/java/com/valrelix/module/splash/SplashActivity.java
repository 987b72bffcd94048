package com.valrelix.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valrelix.framework.base.BaseActivity;

/**
 * Entry screen. SplashPresenterImpl decides where to go next and calls back into launch.
 */
public class SplashActivity extends BaseActivity implements SplashNavigator {

    private SplashPresenter presenter;

    @Override
    protected void initImmersionBar() {
        // 启动页不做任何设置
    }

    public boolean finishIfDuplicateLauncher() {
        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            // so just quietly finish and go away, dropping the user back into the activity
            // at the top of the stack (ie: the last state of this task)
            Intent intent = getIntent();
            if (intent != null
                    && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                // 判断是否是用户自主打开app还是通过推送之类的方式
                finish();
                return true;
            }
        }
        return false;
    }

    public void startPresenter(SplashPresenter presenter) {
        this.presenter = presenter;
        presenter.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeGestureEnabled(false);

        // A duplicate launch returns before any presenter exists, so onDestroy must allow a null
        // presenter.
        if (finishIfDuplicateLauncher()) {
            // Activity already started
            return;
        }

        startPresenter(new SplashPresenterImpl(this, getIntent()) );
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be left before it navigates.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void launch(final Intent[] intents, final Bundle options) {
        // Finishing after starting keeps the splash out of the back stack.
        startActivities(intents, options);
        finish();
    }
}
