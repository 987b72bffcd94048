/*
 * Full-screen host for ProtocolBrowser. onCreate inflates it and attaches a WebPresenter built
 * from this activity and its intent. Back presses go to web history first. onDestroy releases the
 * browser and resets the forum position and list type in RuntimeData to -1.
 */
package com.valrelix.module.web;

import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.user.RuntimeData;

public class ProtocolBrowserActivity extends BaseActivity {

    private ProtocolBrowser browser;

    @Override
    public void onBackPressed() {
        // Consumes the back press while the web view still has history.
        if (browser.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_browser);
        browser = (ProtocolBrowser) findViewById(R.id.protocol_browser);
        WebPresenter presenter = new WebPresenter(this, browser, getIntent());
        browser.setPresenter(presenter);
    }

    @Override
    protected void onDestroy() {
        browser.release();
        RuntimeData.getInstance().setForumPosition(-1);
        RuntimeData.getInstance().setForumListType(-1);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
