/*
 * Reads a province, city and county list from the city.json asset with Gson and shows it in an
 * AlertDialog as three NumberPicker wheels side by side. Each wheel's choices depend on the wheel
 * to its left. Turning the province wheel refills the city wheel, which refills the county wheel,
 * and each refilled wheel resets to its first entry. Pressing the confirm button hands the chosen
 * objects to the listener. A failed or empty load calls onDataInitFailed and shows nothing.
 */
package com.prirenix.app000004.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Region picker: reads the province/city/county list from assets/city.json and shows it in a
 * dialog with three wheels. execute takes the names to preselect.
 */
public class CityPicker {

    public interface OnCityPickListener {
        void onAddressPicked(Province province, City city, County county);

        void onDataInitFailed();
    }

    private final Activity activity;
    /**
     * True by default; it is reapplied through setWrapSelectorWheel each time a wheel's values are
     * set.
     */
    private boolean cyclic = true;
    /**
     * When true, showDialog puts a centred custom title above the wheels.
     */
    private boolean titleVisible = true;
    private OnCityPickListener listener;

    /**
     * Filled by execute and read by every fill step and by the confirm button. The wheel values
     * are indexes into this list and its nested city and county lists.
     */
    private List<Province> provinces;
    /**
     * These fields are created anew on each showDialog call, so they refer to the wheels of the
     * most recently shown dialog.
     */
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;

    public CityPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setOnCityPickListener(OnCityPickListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the list and shows the picker, preselecting province, city and county by name.
     */
    public void execute(String... selected) {
        // Any exception from opening, reading or parsing the asset is treated like an empty list,
        // so the listener gets onDataInitFailed instead of a crash.
        try {
            provinces = loadProvinces(activity);
        } catch (Exception e) {
            provinces = null;
        }
        if (provinces == null || provinces.isEmpty()) {
            if (listener != null) {
                listener.onDataInitFailed();
            }
            return;
        }
        showDialog(selected);
    }

    private static List<Province> loadProvinces(Context context) throws Exception {
        // try-with-resources closes the asset stream even when reading or parsing throws; the
        // exception then goes up to execute.
        try (InputStream in = context.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the whole asset into memory in 4096-byte chunks until read returns -1, then
            // decodes it as UTF-8.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The anonymous TypeToken subclass keeps the generic List<Province> type, which a
            // plain class literal would lose to erasure.
            return new Gson().fromJson(out.toString("UTF-8"), new TypeToken<List<Province>>() {
            }.getType());
        }
    }

    private void showDialog(String[] selected) {
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        provincePicker = addWheel(wheels);
        cityPicker = addWheel(wheels);
        countyPicker = addWheel(wheels);

        List<String> provinceNames = new ArrayList<>();
        for (Province province : provinces) {
            provinceNames.add(province.getAreaName());
        }
        // The province wheel is set first because fillCities reads its value to choose the city
        // list; selected[0] picks the starting province.
        setValues(provincePicker, provinceNames, indexOf(provinceNames, selected, 0));
        // Passing selected down lets the city and county wheels match selected[1] and selected[2]
        // on the first show.
        fillCities(selected);

        // Later turns pass null, so the dependent wheels fall back to their first entry. The city
        // wheel's listener refills only the counties.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities(null));
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> fillCounties(null));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    // Wheel values are positions in the lists the wheels were filled from, so they
                    // map straight back to the Province and City objects.
                    Province province = provinces.get(provincePicker.getValue());
                    City city = province.getCities().get(cityPicker.getValue());
                    List<County> counties = city.getCounties();
                    // A city with no counties shows a county wheel holding one blank entry, and
                    // that choice reaches the listener as a null county.
                    County county = counties == null || counties.isEmpty() ? null : counties.get(countyPicker.getValue());
                    listener.onAddressPicked(province, city, county);
                });
        if (titleVisible) {
            TextView title = new TextView(activity);
            title.setText("选择地区");
            title.setGravity(Gravity.CENTER);
            // Converts 12dp to pixels with the screen density; at density 3.0 this gives 36px.
            int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, 0);
            title.setTextSize(17);
            builder.setCustomTitle(title);
        }
        builder.show();
    }

    private NumberPicker addWheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // soft keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each of the three wheels an equal third of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fillCities(String[] selected) {
        List<String> names = new ArrayList<>();
        List<City> cities = provinces.get(provincePicker.getValue()).getCities();
        if (cities != null) {
            for (City city : cities) {
                names.add(city.getAreaName());
            }
        }
        setValues(cityPicker, names, indexOf(names, selected, 1));
        fillCounties(selected);
    }

    private void fillCounties(String[] selected) {
        List<String> names = new ArrayList<>();
        List<City> cities = provinces.get(provincePicker.getValue()).getCities();
        // Skips the lookup for a province with no cities; its city wheel then holds only a blank
        // entry at value 0.
        if (cities != null && !cities.isEmpty()) {
            List<County> counties = cities.get(cityPicker.getValue()).getCounties();
            if (counties != null) {
                for (County county : counties) {
                    names.add(county.getAreaName());
                }
            }
        }
        setValues(countyPicker, names, indexOf(names, selected, 2));
    }

    private void setValues(NumberPicker picker, List<String> names, int index) {
        // The value range must be narrowed before the shorter array is set.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gets the range 0..0, matching the single blank entry set next,
        // because NumberPicker needs its displayed values to cover the whole range.
        picker.setMaxValue(Math.max(0, names.size() - 1));
        picker.setDisplayedValues(names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        // index comes from indexOf, which returns either 0 or a position in names, so it lies
        // inside the range just set.
        picker.setValue(index);
        picker.setWrapSelectorWheel(cyclic);
    }

    /**
     * Matches "北京" against "北京市" either way round; no match selects the first entry.
     */
    private static int indexOf(List<String> names, String[] selected, int level) {
        // Levels 0, 1 and 2 select the province, city and county names. A missing array, a short
        // array or a null entry selects the first entry.
        if (selected == null || selected.length <= level || selected[level] == null) {
            return 0;
        }
        String wanted = selected[level].trim();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // The first name in list order that starts with wanted, or is a prefix of it, wins. A
            // one-character wanted value therefore selects the first name beginning with that
            // character, and a wanted value that is blank after trimming never matches.
            if (name != null && !wanted.isEmpty() && (name.startsWith(wanted) || wanted.startsWith(name))) {
                return i;
            }
        }
        return 0;
    }
}
