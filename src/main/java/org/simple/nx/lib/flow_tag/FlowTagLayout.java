package org.simple.nx.lib.flow_tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.cyrerio.library.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its adapter's item views as tags in wrapping rows, reloading them whenever the adapter's data changes. In
 * check mode 0 (none) a tap is reported to the {@link OnTagClickListener}; in mode 1 (single) a tap selects that tag
 * only; in mode 2 (multiple) a tap toggles it. Selected tags have {@link View#setSelected} true, and each change
 * of selection is reported to the {@link OnTagSelectListener}. An adapter implementing {@link OnInitSelectedPosition}
 * chooses the tags selected when data is loaded.
 */
public class FlowTagLayout extends FlowLayout {
    private static final int FLOW_TAG_CHECKED_NONE = 0;
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;
    private static final int FLOW_TAG_CHECKED_MULTI = 2;

    private final List<Integer> selected = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };
    private ListAdapter adapter;
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadData();
    }

    /**
     * 0: tags are only clicked, 1: one tag can be selected, 2: any number can be. The adapter's tags are loaded
     * again, so that their initial selection follows the new mode.
     */
    public void setTagCheckedMode(int tagCheckMode) {
        if (this.tagCheckMode != tagCheckMode) {
            this.tagCheckMode = tagCheckMode;
            reloadData();
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.onTagSelectListener = listener;
    }

    private void reloadData() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(position, null, this);
            boolean initiallySelected = tagCheckMode != FLOW_TAG_CHECKED_NONE
                    && adapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) adapter).isSelectedPosition(position)
                    && (tagCheckMode == FLOW_TAG_CHECKED_MULTI || selected.isEmpty());
            if (initiallySelected) {
                selected.add(position);
            }
            tag.setSelected(initiallySelected);
            tag.setOnClickListener(v -> onTagTapped(v, position));
            addView(tag);
        }
    }

    private void onTagTapped(View tag, int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            if (onTagClickListener != null) {
                onTagClickListener.onItemClick(this, tag, position);
            }
            return;
        }
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            selected.clear();
            selected.add(position);
        } else if (selected.contains(position)) {
            selected.remove(Integer.valueOf(position));
        } else {
            selected.add(position);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
        if (onTagSelectListener != null) {
            onTagSelectListener.onItemSelect(this, new ArrayList<>(selected));
        }
    }
}
