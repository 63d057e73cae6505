/*
 * Static UI helpers. One narrows TabLayout tabs to their content and gives the outer and inner
 * gaps separate margins. The other rebinds a single ListView row in place through a callback, and
 * only when that row is on screen.
 */
package org.simple.nx.lib.until;

import android.os.Build;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class Common {
    public static void wrapTabIndicatorToTitle(TabLayout tabLayout, int externalMargin, int internalMargin) {
        // Treats the TabLayout's first child as the strip that holds the tab views. If it is not a
        // ViewGroup, nothing is changed.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                //设置最小宽度为0，所以可以使用wrap_content porp_content
                tabView.setMinimumWidth(0);
                //去掉左右内边距
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                // Margins are set only when the params support them. E.g. three tabs with external
                // 20 and internal 8 give (20,8), (8,8), (8,20). A single tab takes the first
                // branch, giving (20,8).
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {

                        settingMargin(layoutParams, externalMargin, internalMargin);
                    } else if (i == childCount - 1) {
                        settingMargin(layoutParams, internalMargin, externalMargin);
                    } else {
                        settingMargin(layoutParams, internalMargin, internalMargin);
                    }
                }
            }
            // One layout pass after all tabs are adjusted, so the new widths and margins take
            // effect together.
            tabLayout.requestLayout();
        }


    }



    private static void settingMargin(ViewGroup.MarginLayoutParams layoutParams, int startMargin, int endMargin) {

        // From API 17, sets both the relative start/end margins and the absolute left/right
        // margins, so the values hold whichever ones layout resolves. Older versions have only
        // left/right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(startMargin);
            layoutParams.setMarginEnd(endMargin);
            layoutParams.leftMargin = startMargin;
            layoutParams.rightMargin = endMargin;
        } else {
            layoutParams.leftMargin = startMargin;
            layoutParams.rightMargin = endMargin;
        }
    }

    public interface ViewAndData {
        /**
         * Receives the data position, not the list position, and the row view that currently shows
         * it.
         */
        void bindViewAndData(int tagenPosition, View view);
    }

    public static void notifyDataSetChanged(ListView listView, final int position, ViewAndData viewAndData) {
        // the list position is offset by one from the data position
        int targetPositionFromListView = position + 1;
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Rows outside the visible range have no child view, so the method returns without calling
        // the callback. E.g. position 4 maps to list position 5, and with visible range 3..8 that
        // is child index 2.
        if (targetPositionFromListView < firstVisiblePosition || targetPositionFromListView > lastVisiblePosition) {
            return;
        }
        View itemView = listView.getChildAt(targetPositionFromListView - firstVisiblePosition);
        viewAndData.bindViewAndData(position, itemView);
    }
}
