// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.TimePickerView: a dialog with a DatePicker
// (when the type shows year, month or day) and a TimePicker (when it shows hour or minute), limited to
// the years given to setRange; confirm reports the chosen moment (unshown fields and seconds are 0).
// The DatePicker lays out its own rows, so the line spacing multiplier changes nothing here.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        boolean[] type = builder.type;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (builder.startYear > 0) {
                Calendar min = Calendar.getInstance();
                min.clear();
                min.set(builder.startYear, Calendar.JANUARY, 1);
                datePicker.setMinDate(min.getTimeInMillis());
            }
            if (builder.endYear > 0) {
                Calendar max = Calendar.getInstance();
                max.clear();
                max.set(builder.endYear, Calendar.DECEMBER, 31, 23, 59, 59);
                datePicker.setMaxDate(max.getTimeInMillis());
            }
            column.addView(datePicker);
        } else {
            datePicker = null;
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            column.addView(timePicker);
        } else {
            timePicker = null;
        }
        contentContainer.addView(column);
        setDate(Calendar.getInstance());
    }

    /** The moment the pickers open on, moved into the range when outside it. */
    public void setDate(Calendar date) {
        if (datePicker != null) {
            Calendar day = (Calendar) date.clone();
            day.setTimeInMillis(Math.max(datePicker.getMinDate(), Math.min(datePicker.getMaxDate(), day.getTimeInMillis())));
            datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(date.get(Calendar.MINUTE));
        }
    }

    @Override
    protected void onSubmit(View v) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        if (datePicker != null) {
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (timePicker != null) {
            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            chosen.set(Calendar.MINUTE, timePicker.getMinute());
        }
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private int startYear;
        private int endYear;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The first and last selectable years. */
        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
