// Stand-in for Sketch 2.x (me.panpf.sketch): zoom.Sizes (view, image and drawable sizes handed to ZoomScales); written from the app's calls.
package me.panpf.sketch.zoom;

public class Sizes {
    public Size viewSize = new Size();
    public Size imageSize = new Size();
    public Size drawableSize = new Size();

    boolean isEmpty() {
        return viewSize.isEmpty() || imageSize.isEmpty() || drawableSize.isEmpty();
    }
}
