// Stand-in for Android-PickerView's TimePickerView: a dialog with the custom layout, one NumberPicker per shown field put into its "timepicker" container.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * Months run 0 to 11 here, the raw Calendar value, where the library shows 1 to 12. Days
     * always run to 31, where the library limits them to the month, so day 31 in April gives 1 May
     * on the lenient Calendar.
     */
    private static final int[][] RANGES = {{1900, 2100}, {0, 11}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final View content;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        int id = builder.context.getResources().getIdentifier("timepicker", "id", builder.context.getPackageName());
        ViewGroup container = id == 0 ? null : content.findViewById(id);
        for (int i = 0; i < 6; i++) {
            if (builder.type[i] && container != null) {
                wheels[i] = new NumberPicker(builder.context);
                wheels[i].setMinValue(RANGES[i][0]);
                wheels[i].setMaxValue(RANGES[i][1]);
                wheels[i].setWrapSelectorWheel(builder.cyclic);
                container.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        setDate(builder.date);
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }

    public void setDate(Calendar date) {
        builder.date = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) wheels[i].setValue(date.get(FIELDS[i]));
        }
    }

    /** Hands the picked time to the OnTimeSelectListener. */
    public void returnData() {
        Calendar picked = (Calendar) builder.date.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) picked.set(FIELDS[i], wheels[i].getValue());
        }
        builder.listener.onTimeSelect(picked.getTime(), null);
    }

    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
