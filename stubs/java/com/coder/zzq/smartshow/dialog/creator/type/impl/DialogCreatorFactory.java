package com.coder.zzq.smartshow.dialog.creator.type.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;

import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;

/** Stand-in for SmartShow's DialogCreatorFactory: builds a confirm dialog (message, confirm and cancel buttons). */
public final class DialogCreatorFactory {
    public static EnsureDialogCreator ensure() {
        return new EnsureDialogCreator();
    }

    public static class EnsureDialogCreator {
        private CharSequence message;
        private String confirmText, cancelText;
        private DialogBtnClickListener confirmListener, cancelListener;
        private Integer cancelColor;
        private float cancelSizeSp;
        private boolean cancelBold;

        public EnsureDialogCreator message(CharSequence message) {
            this.message = message;
            return this;
        }

        public EnsureDialogCreator confirmBtn(String text, DialogBtnClickListener listener) {
            confirmText = text;
            confirmListener = listener;
            return this;
        }

        public EnsureDialogCreator cancelBtn(String text, DialogBtnClickListener listener) {
            cancelText = text;
            cancelListener = listener;
            return this;
        }

        public EnsureDialogCreator cancelBtnTextStyle(int color, float sizeSp, boolean bold) {
            cancelColor = color;
            cancelSizeSp = sizeSp;
            cancelBold = bold;
            return this;
        }

        public Dialog create(Activity activity) {
            final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
            if (confirmText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, (d, which) -> {
                if (confirmListener != null) confirmListener.onBtnClick(dialog, which, null);
            });
            if (cancelText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (d, which) -> {
                if (cancelListener != null) cancelListener.onBtnClick(dialog, which, null);
            });
            dialog.setOnShowListener(d -> {
                Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (cancel == null || cancelColor == null) return;
                cancel.setTextColor(cancelColor);
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelSizeSp);
                cancel.setTypeface(null, cancelBold ? Typeface.BOLD : Typeface.NORMAL);
            });
            return dialog;
        }
    }
}
