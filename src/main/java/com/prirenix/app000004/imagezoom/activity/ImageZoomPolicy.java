package com.prirenix.app000004.imagezoom.activity;

import me.panpf.sketch.decode.ImageSizeCalculator;
import me.panpf.sketch.i.n;
import me.panpf.sketch.o.a0;

public class ImageZoomPolicy extends ImageSizeCalculator {

    /**
     * Returns false whenever width exceeds height; otherwise defers to the superclass.
     */
    @Override
    public boolean b(int maxWidth, int maxHeight) {
        if (maxWidth > maxHeight) {
            return false;
        } else {
            return super.b(maxWidth, maxHeight);
        }
    }

    /**
     * Both overloads of a always return false.
     */
    @Override
    public boolean a(a0 sketchImage, n exactlySize) {
        return false;
    }

    @Override
    public boolean a(int drawableWidth, int drawableHeight, int maxWidth, int maxHeight) {
        return false;
    }
}
