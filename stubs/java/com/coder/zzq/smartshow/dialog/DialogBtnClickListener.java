package com.coder.zzq.smartshow.dialog;

import android.app.Dialog;

/** Stand-in for SmartShow's DialogBtnClickListener: a dialog button was tapped. */
public interface DialogBtnClickListener {
    void onBtnClick(Dialog dialog, int which, Object tag);
}
