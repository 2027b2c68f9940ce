/* Stand-in for AMap search's Inputtips (the search SDK needs AMap's cloud; no usable registry
 * package here): suggests place names holding the typed text from the place table of standin.amap,
 * those of the query's city first, answering on the main thread. */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

import standin.amap.PlaceTable;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> inCity = new ArrayList<>(), elsewhere = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (PlaceTable.Place p : PlaceTable.places()) {
                    if (query.keyword.isEmpty() || !p.name.contains(query.keyword)
                            || seen.contains(p.name + "|" + p.city)) {
                        continue;
                    }
                    seen.add(p.name + "|" + p.city);
                    (p.inCity(query.city) ? inCity : elsewhere).add(new Tip(p.name));
                }
                inCity.addAll(elsewhere);
                List<Tip> tips = new ArrayList<>(inCity.subList(0, Math.min(MAX_TIPS, inCity.size())));
                if (listener != null) listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
