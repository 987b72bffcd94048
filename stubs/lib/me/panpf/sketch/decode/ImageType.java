// Stand-in for Sketch 2.x (me.panpf.sketch): decode.ImageType (image formats); written from the app's calls.
package me.panpf.sketch.decode;

public enum ImageType {
    JPEG, PNG, WEBP, GIF, BMP
}
