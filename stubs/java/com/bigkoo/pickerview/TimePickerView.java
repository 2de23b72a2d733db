/*
 * Stand-in for the Android-PickerView library's TimePickerView, written from this project's calls.
 * A Dialog at the bottom of the screen showing the caller's layout (from setLayoutRes, handed to
 * its CustomListener) above a year wheel and a month wheel (NumberPickers) bounded by setRangDate
 * and opening at setDate, clamped into that range. returnData hands the chosen month, as the first
 * day of that month, to the OnTimeSelectListener. Only year and month are picked; setType,
 * isCenterLabel and setDividerColor are kept but change nothing.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        /** v is the view the picker was opened from; show() takes none, so it is null. */
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type;
        private String[] labels;
        private boolean centerLabel;
        private int dividerColor;
        private boolean outSideCancelable = true;
        private Integer textColorCenter;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Only the first two of these labels are ever shown here; the library puts each of the six
         * beside its own wheel when that wheel is switched on.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /**
         * The library gives this colour only to the selected centre item; here
         * NumberPicker.setTextColor colours every shown value, and that method needs API 29.
         */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
        root.addView(custom);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addWheel(wheels, builder.labels == null ? "" : builder.labels[0]);
        monthPicker = addWheel(wheels, builder.labels == null ? "" : builder.labels[1]);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int first = monthIndex(builder.startDate);
        int last = monthIndex(builder.endDate);
        int open = Math.max(first, Math.min(last, monthIndex(builder.date)));
        yearPicker.setMinValue(first / 12);
        yearPicker.setMaxValue(last / 12);
        yearPicker.setValue(open / 12);
        setMonthBounds();
        monthPicker.setValue(open % 12 + 1);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setMonthBounds();
            }
        });

        if (builder.customListener != null) {
            builder.customListener.customLayout(custom);
        }

        // By default the library attaches its picker to the activity's window content instead of
        // opening a separate Dialog window, so window focus and stacking differ from this stub.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker addWheel(LinearLayout wheels, String label) {
        Context context = wheels.getContext();
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (builder.textColorCenter != null) {
            picker.setTextColor(builder.textColorCenter);
        }
        wheels.addView(picker);
        TextView labelTv = new TextView(context);
        labelTv.setText(label);
        wheels.addView(labelTv);
        return picker;
    }

    /** The month wheel runs 1..12, narrowed to the range's first or last month in its end years. */
    private void setMonthBounds() {
        int year = yearPicker.getValue();
        int first = monthIndex(builder.startDate);
        int last = monthIndex(builder.endDate);
        monthPicker.setMinValue(year == first / 12 ? first % 12 + 1 : 1);
        monthPicker.setMaxValue(year == last / 12 ? last % 12 + 1 : 12);
    }

    /** Months counted from year 0: year * 12 + zero-based month. */
    private static int monthIndex(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the wheels' month, clamped into the range, to the OnTimeSelectListener. */
    public void returnData() {
        int chosen = yearPicker.getValue() * 12 + monthPicker.getValue() - 1;
        chosen = Math.max(monthIndex(builder.startDate), Math.min(monthIndex(builder.endDate), chosen));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(chosen / 12, chosen % 12, 1);
        builder.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }
}
