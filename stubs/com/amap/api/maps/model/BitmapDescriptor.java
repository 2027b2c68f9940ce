/* Stand-in for AMap 3D map's BitmapDescriptor (the map SDK needs a native renderer; no usable
 * registry package here): a marker image, from a drawable resource or a default pin of a hue. */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

    private final int resourceId;
    private final float hue;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Used by the map stand-in to draw the image; 24 dp square when the drawable has no size. */
    public Bitmap getBitmap(Context context) {
        if (bitmap != null) return bitmap;
        float dp = context.getResources().getDisplayMetrics().density;
        if (resourceId != 0) {
            Drawable d = context.getResources().getDrawable(resourceId, context.getTheme());
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.round(24 * dp);
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.round(24 * dp);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
        } else {
            // A pin: a round head over a point at the bottom centre.
            int w = Math.round(22 * dp), h = Math.round(32 * dp);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.HSVToColor(new float[]{hue, 0.9f, 0.9f}));
            Path tip = new Path();
            tip.moveTo(w * 0.15f, w * 0.6f);
            tip.lineTo(w / 2f, h);
            tip.lineTo(w * 0.85f, w * 0.6f);
            tip.close();
            c.drawPath(tip, paint);
            c.drawCircle(w / 2f, w / 2f, w / 2f, paint);
            paint.setColor(Color.WHITE);
            c.drawCircle(w / 2f, w / 2f, w / 6f, paint);
        }
        return bitmap;
    }
}
