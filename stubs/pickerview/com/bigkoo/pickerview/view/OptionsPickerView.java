/*
 * Stand-in for PickerView (com.bigkoo.pickerview.view): small working replacement.
 * An options picker dialog with one NumberPicker column showing each item's toString(), starting at
 * the builder's selected option; submit calls the listener with the picked index.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker picker;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options);
        picker = addColumn(null);
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems != null ? optionsItems : new ArrayList<>();
        String[] shown = new String[items.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, shown.length - 1));
        picker.setDisplayedValues(shown.length > 0 ? shown : null);
        picker.setValue(Math.max(0, Math.min(shown.length - 1, options.option1)));
        picker.setWrapSelectorWheel(options.cyclic);
    }

    @Override
    protected void onSubmit() {
        if (!items.isEmpty() && options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0, null);
        }
    }
}
