/* Stand-in for AMap search's GeocodeSearch (the search SDK needs AMap's cloud; no usable registry
 * package here): geocoding by name and reverse geocoding by nearness over the place table of
 * standin.amap, answering on the main thread. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.amap.PlaceTable;

public class GeocodeSearch {

    /** Coordinate type of AMap's own (GCJ-02) frame. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlaceTable.Place p = PlaceTable.near(query.point.getLatitude(), query.point.getLongitude(),
                        query.radius);
                RegeocodeAddress address = new RegeocodeAddress(p.address(), p.province, p.city, p.district,
                        p.adcode, p.citycode);
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Places of the city whose name or full address holds the text; the most exact
                // (shortest address) first.
                List<PlaceTable.Place> found = new ArrayList<>();
                if (!query.locationName.isEmpty()) {
                    for (PlaceTable.Place p : PlaceTable.places()) {
                        if (p.inCity(query.city) && (p.name.contains(query.locationName)
                                || p.address().contains(query.locationName))) {
                            found.add(p);
                        }
                    }
                }
                Collections.sort(found, new Comparator<PlaceTable.Place>() {
                    @Override
                    public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                        return a.address().length() - b.address().length();
                    }
                });
                List<GeocodeAddress> addresses = new ArrayList<>();
                for (PlaceTable.Place p : found) {
                    addresses.add(new GeocodeAddress(p.address(), new LatLonPoint(p.lat, p.lng)));
                }
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(addresses), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
