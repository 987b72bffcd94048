// Stand-in for AndroidPicker (WheelPicker 1.5): entity.Province (a province and its cities); written from the app's calls.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

}
