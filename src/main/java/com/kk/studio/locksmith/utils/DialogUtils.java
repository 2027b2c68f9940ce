/*
 * Creates and shows Dialogs in the app's custom styles, either from a fixed layout or around a
 * caller's view. Each show method stores its new Dialog in one static field, replacing the one
 * stored before, and cancleDiyDialog can cancel only that most recent dialog. Some methods also
 * resize or reposition the window from the display metrics, either before or after showing it.
 */
package com.kk.studio.locksmith.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.studio.locksmith.R;

public class DialogUtils {
    /**
     * Holds one reference only: once a second dialog is shown, the first can no longer be
     * cancelled through cancleDiyDialog.
     */
    private static Dialog dialog;

    /**
     * 显示diy_dialog
     * 自定义的dialog
     */
    public static Dialog showDiyDialog(Context context, String confirm_str,String cancel_str,String top_str,String center_str,boolean canceledOnTouchOutside,View.OnClickListener onClickListener){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_call_circle,null);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content= (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm= (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel= (TextView) view.findViewById(R.id.tv_cancel);
        if(!TextUtils.isEmpty(confirm_str)){
            tv_confirm.setText(confirm_str);
        }
        if(!TextUtils.isEmpty(cancel_str)){
            tv_cancel.setText(cancel_str);
        }

        if(TextUtils.isEmpty(top_str)){
            tv_title.setVisibility(View.GONE);
        }else{
            tv_title.setText(Html.fromHtml(top_str));
            tv_title.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(center_str)){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setText(Html.fromHtml(center_str));
            tv_content.setVisibility(View.VISIBLE);
        }
        tv_confirm.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        dialog=new Dialog(context,R.style.dialog_custom1);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(view);
        // A freshly created Dialog is not yet showing, so this check always passes and show runs.
        if(!dialog.isShowing()){
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示中间文字的dialog
     */
    public static void showExitDialog(Context context,String text1,String text2,boolean canceledOnTouchOutside,View.OnClickListener onClickListener){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_exit,null);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content= (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm= (TextView) view.findViewById(R.id.tv_confirm);
        TextView  tv_cancel= (TextView) view.findViewById(R.id.tv_cancel);
        tv_title.setText(text1);
        // The dialog is built and shown only when text2 is non-empty; otherwise only a toast
        // appears and no dialog is stored.
        if(!TextUtils.isEmpty(text2)) {
            tv_content.setText(text2);
            tv_confirm.setOnClickListener(onClickListener);
            tv_cancel.setOnClickListener(onClickListener);
            dialog = new Dialog(context, R.style.dialog_custom1);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(view);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }else{
            Toast.makeText(context,"电话号码不能为空",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 自定义显示网络加载dialog
     */
    public static Dialog showProgressDialog(Context ctx, boolean canceledOnTouchOutside){
        View view= LayoutInflater.from(ctx).inflate(R.layout.dialog_progress,null);
        dialog=new Dialog(ctx,R.style.dialog_custom1);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(view);
        if(!dialog.isShowing()){
            dialog.show();
        }
        return dialog;
    }

    /** 自定义标准dialog
     * 通用dialog 该dialog显示在屏幕正中间宽度0.8
     */
    public static Dialog showPercentDialog(Context ctx, View view,boolean canceledOnTouchOutside){
        dialog=new Dialog(ctx,R.style.dialog_custom1);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        lp.width=(int)(dm.widthPixels*0.8);
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(view);
        if(!dialog.isShowing()){
            dialog.show();
        }
        return dialog;
    }



    /**后续设置
     * 显示dialog,
     * gravity_val 为Gravity 的属性值
     * percent 宽度占屏幕的百分比
     */
    public static Dialog showDialog(Context ctx, View view,float percent,int gravity_val,boolean canceledOnTouchOutside){
        dialog=new Dialog(ctx,R.style.dialog_custom1);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(view);
        if(!dialog.isShowing()){
            dialog.show();
        }
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(gravity_val);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        lp.width= (int) (dm.widthPixels*percent);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 显示全屏dialog
     * gravity_val 为Gravity 的属性值
     */

    public static Dialog showFullScreenDialog(Context ctx, View view,float percent,int gravity_val,boolean canceledOnTouchOutside){
        dialog=new Dialog(ctx,R.style.dialog_custom1);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(view);
        if(!dialog.isShowing()){
            dialog.show();
        }
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(gravity_val);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        lp.width= dm.widthPixels;
        lp.height=dm.heightPixels;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 基于其他控件显示dialog,dialog的显示不会更改布局,
     * gravity_val 为Gravity 的属性值
     * widthPx 宽度(px)
     * height_px 高度(px)
     * marginTopPx y方向偏移(px)
     */
    public static Dialog showDialogBaseOtherView(Context ctx, View view,float widthPx,float height_px,float marginTopPx, int gravity_val,boolean canceledOnTouchOutside){
        dialog=new Dialog(ctx,R.style.dialog_custom2);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(view);
        if(!dialog.isShowing()){
            dialog.show();
        }
        Window dialogWindow = dialog.getWindow();
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        dialogWindow.setDimAmount(0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        ctx.getResources().getDisplayMetrics();
        lp.gravity=gravity_val;
        lp.y= (int) marginTopPx;
        lp.width= (int)widthPx;
        lp.height=(int)height_px;
        dialogWindow.setAttributes(lp);
        return dialog;
    }


    /**
     * Acts only when the stored dialog is showing; a stored dialog that is not showing stays
     * referenced.
     */
    public static void cancleDiyDialog(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.cancel();
            dialog=null;
        }
    }
}
