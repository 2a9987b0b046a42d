package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.coder.zzq.smartshow.dialog.creator.type.impl.DialogCreatorFactory;

/** Stand-in for SmartShow's SmartDialog: shows the creator's dialog, kept for later shows with reuse(true). */
public class SmartDialog {
    private final DialogCreatorFactory.EnsureDialogCreator creator;
    private boolean reuse;
    private Dialog dialog;

    private SmartDialog(DialogCreatorFactory.EnsureDialogCreator creator) {
        this.creator = creator;
    }

    public static SmartDialog newInstance(DialogCreatorFactory.EnsureDialogCreator creator) {
        return new SmartDialog(creator);
    }

    public SmartDialog reuse(boolean reuse) {
        this.reuse = reuse;
        return this;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null || !reuse) dialog = creator.create(activity);
        dialog.show();
    }
}
