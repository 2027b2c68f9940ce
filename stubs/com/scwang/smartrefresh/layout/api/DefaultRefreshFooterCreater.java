/* Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreater (no registry serves it). */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
