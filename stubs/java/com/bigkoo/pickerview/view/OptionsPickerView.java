// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: up to three linked wheels
// (each level's items depend on the choice above it), built from NumberPickers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<>();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    static String text(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            Object v = m.invoke(item);
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        wheel.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setDisplayedValues(new String[]{""});
            wheel.setVisibility(View.INVISIBLE);
            return;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = text(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setVisibility(View.VISIBLE);
    }

    private List<T> level2() {
        int i = wheel1.getValue();
        return options2Items != null && i < options2Items.size() ? options2Items.get(i) : null;
    }

    private List<T> level3() {
        int i = wheel1.getValue();
        int j = wheel2.getValue();
        if (options3Items == null || i >= options3Items.size() || options3Items.get(i) == null || j >= options3Items.get(i).size()) {
            return null;
        }
        return options3Items.get(i).get(j);
    }

    @Override
    protected View createWheels() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel3 = new NumberPicker(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(wheel1, lp);
        row.addView(wheel2, new LinearLayout.LayoutParams(lp));
        row.addView(wheel3, new LinearLayout.LayoutParams(lp));
        fill(wheel1, options1Items);
        fill(wheel2, level2());
        fill(wheel3, level3());
        wheel1.setOnValueChangedListener((p, o, n) -> {
            fill(wheel2, level2());
            fill(wheel3, level3());
        });
        wheel2.setOnValueChangedListener((p, o, n) -> fill(wheel3, level3()));
        return row;
    }

    /** Selects the given positions, as a user turning the wheels would. */
    public void setSelectOptions(int option1, int option2, int option3) {
        if (wheel1 == null) {
            return;
        }
        wheel1.setValue(option1);
        fill(wheel2, level2());
        wheel2.setValue(option2);
        fill(wheel3, level3());
        wheel3.setValue(option3);
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
        }
    }
}
