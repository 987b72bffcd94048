// Stand-in for the Baidu Location SDK: client options (kept, unused); written from the app's calls.
package com.baidu.location;

public final class LocationClientOption {

    public enum LocationMode { Battery_Saving }

    private LocationMode locationMode;
    private String coorType;
    private boolean needAddress;
    private boolean ignoreKillProcess;
    private boolean ignoreCacheException;
    private boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }

    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }

    public void setEnableSimulateGps(boolean enable) { enableSimulateGps = enable; }
}
