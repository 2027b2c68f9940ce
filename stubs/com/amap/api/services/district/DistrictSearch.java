/* Stand-in for AMap search's DistrictSearch (the search SDK needs AMap's cloud; no usable registry
 * package here): finds provinces, cities and districts by name in the place table of standin.amap,
 * answering on the main thread. */
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

import standin.amap.PlaceTable;

public class DistrictSearch {

    /** Code for a keyword that names no known district. */
    private static final int CODE_NO_DISTRICT = 1901;

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private OnDistrictSearchListener listener;
    private DistrictSearchQuery query = new DistrictSearchQuery();

    public DistrictSearch(Context context) {
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void searchDistrictAsyn() {
        final String keywords = query.keywords;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Exact names first, then names the keyword begins ("北京" finds 北京市).
                ArrayList<DistrictItem> items = new ArrayList<>();
                for (int pass = 0; pass < 2 && items.isEmpty() && !keywords.isEmpty(); pass++) {
                    for (PlaceTable.Place p : PlaceTable.places()) {
                        if (p.level != PlaceTable.POI
                                && (pass == 0 ? p.name.equals(keywords) : p.name.startsWith(keywords))) {
                            items.add(new DistrictItem(p.name, p.citycode));
                        }
                    }
                }
                AMapException code = items.isEmpty()
                        ? new AMapException(CODE_NO_DISTRICT, "无此行政区: " + keywords)
                        : new AMapException(AMapException.CODE_AMAP_SUCCESS, "success");
                if (listener != null) listener.onDistrictSearched(new DistrictResult(items, code));
            }
        });
    }
}
