/*
 * Builds a 120dp-wide focusable popup over a plain ListView whose adapter reads the shared
 * menuList, so setMenuList must run before show or the menu has no rows. A tap first dismisses the
 * popup and then hands the listener the MenuItem at the tapped position. The popup is
 * outside-touchable, so a touch outside it closes it.
 */
package com.minebex.jiu_minebex.weiget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup menu that drops down below its anchor, aligned to the anchor's right edge, and
 * lists MenuItems. Tapping an item closes the menu and reports the item.
 */
public class DropPopMenu {

    /**
     * Receives the ListView's usual click arguments plus the MenuItem at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem item);
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final ListView listView;
    /**
     * The menu's own copy of the items. setMenuList replaces its contents instead of keeping the
     * caller's list, so later changes to that list do not reach the menu.
     */
    private final List<MenuItem> menuList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public DropPopMenu(Context context) {
        this.context = context;
        listView = new ListView(context);
        listView.setDivider(null);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        // The stroke width is 1 raw pixel and is not converted from dp.
        background.setStroke(1, Color.parseColor("#FFE0E0E0"));
        listView.setBackground(background);
        listView.setAdapter(new MenuAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (onItemClickListener != null) {
                // The item is looked up at tap time in the same list the adapter serves, so
                // positions always match.
                onItemClickListener.onItemClick(parent, view, position, id, menuList.get(position));
            }
        });
        // The 120dp width must match the offset used in show.
        popupWindow = new PopupWindow(listView, dp(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(dp(4));
    }

    public void setMenuList(List<MenuItem> items) {
        menuList.clear();
        menuList.addAll(items);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the menu under the anchor, right edges aligned. */
    public void show(View anchor) {
        // A drop-down starts at the anchor's left edge, so shifting x by the anchor width minus
        // the popup width lines up the right edges. For example, a 200px anchor and a 240px popup
        // (120dp at density 2) give an offset of -40.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - dp(120), 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Converts dp to pixels and truncates to an int. For example, 4dp at density 2.5 is 10.0,
     * giving 10, and 44dp at density 1.5 is 66.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the MenuItem, so the listener's id argument is the item's own id,
            // not its position.
            return menuList.get(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only when it is a TextView. The full styling is applied again
            // each time.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            text.setText(menuList.get(position).getItemTitle());
            text.setTextColor(Color.parseColor("#FF333333"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            text.setMinHeight(dp(44));
            return text;
        }
    }
}
