/*
 * Unlike the library, which builds a separate wheel for each of its six type flags, this stub adds
 * one platform date spinner when any of the year, month or day flags is set. It never adds a
 * seconds wheel, so returnData always gives zero seconds and milliseconds.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's time picker (not served here): inflates the caller's layout,
 * puts the platform's date spinner and hour and minute wheels into its view with the id "timepicker", and shows it
 * at the bottom of the decor view. returnData hands the picked time, kept within
 * the range, to the listener.
 */
public class TimePickerView {
    private final OnTimeSelectListener listener;
    private final ViewGroup decorView;
    private final Calendar startDate;
    private final Calendar endDate;
    private final View rootView;
    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, ViewGroup decorView, Calendar startDate, Calendar endDate) {
        this.listener = listener;
        this.decorView = decorView;
        this.startDate = startDate;
        this.endDate = endDate;
        rootView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        ViewGroup wheels = rootView.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        Calendar initial = startDate != null ? (Calendar) startDate.clone() : Calendar.getInstance();
        datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH), null);
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis() - 1000);
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        hourPicker.setValue(initial.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(initial.get(Calendar.MINUTE));
        if (type[0] || type[1] || type[2]) {
            wheels.addView(datePicker);
        }
        if (type[3]) {
            wheels.addView(hourPicker);
        }
        if (type[4]) {
            wheels.addView(minutePicker);
        }
        if (customListener != null) {
            customListener.customLayout(rootView);
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }

    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                hourPicker.getValue(), minutePicker.getValue(), 0);
        picked.set(Calendar.MILLISECOND, 0);
        if (startDate != null && picked.before(startDate)) {
            picked = (Calendar) startDate.clone();
        }
        if (endDate != null && picked.after(endDate)) {
            picked = (Calendar) endDate.clone();
        }
        Date date = picked.getTime();
        if (listener != null) {
            listener.onTimeSelect(date, rootView);
        }
    }
}
