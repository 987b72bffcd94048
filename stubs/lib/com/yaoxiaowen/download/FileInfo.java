// Stand-in for the yaoxiaowen download library: the state of one download, sent with each broadcast; written from the app's calls.
package com.yaoxiaowen.download;

import java.io.Serializable;

public class FileInfo implements Serializable {

    private final String downloadUrl;
    private final String filePath;
    private long size;
    private long downloadLocation;
    private int downloadStatus = DownloadStatus.PAUSE;

    public FileInfo(String downloadUrl, String filePath) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
    }

    FileInfo copy() {
        FileInfo copy = new FileInfo(downloadUrl, filePath);
        copy.size = size;
        copy.downloadLocation = downloadLocation;
        copy.downloadStatus = downloadStatus;
        return copy;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Total size in bytes (-1 while unknown). */
    public long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }

    /** Bytes downloaded so far. */
    public long getDownloadLocation() {
        return downloadLocation;
    }

    void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
