// Stands in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served): up
// to three NumberPicker columns, either linked (setPicker: the second column lists the entries of
// the first column's choice, the third those of the first two) or independent (setNPicker). Submit
// hands the chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private boolean linked;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private List<T> nOptions2;
    private List<T> nOptions3;

    public OptionsPickerView(Context context, Options options, OnOptionsSelectListener listener) {
        super(context, options);
        this.listener = listener;
        for (int i = 0; i < 3; i++) {
            pickers[i] = newPicker();
            pickers[i].setVisibility(View.GONE);
            pickersRow.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        pickers[0].setOnValueChangedListener((p, oldVal, newVal) -> {
            if (linked) refreshLinked(1);
        });
        pickers[1].setOnValueChangedListener((p, oldVal, newVal) -> {
            if (linked) refreshLinked(2);
        });
    }

    /** Linked columns: options2Items.get(i) belongs to entry i of the first column, and so on. */
    public void setPicker(List<T> optionsItems, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        this.options1Items = optionsItems;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setValues(pickers[0], texts(optionsItems));
        refreshLinked(1);
    }

    /** Independent columns; a null list leaves its column out. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        setValues(pickers[0], texts(options1Items));
        setValues(pickers[1], texts(options2Items));
        setValues(pickers[2], texts(options3Items));
    }

    private void refreshLinked(int from) {
        int i1 = pickers[0].getValue();
        if (from <= 1) {
            setValues(pickers[1], texts(options2Items == null || i1 >= options2Items.size() ? null : options2Items.get(i1)));
        }
        int i2 = pickers[1].getValue();
        List<List<T>> third = options3Items == null || i1 >= options3Items.size() ? null : options3Items.get(i1);
        setValues(pickers[2], texts(third == null || i2 >= third.size() ? null : third.get(i2)));
    }

    private static String[] texts(List<?> items) {
        if (items == null) return new String[0];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = textOf(items.get(i));
        return texts;
    }

    /** An entry shows its getPickerViewText() if it has one, else its toString(). */
    private static String textOf(Object item) {
        if (item == null) return "";
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (listener == null) return;
        int[] chosen = new int[3];
        for (int i = 0; i < 3; i++) chosen[i] = pickers[i].getVisibility() == View.VISIBLE ? pickers[i].getValue() : 0;
        listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], submitButton);
    }
}
