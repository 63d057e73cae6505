/*
 * Stand-in for the app's modified copy of handmark pull-to-refresh (com.handmark.pulltorefresh.library): part of a
 * small working replacement. The texts of a pull header or footer.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
