/*
 * Every call of build() returns a picker backed by a Dialog. The library only uses a dialog after
 * isDialog(true). Otherwise it adds the picker to the activity's own decor view. Here isDialog
 * only chooses between a bottom sheet and a centred window.
 */
package com.bigkoo.pickerview.builder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder: a date/time picker built from the platform's
 * NumberPicker, one wheel per field that setType turns on (year, month, day, hour, minute, second),
 * calling back with the Date on submit. Divider settings are taken and not used.
 */
public class TimePickerBuilder {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private String cancelText = "取消", submitText = "确定";
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private int cancelColor = Color.GRAY, submitColor = Color.BLUE, titleBgColor = Color.LTGRAY, textColorCenter = Color.BLACK;
    private int buttonSizeSp = 17;
    private boolean outSideCancelable = true, dialogStyle;
    private Calendar date = Calendar.getInstance();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerBuilder setCancelText(String text) { cancelText = text; return this; }

    public TimePickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public TimePickerBuilder setSubmitText(String text) { submitText = text; return this; }

    public TimePickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public TimePickerBuilder setSubCalSize(int sizeSp) { buttonSizeSp = sizeSp; return this; }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

    public TimePickerBuilder setDate(Calendar date) { this.date = (Calendar) date.clone(); return this; }

    public TimePickerBuilder isDialog(boolean dialog) { dialogStyle = dialog; return this; }

    public TimePickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) { return this; }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) { return this; }

    /** The platform wheel has one text colour (from Android 10 on), the centre one. */
    public TimePickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    /**
     * The colour is taken and not used. In the library it sets the colour of the items away from
     * the centre line.
     */
    public TimePickerBuilder setTextColorOut(int color) { return this; }

    public TimePickerView build() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = button(cancelText, cancelColor), submit = button(submitText, submitColor);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        final NumberPicker[] wheels = new NumberPicker[6];
        final Calendar picked = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            NumberPicker w = wheels[i] = new NumberPicker(context);
            w.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int field = FIELDS[i], shift = field == Calendar.MONTH ? 1 : 0;
            final String label = labels[i];
            // Each value in the wheel carries its label, for example 2024年 or 3月. The library by
            // default shows the label once, beside the centre line.
            w.setFormatter(v -> v + label);
            w.setMinValue(field == Calendar.YEAR ? 1900 : picked.getActualMinimum(field) + shift);
            w.setMaxValue(field == Calendar.YEAR ? 2100 : picked.getMaximum(field) + shift);
            w.setValue(picked.get(field) + shift);
            if (Build.VERSION.SDK_INT >= 29) w.setTextColor(textColorCenter);
            w.setOnValueChangedListener((p, oldVal, newVal) -> {
                boolean monthChange = field == Calendar.YEAR || field == Calendar.MONTH;
                // From the 1st, so that a shorter month does not roll the date forward.
                if (monthChange) picked.set(Calendar.DAY_OF_MONTH, 1);
                picked.set(field, newVal - shift);
                if (monthChange) {
                    wheels[2].setMaxValue(picked.getActualMaximum(Calendar.DAY_OF_MONTH));
                    picked.set(Calendar.DAY_OF_MONTH, wheels[2].getValue());
                }
            });
            w.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            row.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[2].setMaxValue(picked.getActualMaximum(Calendar.DAY_OF_MONTH));
        root.addView(row);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onTimeSelect(picked.getTime(), v);
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null && !dialogStyle) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new TimePickerView(dialog);
    }

    private TextView button(String text, int color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSizeSp);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
