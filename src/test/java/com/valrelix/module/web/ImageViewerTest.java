/*
 * Drives the page's image calls through the bridge. showImage with two URLs must open
 * ImagePagerActivity, and its indicator must follow the pager position. saveImage with a base64
 * PNG must report success to the page and write the same bytes into a PhotoAlbum folder under
 * external storage. It must also broadcast a media-scanner intent for that file. The save test
 * runs with native graphics and grants the storage permission before the call.
 */
package com.valrelix.module.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.imagezoom.activity.ImagePagerActivity;
import com.prirenix.app000004.imagezoom.widget.HackyViewPager;
import com.valrelix.AppHost;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page shows its images full screen and saves one into the album. The page's calls
 * are made from the test (Robolectric's WebView runs no JavaScript), as ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Test
    public void swipeThroughThePagesImages() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000301", "a1");
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        String base = AppHost.server().baseUrl();
        // Index 0 selects the first of two images, so the 1-based indicator starts at 1 of 2.
        ReadArticleTest.call(web, "showImage", "{\"index\":0,\"imageList\":[\"" + base + "/static/img/a1.png\",\"" + base + "/static/img/a2.png\"]}");
        Activity pager = AppHost.follow(browser);
        assertTrue(pager instanceof ImagePagerActivity);
        TextView indicator = pager.findViewById(R.id.indicator);
        // The expected text is formatted from the app's own string resource with (1, 2), so the
        // check does not depend on its wording.
        assertEquals(pager.getString(R.string.viewpager_indicator, 1, 2), indicator.getText().toString());
        ((HackyViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.idleFor(500);
        assertEquals(pager.getString(R.string.viewpager_indicator, 2, 2), indicator.getText().toString());
    }

    /** MediaStore.insertImage decodes the saved file, which Robolectric's legacy graphics cannot. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSavesAnImageIntoTheAlbum() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000302", "a1");
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        // the user has granted storage; the album folder the app saves into is not there yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the path is built here; the folder is left to the app to create.
        File album = new File(Environment.getExternalStorageDirectory(), "PhotoAlbum");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 12x8 ARGB bitmap compressed to PNG at quality 100 supplies the bytes that are both
        // sent and compared.
        Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line, so it fits inside the JSON string literal.
        String data = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        ReadArticleTest.call(web, "saveImage", "{\"imageData\":\"" + data + "\"}");
        assertTrue(ReadArticleTest.lastSentToPage(web).getJSONObject("params").getBooleanValue("result"));
        // The folder starts absent, so its first entry is the file the app just wrote.
        File saved = album.listFiles()[0];
        // A byte-for-byte match shows the app stored the decoded data without re-encoding it.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));
        // the gallery is told of the new file
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
    }
}
