/*
 * Handles a city-picker result for PersonalDataActivity by joining the picked areas into one
 * dash-separated address, for example "A-B" without a county or "A-B-C" with one. When the address
 * differs from the user's stored city, it updates the city text, the user model and the save
 * button.
 */
package com.valrelix.module.mine;

import android.text.TextUtils;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.prirenix.app000004.customview.CityPicker;
import com.valrelix.utils.toast.ToastHelper;

class CityPickListener implements CityPicker.OnCityPickListener {

    final PersonalDataActivity activity;

    CityPickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataInitFailed() {
        ToastHelper.showToast("数据初始化失败");
    }

    @Override
    public void onAddressPicked(Province province, City city, County county) {
        // With no loaded user there is nothing to compare with or update, so the pick is dropped.
        if (activity.userInfo == null) return;

        String selectedAddress;
        if (county == null) {
            selectedAddress = province.getAreaName() + "-" + city.getAreaName();
        } else {
            selectedAddress = province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName();
        }

        if (!TextUtils.equals(selectedAddress, activity.userInfo.getCity())) {
            activity.cityText.setText(selectedAddress);

            activity.userInfo.setCity(selectedAddress);

            activity.showSaveButton();
        }
    }
}
