// Stand-in for PictureSelector 2.5.x: widget.longimage.ImageViewState (scale, centre, orientation); written from the app's calls.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {
    private final float scale;
    private final float centerX;
    private final float centerY;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
