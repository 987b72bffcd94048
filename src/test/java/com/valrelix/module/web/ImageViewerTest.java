package com.valrelix.module.web;

import android.app.Activity;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.imagezoom.activity.ImagePagerActivity;
import com.prirenix.app000004.imagezoom.widget.HackyViewPager;
import com.valrelix.AppHost;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 30: the page shows its images full screen (saving one is left out: Robolectric's
 * MediaStore.insertImage cannot decode the saved file). The page's calls are made from the
 * test (Robolectric's WebView runs no JavaScript), as ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Test
    public void swipeThroughThePagesImages() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000301", "a1");
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        String base = AppHost.server().baseUrl();
        ReadArticleTest.call(web, "showImage", "{\"index\":0,\"imageList\":[\"" + base + "/static/img/a1.png\",\"" + base + "/static/img/a2.png\"]}");
        Activity pager = AppHost.follow(browser);
        assertTrue(pager instanceof ImagePagerActivity);
        TextView indicator = pager.findViewById(R.id.indicator);
        assertEquals(pager.getString(R.string.viewpager_indicator, 1, 2), indicator.getText().toString());
        ((HackyViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.idleFor(500);
        assertEquals(pager.getString(R.string.viewpager_indicator, 2, 2), indicator.getText().toString());
    }
}
