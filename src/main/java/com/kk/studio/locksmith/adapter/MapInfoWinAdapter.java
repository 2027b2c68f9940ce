package com.kk.studio.locksmith.adapter;

import android.content.Context;

/**
 * Info window of the customer's pin on the order map; it shows the address like the dispatch
 * map's pin.
 */
public class MapInfoWinAdapter extends InfoWinAdapter {

    public MapInfoWinAdapter(Context context) {
        super(context);
    }
}
