/*
 * Stand-in for PickerView (com.bigkoo.pickerview.listener): small working replacement.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * Called when the submit button is pressed, with the index of the picked item; the pickers here
     * have one column, so options2 and options3 are 0; v is null (show() took no view).
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
