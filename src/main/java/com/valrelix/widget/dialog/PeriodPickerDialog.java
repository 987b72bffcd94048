/*
 * Bottom sheet dialog with a wheel picker of period numbers, each row shown as 第N期. onCreate fills
 * the picker from periods, so setPeriods must be called before the dialog is first shown.
 * appendPeriods adds wheel rows for further periods. The scroll listener records the offset as the
 * selected index, and confirm looks that index up in periods and reports the model to the
 * PeriodSelectListener.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.prirenix.app000004.R;
import com.valrelix.model.forum.PeriodNumberModel;
import com.valrelix.model.forum.WheelPickerData;
import com.valrelix.widget.recyclerpicker.RecyclerWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class PeriodPickerDialog extends Dialog {

    private RecyclerWheelPicker picker;
    /**
     * 选中的下标
     */
    private int selectedIndex;
    /**
     * 选中监听器
     */
    private PeriodSelectListener selectListener;

    /**
     * Models in the same order as the wheel rows, so a row index is also an index into this list.
     */
    private List<PeriodNumberModel> periods;

    public PeriodPickerDialog(Context context) {
        this(context, R.style.main_publishdialog_style);
    }

    public PeriodPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView(){
        setContentView(R.layout.period_number_picker_dialog_layout);
        picker = findViewById(R.id.rv_picker);
        // Only non-negative offsets are taken as the selected index; a negative offset keeps the
        // previous selection.
        picker.setOnWheelScrollListener((view, scrolling, scrollOffset, dragging) -> {
            if(scrollOffset >= 0){
                selectedIndex = scrollOffset;
            }
        });
        findViewById(com.lxj.xpopup.R.id.tv_cancel).setOnClickListener(v->{
            dismiss();
        });
        findViewById(com.lxj.xpopup.R.id.tv_confirm).setOnClickListener(v->{
            // Nothing is reported when periods is null or no listener is set, but the dialog
            // closes either way.
            PeriodNumberModel model = periods != null ? periods.get(selectedIndex) : null;
            if(selectListener != null && model != null){
                selectListener.onPeriodSelected(model);
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        // Full width, height of the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        fillPicker();
    }

    private void fillPicker(){
        // With no periods, the picker keeps whatever rows setItems or appendItems gave it.
        if(periods == null || periods.isEmpty()){return;}
        List<WheelPickerData> datas = new ArrayList<>();
        for(PeriodNumberModel model : periods){
            WheelPickerData data = new WheelPickerData();
            // Example: period number 12 becomes the row text 第12期.
            data.data = "第" + model.getPeriodNumber() + "期";
            datas.add(data);
        }
        setItems(datas);
    }

    /**
     * 添加条目数据
     * @param items 条目数据
     */
    public void appendItems(List<WheelPickerData> items){
        picker.addData(items);
    }

    public void resetPicker(){
        picker.reset();
    }

    /**
     * 设置条目数据
     * @param items 条目数据
     */
    public void setItems(List<WheelPickerData> items){
        picker.setData(items);
    }

    public void setOnLoadMoreListener(RecyclerWheelPicker.OnLoadMoreListener loadMoreListener){
        picker.setOnLoadMoreListener(loadMoreListener);
    }

    public void setOnPeriodSelectListener(PeriodSelectListener listener){
        this.selectListener = listener;
    }

    public interface PeriodSelectListener {
        void onPeriodSelected(PeriodNumberModel model);
    }

    /**
     * A null or empty list is ignored and the previous periods stay. The list is held by
     * reference, so appendPeriods adds into the caller's list.
     */
    public void setPeriods(List<PeriodNumberModel> periods){
        if(periods == null || periods.isEmpty()){return;}
        this.periods = periods;
    }

    /**
     * Adds wheel rows for the new periods. The models are added to periods only when a list is
     * already held.
     */
    public void appendPeriods(List<PeriodNumberModel> periods){
        if(periods == null || periods.isEmpty()){return;}
        if(this.periods != null){
            this.periods.addAll(periods);
        }
        List<WheelPickerData> newData = new ArrayList<>();
        for(PeriodNumberModel model : periods){
            WheelPickerData data = new WheelPickerData();
            data.data = "第" + model.getPeriodNumber() + "期";
            newData.add(data);
        }
        appendItems(newData);
    }
}
