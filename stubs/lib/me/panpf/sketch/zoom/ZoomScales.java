// Stand-in for Sketch 2.x (me.panpf.sketch): zoom.ZoomScales (zoom levels for an image; the app implements it); written from the app's calls.
package me.panpf.sketch.zoom;

import android.content.Context;
import android.widget.ImageView;

public interface ZoomScales {
    void reset(Context context, Sizes sizes, ImageView.ScaleType scaleType, float rotateDegrees, boolean readMode);

    float getInitZoomScale();

    float getMinZoomScale();

    float getMaxZoomScale();

    float[] getZoomScales();

    void clean();
}
