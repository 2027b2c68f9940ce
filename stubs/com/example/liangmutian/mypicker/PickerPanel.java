/* Part of the stand-in for the liangmutian picker dialogs (no registry serves them): the bottom panel both dialogs
   show, a bar with "取消", a title and "确定" above a row of LoopViews. */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PickerPanel {

    private PickerPanel() {
    }

    /** Fills the dialog; confirm runs on "确定" before the dialog closes, "取消" cancels it. */
    static void build(final Dialog dialog, String title, final Runnable confirm, LoopView... wheels) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(dialog.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(dialog.getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView titleView = new TextView(dialog.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        Button ok = new Button(dialog.getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.run();
                dialog.dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout row = new LinearLayout(dialog.getContext());
        for (LoopView wheel : wheels) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
