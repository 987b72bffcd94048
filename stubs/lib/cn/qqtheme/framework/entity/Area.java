// Stand-in for AndroidPicker (WheelPicker 1.5): entity.Area (id and name of an administrative area); written from the app's calls.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
