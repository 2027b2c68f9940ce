/*
 * Builds a titled, full-width pick list from a string array, with one tappable row per item, and
 * reports the picked string or a cancel through OnConfirmListener. Item taps and the close button
 * both end in dismiss(). dismiss() closes the window and then calls doDismiss, so a listener gets
 * doConfirm or doCancel followed by doDismiss.
 */
package com.kk.studio.locksmith.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.studio.locksmith.R;

public class OptDialog extends Dialog {

    Context context;
    LinearLayout layout;
    OnConfirmListener listener;

    public OptDialog(Context context, String title, String[] items, OnConfirmListener listener) {
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.dialog_opt);
        this.context = context;
        initWindow();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.listener = listener;

        setupView(title, items);

        setupClick();
    }

    private void setupView(String title, final String[] items) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        // With null or empty items, the rows from the layout are left as they are. Otherwise those
        // rows are removed and replaced by one inflated row per item, in array order.
        if (items != null && items.length > 0) {
            layout = (LinearLayout) (findViewById(R.id.ly_opt_item));
            layout.removeAllViews();
            for (final String str : items) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_item, null);
                TextView itemview = (TextView)view.findViewById(R.id.dialog_item);
                itemview.setText(str);
                itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's click handler captures its own string, so tapping the second
                        // row of {"A","B"} passes "B".
                        if (listener != null) {
                            listener.doConfirm(str);
                        }
                        dismiss();
                    }
                });
                layout.addView(view);
            }
        }
    }

    private void setupClick() {
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doCancel();
                }

                dismiss();
            }
        });
    }


    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        // Sets the width to fill the window. The dim level is left to the theme.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(lp);
    }

    @Override
    public void dismiss() {
        // Unlike the order dialogs, this one closes the window before the listener hears
        // doDismiss.
        super.dismiss();
        if (listener != null) {
            listener.doDismiss();
        }
    }

    public interface OnConfirmListener {
        void doConfirm(String item);

        void doCancel();

        void doDismiss();
    }

}
