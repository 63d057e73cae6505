/*
 * Stand-in for PickerView (com.bigkoo.pickerview.listener): small working replacement.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called when the submit button is pressed, with the picked time; v is null (show() took no view). */
    void onTimeSelect(Date date, View v);
}
