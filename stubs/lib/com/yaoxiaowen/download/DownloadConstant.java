// Stand-in for the yaoxiaowen download library: the broadcast extra key; written from the app's calls.
package com.yaoxiaowen.download;

public class DownloadConstant {
    public static final String EXTRA_INTENT_DOWNLOAD = "yaoxiaowen_download_extra";
}
