// Stand-in for AndroidPicker (WheelPicker 1.5): picker.DatePicker (dialog with year/month/day wheels, reports the pick); written from the app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    private final Activity activity;
    private int startYear = 1970;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2050;
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int topPadding;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight;
    private boolean resetWhileWheel = true;
    private OnDatePickListener onDatePickListener;
    private Dialog dialog;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** When true, changing the year or month moves the lower wheels back to their first value. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    /**
     * The wheels here are platform NumberPickers in a plain Dialog with cancel and confirm buttons
     * above them, whereas the library draws its own wheel views.
     */
    public void show() {
        final NumberPicker yearWheel = new NumberPicker(activity);
        final NumberPicker monthWheel = new NumberPicker(activity);
        final NumberPicker dayWheel = new NumberPicker(activity);
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(Math.max(startYear, endYear));
        yearWheel.setValue(clamp(selectedYear, startYear, Math.max(startYear, endYear)));
        NumberPicker.OnValueChangeListener refresh = (picker, oldVal, newVal) -> {
            updateMonths(yearWheel, monthWheel, picker == yearWheel && resetWhileWheel);
            updateDays(yearWheel, monthWheel, dayWheel, picker != dayWheel && resetWhileWheel);
        };
        monthWheel.setValue(1);
        updateMonths(yearWheel, monthWheel, false);
        monthWheel.setValue(clamp(selectedMonth, monthWheel.getMinValue(), monthWheel.getMaxValue()));
        updateDays(yearWheel, monthWheel, dayWheel, false);
        dayWheel.setValue(clamp(selectedDay, dayWheel.getMinValue(), dayWheel.getMaxValue()));
        yearWheel.setOnValueChangedListener(refresh);
        monthWheel.setOnValueChangedListener(refresh);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            LinearLayout.LayoutParams lp = useWeight
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wheels.addView(wheel, lp);
        }
        wheels.setPadding(0, topPadding, 0, topPadding);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        Button confirm = new Button(activity);
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons);
        root.addView(wheels);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onDatePickListener instanceof OnYearMonthDayPickListener) {
                ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(
                        String.valueOf(yearWheel.getValue()), fillZero(monthWheel.getValue()), fillZero(dayWheel.getValue()));
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void updateMonths(NumberPicker yearWheel, NumberPicker monthWheel, boolean reset) {
        int year = yearWheel.getValue();
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        int keep = monthWheel.getValue();
        monthWheel.setMinValue(min);
        monthWheel.setMaxValue(Math.max(min, max));
        monthWheel.setValue(reset ? min : clamp(keep, min, Math.max(min, max)));
    }

    private void updateDays(NumberPicker yearWheel, NumberPicker monthWheel, NumberPicker dayWheel, boolean reset) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = 1;
        if (year == startYear && month == startMonth) {
            min = startDay;
        }
        if (year == endYear && month == endMonth) {
            max = Math.min(max, endDay);
        }
        int keep = dayWheel.getValue();
        dayWheel.setMinValue(min);
        dayWheel.setMaxValue(Math.max(min, max));
        dayWheel.setValue(reset ? min : clamp(keep, min, Math.max(min, max)));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String fillZero(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }
}
