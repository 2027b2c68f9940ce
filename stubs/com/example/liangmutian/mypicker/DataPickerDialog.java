/* Stand-in for the liangmutian picker's DataPickerDialog (no registry serves it): one LoopView over the given
   strings; "确定" hands the middle one and its index to OnDataSelectedListener.onDataSelected, "取消" or Back
   call onCancel. */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class DataPickerDialog extends Dialog {

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }

    private DataPickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private List<String> data = new ArrayList<>();
        private int selection;
        private String title = "";
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        /** Index shown selected when the dialog opens. */
        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            final DataPickerDialog dialog = new DataPickerDialog(context);
            final LoopView wheel = new LoopView(context);
            wheel.setArrayList(data);
            wheel.setInitPosition(selection);
            PickerPanel.build(dialog, title, new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !data.isEmpty()) {
                        int position = LoopView.getSelectItem(wheel);
                        listener.onDataSelected(data.get(position), position);
                    }
                }
            }, wheel);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) listener.onCancel();
                }
            });
            return dialog;
        }
    }
}
