// Stand-in for AndroidPicker (WheelPicker 1.5): entity.City (a city and its counties); written from the app's calls.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private String provinceId;
    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }

}
