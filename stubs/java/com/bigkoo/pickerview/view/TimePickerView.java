package com.bigkoo.pickerview.view;

import android.app.Dialog;

/** Stand-in for Android-PickerView's TimePickerView: the picker that TimePickerBuilder built. */
public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
