/*
 * Stand-in for PickerView (com.bigkoo.pickerview.view): small working replacement.
 * The dialog both pickers use, built in code: a bar with the cancel button, the title and the submit
 * button, a divider line, then the subclass's NumberPicker columns. Cancel closes the dialog;
 * submit hands the picked values to the listener (onSubmit) and closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Builds a Dialog in code: a bar with cancel, title and submit, a thin divider, and a row that
 * subclasses fill through addColumn. Submit runs onSubmit before dismissing the dialog.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    private final LinearLayout columns;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        int pad = dp(12);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(options.textCancel, options.textColorCancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(context);
        title.setText(options.textTitle);
        title.setTextColor(options.textColorTitle);
        title.setGravity(Gravity.CENTER);
        Button submit = button(options.textSubmit, options.textColorSubmit);
        submit.setOnClickListener(v -> {
            onSubmit();
            dialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);

        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        columns.setPadding(pad, pad, pad, pad);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // When isDialog is false this is still a Dialog window, stretched to full width and
            // pinned to the bottom. PickerView instead adds its view to the activity's decor view.
            window.setLayout(options.isDialog ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    /** Hands the picked values to the listener; called when submit is pressed, before the dialog closes. */
    protected abstract void onSubmit();

    /** Adds a column, followed by its label when the label stands once beside the column. */
    protected NumberPicker addColumn(String label) {
        Context context = options.context;
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextSize and setTextColor exist only from API 29, so on older devices
        // the content size and centre colour are ignored, unlike PickerView, whose wheel draws
        // them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
            picker.setTextColor(options.textColorCenter);
        }
        columns.addView(picker);
        if (label != null) {
            if (options.centerLabel) {
                TextView text = new TextView(context);
                text.setText(label);
                text.setTextColor(options.textColorCenter);
                text.setPadding(dp(4), 0, dp(8), 0);
                columns.addView(text);
            } else {
                picker.setFormatter(value -> value + label);
            }
        }
        return picker;
    }

    private Button button(String text, int color) {
        Button button = new Button(options.context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private int dp(int value) {
        return (int) (value * options.context.getResources().getDisplayMetrics().density);
    }
}
