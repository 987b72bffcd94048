/*
 * Screen operations the advert presenter calls: navigate, close, show image and countdown.
 */
package com.valrelix.module.advert;

import android.content.Intent;
import android.os.Bundle;

interface AdvertView {

    void launch(Intent intent, Bundle bundle);

    void close();

    void showImage(String imagePath);

    void showCountdown(int countdown);
}
