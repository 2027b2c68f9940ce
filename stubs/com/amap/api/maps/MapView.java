/* Stand-in for AMap 3D map's MapView (the map SDK needs a native renderer; no usable registry package
 * here): a plain FrameLayout holding one AMap. It draws the markers and the own-location dot on a
 * plain ground, pans the camera when dragged, turns taps into marker or map clicks, shows the info
 * window as a child view, and has the zoom and my-location buttons of UiSettings. The map counts as
 * loaded once the view is attached or resumed. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final LinearLayout controls;
    private final Button zoomIn, zoomOut, myLocationButton;
    private View infoWindow;
    private boolean loaded;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);

        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        myLocationButton = controlButton("定位");
        zoomIn = controlButton("+");
        zoomOut = controlButton("-");
        addView(controls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
        updateControls();
    }

    public AMap getMap() {
        return map;
    }

    // ---- lifecycle

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (c != null) {
            map.restoreCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
        }
    }

    public void onResume() {
        load();
        map.resumeLocating();
    }

    public void onPause() {
        map.stopLocating();
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA,
                new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        load();
    }

    private void load() {
        if (loaded) return;
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.mapLoaded();
            }
        });
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        Projection projection = map.getProjection();
        MyLocationStyle style = map.myLocationStyle();
        if (map.isMyLocationEnabled() && map.myLocation != null && style.isMyLocationShowing()) {
            Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(),
                    map.myLocation.getLongitude()));
            float radius = (float) (map.myLocation.getAccuracy() / projection.metersPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth());
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            if (style.getMyLocationIcon() != null) {
                Bitmap icon = style.getMyLocationIcon().getBitmap(getContext());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
            } else {
                float dp = getResources().getDisplayMetrics().density;
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 8 * dp, paint);
                paint.setColor(Color.rgb(3, 145, 255));
                canvas.drawCircle(p.x, p.y, 6 * dp, paint);
            }
        }
        for (Marker marker : map.markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            MarkerOptions o = marker.getOptions();
            Bitmap icon = o.getIcon().getBitmap(getContext());
            canvas.drawBitmap(icon, p.x - o.getAnchorU() * icon.getWidth(), p.y - o.getAnchorV() * icon.getHeight(),
                    paint);
        }
    }

    // ---- touch: drag pans, a tap clicks a marker or the map

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touched(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) dragging = true;
                if (dragging) {
                    Point centre = new Point(Math.round(getWidth() / 2f + lastX - x),
                            Math.round(getHeight() / 2f + lastY - y));
                    CameraPosition c = map.getCameraPosition();
                    map.setCamera(new CameraPosition(map.getProjection().fromScreenLocation(centre), c.zoom, c.tilt,
                            c.bearing), false);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.finishCameraChange();
                } else {
                    map.tapped(markerAt(x, y), map.getProjection().fromScreenLocation(new Point((int) x, (int) y)));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The topmost marker whose image covers the point, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            MarkerOptions o = marker.getOptions();
            Bitmap icon = o.getIcon().getBitmap(getContext());
            float left = p.x - o.getAnchorU() * icon.getWidth(), top = p.y - o.getAnchorV() * icon.getHeight();
            if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()) return marker;
        }
        return null;
    }

    // ---- info window

    /** The window AMap shows when no adapter gives one: title over snippet, none without a title. */
    View defaultInfoWindow(Marker marker) {
        if (TextUtils.isEmpty(marker.getTitle())) return null;
        TextView text = new TextView(getContext());
        text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle()
                : marker.getTitle() + "\n" + marker.getSnippet());
        return frameInfoContents(text);
    }

    View frameInfoContents(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setBackgroundColor(Color.WHITE);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        detach(contents);
        frame.addView(contents);
        return frame;
    }

    /** Shows the window over its marker, replacing any other; null hides it. */
    void showInfoWindow(View window) {
        if (infoWindow != null && infoWindow != window) removeView(infoWindow);
        infoWindow = window;
        if (window == null) return;
        if (window.getParent() != this) {
            detach(window);
            addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        placeInfoWindow();
    }

    /** Puts the info window centred above the top of its marker's image. */
    void placeInfoWindow() {
        Marker marker = map.infoWindowMarker;
        if (infoWindow == null || marker == null) return;
        infoWindow.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        MarkerOptions o = marker.getOptions();
        Bitmap icon = o.getIcon().getBitmap(getContext());
        infoWindow.setTranslationX(p.x - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(p.y - o.getAnchorV() * icon.getHeight() - infoWindow.getMeasuredHeight());
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInfoWindow();
    }

    // ---- buttons

    private Button controlButton(String label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPosition c = map.getCameraPosition();
                if (v == zoomIn || v == zoomOut) {
                    map.setCamera(new CameraPosition(c.target, c.zoom + (v == zoomIn ? 1 : -1), c.tilt, c.bearing),
                            true);
                } else if (map.myLocation != null) {
                    map.setCamera(new CameraPosition(new LatLng(map.myLocation.getLatitude(),
                            map.myLocation.getLongitude()), c.zoom, c.tilt, c.bearing), true);
                }
            }
        });
        controls.addView(button);
        return button;
    }

    void updateControls() {
        UiSettings ui = map.getUiSettings();
        myLocationButton.setVisibility(ui.myLocationButtonEnabled ? VISIBLE : GONE);
        zoomIn.setVisibility(ui.zoomControlsEnabled ? VISIBLE : GONE);
        zoomOut.setVisibility(ui.zoomControlsEnabled ? VISIBLE : GONE);
    }
}
