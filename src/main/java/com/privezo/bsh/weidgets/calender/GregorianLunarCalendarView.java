/*
 * Shows a date picker made of three side-by-side number wheels for year, month and day, and
 * returns the picked date as a Calendar. The year and month wheels call back into the view, and
 * each change recomputes how many days the day wheel may show. init must be called to start on
 * today. Until then the wheels sit at their minimums and the day wheel allows 31. getCalendarData
 * reads all three wheels at the moment it is called.
 */
package com.privezo.bsh.weidgets.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 公历日期选择器：年、月、日三个滚轮，日的范围随年月变化
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * Bounds of the year wheel; init's year is clamped into this range by NumberPicker.setValue.
     */
    private static final int MIN_YEAR = 1901, MAX_YEAR = 2100;
    private final NumberPicker yearPicker, monthPicker, dayPicker;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The wheels are added left to right in this order, so the layout reads year, month, day;
        // the day wheel starts at 1..31 until updateDays narrows it.
        yearPicker = addPicker(MIN_YEAR, MAX_YEAR);
        monthPicker = addPicker(1, 12);
        dayPicker = addPicker(1, 31);
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        // A zero width with weight 1 gives each of the three wheels an equal share of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 显示今天的日期
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();
        // NumberPicker.setValue does not fire onValueChange, which is why updateDays is called by
        // hand below.
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range must be narrowed before the day is set, or a day past the old maximum
        // would be clamped wrongly.
        updateDays();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // Clearing first leaves only year, month and day 1 set, so no leftover time or day fields
        // from now affect the month used.
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Shrinking the maximum clamps the current day. For example, 31 January followed by a move
        // to February 2023 leaves the day at 28.
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only the year and month decide the month length, so a day change needs no recount.
        if (picker != dayPicker) updateDays();
    }

    public CalendarData getCalendarData() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, hence the minus one; clear() leaves the time at
        // midnight.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return new CalendarData(calendar);
    }

    /**
     * 选中的日期
     */
    public static class CalendarData {
        /**
         * Holds the Calendar it is given; getCalendar returns that same object, so changes made by
         * a caller show through.
         */
        private final Calendar calendar;

        public CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
