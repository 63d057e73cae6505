package org.simple.nx.lib.flow_tag;

import android.view.View;

/**
 * A tap on a tag of a {@link FlowTagLayout} whose check mode is 0 (none).
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
