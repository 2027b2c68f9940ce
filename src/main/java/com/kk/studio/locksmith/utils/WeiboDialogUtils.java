package com.kk.studio.locksmith.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kk.studio.locksmith.R;

/**
 * The "loading" dialog shown while a request runs.
 */
public class WeiboDialogUtils {

    /**
     * Builds and shows a dialog with a spinner and msg. It cannot be cancelled by the user; the
     * caller closes it with closeDialog.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.weibo_loading_dialog, null);
        TextView tipText = (TextView) v.findViewById(R.id.weibo_loading_tip);
        tipText.setText(msg);

        Dialog loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void closeDialog(Dialog mDialogUtils) {
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
