// Stand-in for Sketch 2.x (me.panpf.sketch): zoom.Size (width and height); written from the app's calls.
package me.panpf.sketch.zoom;

public class Size {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isEmpty() {
        return width == 0 || height == 0;
    }
}
