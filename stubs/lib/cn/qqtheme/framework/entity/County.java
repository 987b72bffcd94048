// Stand-in for AndroidPicker (WheelPicker 1.5): entity.County (a county/district); written from the app's calls.
package cn.qqtheme.framework.entity;

public class County extends Area {
    private String cityId;

}
