// Stand-in for Sketch 2.x (me.panpf.sketch): Configuration (holds the image size calculator); written from the app's calls.
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.decode.ImageSizeCalculator;

public final class Configuration {
    private final Context context;
    private ImageSizeCalculator sizeCalculator = new ImageSizeCalculator();

    Configuration(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public ImageSizeCalculator getSizeCalculator() {
        return sizeCalculator;
    }

}
