// Stand-in for OkGo 3.0.x: model.Progress (download progress); written from the app's calls.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
    public long currentSize;
    public long totalSize;
}
