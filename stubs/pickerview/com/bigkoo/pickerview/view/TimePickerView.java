/*
 * Stand-in for PickerView (com.bigkoo.pickerview.view): small working replacement.
 * A time picker dialog: one NumberPicker column for each of year, month, day, hours, minutes and
 * seconds that the type flags name, each kept within the range date (a column's bounds follow the
 * columns before it, e.g. the days of the picked month), starting at the set date (now by default).
 * Submit calls the listener with the picked time; fields without a column keep the start date's.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /** Field values as shown: year, month 1-12, day, hours, minutes, seconds. */
    private final int[] values = new int[6];
    private final int[] start = new int[6];
    private final int[] end = new int[6];
    private final int[] min = new int[6];
    private final int[] max = new int[6];
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar first = Calendar.getInstance();
        first.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar last = Calendar.getInstance();
        last.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        read(options.startDate != null ? options.startDate : first, start);
        read(options.endDate != null ? options.endDate : last, end);
        read(options.date != null ? options.date : Calendar.getInstance(), values);
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                pickers[i] = addColumn(i < options.labels.length ? options.labels[i] : null);
                pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                    readPickers();
                    clamp();
                    showValues();
                });
            }
        }
        showValues();
    }

    @Override
    protected void onSubmit() {
        readPickers();
        clamp();
        if (options.timeSelectListener != null) {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
            options.timeSelectListener.onTimeSelect(picked.getTime(), null);
        }
    }

    private static void read(Calendar calendar, int[] into) {
        for (int i = 0; i < FIELDS.length; i++) {
            into[i] = calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
    }

    private void readPickers() {
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] != null) {
                values[i] = pickers[i].getValue();
            }
        }
    }

    /** Sets each field's bounds from the range and the fields before it, and keeps the value within them. */
    private void clamp() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < values.length; i++) {
            min[i] = atStart ? start[i] : (i == 1 || i == 2 ? 1 : 0);
            max[i] = atEnd ? end[i] : highest(i);
            values[i] = Math.max(min[i], Math.min(max[i], values[i]));
            atStart &= values[i] == start[i];
            atEnd &= values[i] == end[i];
        }
    }

    private int highest(int field) {
        switch (field) {
            case 1:
                return 12;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void showValues() {
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] != null) {
                pickers[i].setMinValue(min[i]);
                pickers[i].setMaxValue(max[i]);
                pickers[i].setValue(values[i]);
                pickers[i].setWrapSelectorWheel(options.cyclic);
            }
        }
    }
}
