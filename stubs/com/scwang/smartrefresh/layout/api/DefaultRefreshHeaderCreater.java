/* Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreater (no registry serves it). */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
