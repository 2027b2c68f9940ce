/*
 * Creates and shows PopupWindows, either anchored below a view, at a computed screen position, or
 * centred or at the bottom of a window. Each show method builds a new window around the caller's
 * content view and stores it in the shared static field. It then configures outside-touch
 * dismissal, background and focus, shows the window and returns it. The field holds only the most
 * recently created window, so closePopWindow dismisses just that one; an earlier window needs its
 * returned reference passed to cancelPopwindow. All calls touch views and must run on the UI
 * thread.
 */
package com.kk.studio.locksmith.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.kk.studio.locksmith.R;

/**
 * @description： 弹框工具类
 */

public class PopWindowUtils {


    /**
     * Overwritten by every show method, without dismissing the window it held before.
     */
    private static PopupWindow popupWindow;

    /**
     * 在指定控件下方弹出，宽度与该控件一致
     */
    public static PopupWindow showPopWindow(Activity activity, View view, View parent, int xOff, int yOff) {
        // The width comes from the anchor, so the anchor must already be laid out: before layout
        // getWidth returns 0 and the popup gets zero width.
        popupWindow = new PopupWindow(view, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        // The background drawable, together with outside touchability and focus, lets a touch
        // outside the window or the Back key dismiss it.
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // xOff and yOff shift the popup from the anchor's bottom-left corner, in pixels.
        popupWindow.showAsDropDown(parent, xOff, yOff);
        return popupWindow;
    }


    /**
     * 下拉框
     */
    public static PopupWindow showDownList(Context context, ListView listView, View parent) {

        popupWindow = new PopupWindow(listView, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        // Differs from showDownList1 only in this background resource.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.translate8));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Placed 2 px below the anchor's bottom edge, with no horizontal shift.
        popupWindow.showAsDropDown(parent, 0, 2);
        return popupWindow;
    }


    /**
     * 下拉列表
     */
    public static PopupWindow showDownList1(Context context, ListView listView, View parent) {

        popupWindow = new PopupWindow(listView, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(parent, 0, 2);
        return popupWindow;
    }


    /**
     * 向下弹出框
     */
    public static PopupWindow showDownView1(Context context, View view, View parent) {

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The x offset aligns the popup's right edge with the anchor's right edge, e.g. 300 - 120
        // = 180. The view is measured first because it may not have been laid out yet.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(parent, parent.getWidth() - view.getMeasuredWidth(), 2);
        return popupWindow;
    }


    /**
     * 下拉信息项
     */
    public static PopupWindow showDownView(Context context, View view, View parent) {

        // A MATCH_PARENT width makes the popup span the full window width rather than the anchor's
        // width.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(parent, 0, 2);
        return popupWindow;
    }

    /**
     * 正常的下拉项
     */
    public static PopupWindow showRegularDownView(Context context, View view, View parent) {

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        // Dims the whole activity window to half opacity while this popup is open; the dismiss
        // listener below restores it to 1, so context must be an Activity.
        setBackgroundAlpha(context, 0.5f);
        // An empty BitmapDrawable supplies a background with nothing drawn.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(parent, 0, 2);
        // The listener runs on every dismissal, whether it comes from an outside touch, Back or an
        // explicit dismiss call, so the alpha is always restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });
        return popupWindow;
    }

    //设置屏幕透明度
    public static void setBackgroundAlpha(Context context, float bgAlpha) {
        // Throws ClassCastException unless context is an Activity. The value applies to the whole
        // window, where 0 is fully transparent and 1 is opaque.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Bottom消息的下拉项目
     */
    public static PopupWindow showFromBottomView(Context context, View view, View parent) {


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(parent, 0, 2);
        return popupWindow;
    }

    /**
     * 常规弹框
     */
    public static PopupWindow showPop(Context context, View view, View location) {

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The location view only identifies the window, and the popup is centred in that window
        // wherever the view sits.
        popupWindow.showAtLocation(location, Gravity.CENTER, 0, 0);
        return popupWindow;
    }


    /**
     * 软键盘不会被覆盖
     */
    @SuppressLint("WrongConstant")
    public static PopupWindow showFromBottomPop(Context context, View view, View location) {

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);


        // Not focusable, so input focus and the soft keyboard stay with the screen underneath.
        // INPUT_METHOD_NEEDED keeps the popup working alongside the keyboard, and ADJUST_RESIZE
        // resizes its layout when the keyboard opens.
        popupWindow.setFocusable(false);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Anchored to the bottom edge and centred horizontally in the window that holds location.
        popupWindow.showAtLocation(location, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return popupWindow;
    }


    /**
     * 时间轮
     */
    public static PopupWindow showTimeWheel(Context context, int type, View view, View location, int gravity) {


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        // ARGB 0x00000000 is fully transparent, so only the content view is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The position is decided entirely by the caller's gravity; for example, Gravity.BOTTOM
        // places the wheel along the bottom of the window.
        popupWindow.showAtLocation(location, gravity, 0, 0);
        return popupWindow;
    }

    /**
     * 绝对位置定位
     */
    public static PopupWindow showRecordPop(Context context, View view, View location, boolean canTouch) {
        int popWidth;
        int popHeight;
        int[] location1;
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured before showing because the view has no size until it is laid out inside the
        // popup.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //得到popview的宽
        popWidth = view.getMeasuredWidth();
        //得到popview的长
        popHeight = view.getMeasuredHeight();

        //弹框的位置
        location1 = new int[2];
        //得到左上角的坐标
        location.getLocationOnScreen(location1);

        // canTouch decides whether a touch outside the popup dismisses it.
        popupWindow.setOutsideTouchable(canTouch);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        popupWindow.setFocusable(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        //水平方向居中于锚点控件，显示在其上方
        popupWindow.showAtLocation(location, Gravity.NO_GRAVITY, location1[0] + location.getWidth() / 2 - (popWidth / 2), location1[1] - popHeight - 20);
        return popupWindow;
    }


    /**
     * 关闭弹窗
     */
    public static void closePopWindow() {
        // Affects only the window stored by the latest show call, and does nothing when that is
        // null or already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public static void cancelPopwindow(PopupWindow pw) {
        // Works on any window the caller kept, so it can close a window that the shared field no
        // longer refers to.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

}
