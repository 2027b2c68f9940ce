package com.kk.studio.locksmith.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.kk.studio.locksmith.R;

/**
 * Info window of the map's pin: a bubble with the marker's title, which the map screens set to the
 * address found for the pin.
 */
public class InfoWinAdapter implements AMap.InfoWindowAdapter {

    private final Context mContext;

    public InfoWinAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.info_win_address, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.info_win_title);
        tvTitle.setText(marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
