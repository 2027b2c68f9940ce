/* Stand-in for SmartRefreshLayout's RefreshLayout (no registry serves it): the layout as its listeners and creators see it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Closes the refresh header after the given delay in ms. */
    RefreshLayout finishRefresh(int delayed);

    /** Closes the load-more footer after the given delay in ms. */
    RefreshLayout finishLoadmore(int delayed);

    /** Colour resources: the first paints the header/footer background, the second their text. */
    RefreshLayout setPrimaryColorsId(int... colorIds);
}
