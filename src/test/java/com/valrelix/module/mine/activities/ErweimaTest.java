/*
 * Opens the invite page from the My tab, shares to WeChat, and decodes the QR code in the shared
 * image with ZXing to compare it with the download page URL. Native graphics mode makes the bitmap
 * hold real drawn pixels, which decoding needs.
 */
package com.valrelix.module.mine.activities;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;

/** The invite card shared to WeChat is an image whose QR code holds the download page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErweimaTest {

    @Test
    public void sharedCardCarriesDownloadPageQrCode() throws Exception {
        AppHost.login("13800005801");
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "邀请好友");
        ErweimaActivity invite = AppHost.follow(home);
        AppHost.layout(invite);
        invite.findViewById(R.id.erweima_share_wx).performClick();
        // The success toast marks the share as done, so the shared image is read only after it
        // appears.
        AppHost.waitUntil(() -> "已分享".equals(ShadowToast.getTextOfLatestToast()));

        Bitmap card = ShareSDK.lastShared.getImageData();
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
        // which is the layout RGBLuminanceSource expects.
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        // HybridBinarizer turns luminance into black and white; decode throws if it finds no QR
        // code, which fails the test.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels)))).getText();
        assertEquals(ApiUrls.getDownloadPageUrl(), content);
    }
}
