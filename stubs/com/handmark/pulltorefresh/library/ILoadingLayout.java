/* Stand-in for handmark PullToRefresh's ILoadingLayout (no registry serves it): the labels of the pull header. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
