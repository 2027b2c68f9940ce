/* Stand-in for SmartRefreshLayout's RefreshFooter (no registry serves it): the view shown below the content while loading more. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
