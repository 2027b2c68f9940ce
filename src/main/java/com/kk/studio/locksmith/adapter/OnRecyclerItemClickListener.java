package com.kk.studio.locksmith.adapter;

import android.view.View;

/**
 * Row click of the RecyclerView adapters: the row's view and its position.
 */
public interface OnRecyclerItemClickListener {
    void click(View item, int position);
}
