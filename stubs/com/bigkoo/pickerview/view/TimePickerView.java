// Stands in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served):
// NumberPicker columns for year, month, day, hour, minute and second (the ones setType turns on),
// kept inside the range date; submit hands the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** What a column shows for a Calendar value (months count from 1 on screen). */
    private static final int[] SHOWN_OFFSET = {0, 1, 0, 0, 0, 0};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, Options options, OnTimeSelectListener listener,
                          boolean[] type, Calendar start, Calendar end) {
        super(context, options);
        this.listener = listener;
        this.start = start;
        this.end = end;
        current.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            final int column = i;
            pickers[i] = newPicker();
            pickers[i].setOnValueChangedListener((p, oldVal, newVal) -> {
                // the day is parked on 1 while year or month change, so no month overflows
                int day = current.get(Calendar.DAY_OF_MONTH);
                current.set(Calendar.DAY_OF_MONTH, 1);
                current.set(FIELDS[column], newVal - SHOWN_OFFSET[column]);
                if (FIELDS[column] != Calendar.DAY_OF_MONTH) {
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                refresh();
            });
            if (type[i]) {
                pickersRow.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                pickersRow.addView(label);
            }
        }
        refresh();
    }

    /** Keeps the date inside the range and gives each column the bounds the columns above allow. */
    private void refresh() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, current.get(field)));
            current.set(field, value);
            NumberPicker picker = pickers[i];
            picker.setMinValue(min + SHOWN_OFFSET[i]);
            picker.setMaxValue(max + SHOWN_OFFSET[i]);
            picker.setValue(value + SHOWN_OFFSET[i]);
            atStart &= value == start.get(field);
            atEnd &= value == end.get(field);
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (listener != null) listener.onTimeSelect(current.getTime(), submitButton);
    }
}
