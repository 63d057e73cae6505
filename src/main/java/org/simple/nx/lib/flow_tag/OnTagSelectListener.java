package org.simple.nx.lib.flow_tag;

import java.util.List;

/**
 * The selection of a {@link FlowTagLayout} in single or multiple mode changed: the positions now selected, in order.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
