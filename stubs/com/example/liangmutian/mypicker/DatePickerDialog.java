/* Stand-in for the liangmutian picker's DatePickerDialog (no registry serves it): year, month and day LoopViews
   (the day wheel follows the month's length); "确定" hands {year, month, day} (month and day from 1) to
   OnDateSelectedListener.onDateSelected, "取消" or Back call onCancel. */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int year;
        private int month;
        private int day;

        public Builder(Context context) {
            this.context = context;
            Calendar today = Calendar.getInstance();
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH) + 1;
            day = today.get(Calendar.DAY_OF_MONTH);
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Like month and day, the year is given minus one: 2017 opens on 2018. */
        public Builder setSelectYear(int yearMinusOne) {
            this.year = yearMinusOne + 1;
            return this;
        }

        /** The month counted from 0 (0 = January). */
        public Builder setSelectMonth(int monthIndex) {
            this.month = monthIndex + 1;
            return this;
        }

        /** The day of the month counted from 0. */
        public Builder setSelectDay(int dayIndex) {
            this.day = dayIndex + 1;
            return this;
        }

        public Dialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            final LoopView yearWheel = new LoopView(context);
            final LoopView monthWheel = new LoopView(context);
            final LoopView dayWheel = new LoopView(context);
            yearWheel.setArrayList(numbers(MIN_YEAR, MAX_YEAR, "年"));
            yearWheel.setInitPosition(year - MIN_YEAR);
            monthWheel.setArrayList(numbers(1, 12, "月"));
            monthWheel.setInitPosition(month - 1);
            monthWheel.isLoop = true;
            dayWheel.setArrayList(numbers(1, daysIn(year, month), "日"));
            dayWheel.setInitPosition(day - 1);
            dayWheel.isLoop = true;

            LoopView.LoopListener monthLength = new LoopView.LoopListener() {
                @Override
                public void onItemSelect(int index) {
                    int y = MIN_YEAR + LoopView.getSelectItem(yearWheel);
                    int m = LoopView.getSelectItem(monthWheel) + 1;
                    dayWheel.setArrayList(numbers(1, daysIn(y, m), "日"));
                }
            };
            yearWheel.setListener(monthLength);
            monthWheel.setListener(monthLength);

            PickerPanel.build(dialog, "", new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDateSelected(new int[]{
                                MIN_YEAR + LoopView.getSelectItem(yearWheel),
                                LoopView.getSelectItem(monthWheel) + 1,
                                LoopView.getSelectItem(dayWheel) + 1});
                    }
                }
            }, yearWheel, monthWheel, dayWheel);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) listener.onCancel();
                }
            });
            return dialog;
        }

        private static List<String> numbers(int from, int to, String unit) {
            List<String> list = new ArrayList<>();
            for (int i = from; i <= to; i++) {
                list.add(i + unit);
            }
            return list;
        }

        private static int daysIn(int year, int month) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }
}
