package org.simple.nx.lib.flow_tag;

/**
 * Implemented by a {@link FlowTagLayout}'s adapter to say which tags start out selected each time its data is loaded.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
