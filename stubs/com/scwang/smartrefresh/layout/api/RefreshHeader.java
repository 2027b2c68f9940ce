/* Stand-in for SmartRefreshLayout's RefreshHeader (no registry serves it): the view shown above the content while refreshing. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
