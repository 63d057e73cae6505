/*
 * Stand-in for PickerView (com.bigkoo.pickerview.configure): small working replacement.
 * The settings a builder collects and its picker view reads.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    /** Which of year, month, day, hours, minutes, seconds have a column. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** The first option selected. */
    public int option1;

    public String textTitle = "";
    public String textSubmit = "确定";
    public String textCancel = "取消";
    public int textColorTitle = 0xFF000000;
    public int textColorSubmit = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    /** In sp. */
    public int textSizeContent = 18;
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    /** true: each column's label stands once beside it; false: every item carries it. */
    public boolean centerLabel = true;
    public boolean cyclic;
    /** true: a centred dialog; false: a sheet along the bottom of the screen. */
    public boolean isDialog;
    public boolean outSideCancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
