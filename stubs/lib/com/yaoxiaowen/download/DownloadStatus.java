// Stand-in for the yaoxiaowen download library: the download states; written from the app's calls.
package com.yaoxiaowen.download;

public class DownloadStatus {
    public static final int PREPARE = 43;
    public static final int LOADING = 44;
    public static final int PAUSE = 45;
    public static final int COMPLETE = 46;
    public static final int FAIL = 47;
}
