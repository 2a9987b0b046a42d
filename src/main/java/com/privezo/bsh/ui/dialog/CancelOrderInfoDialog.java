/*
 * Shows a one-message dialog in the two-button layout: the message is set and the cancel button
 * hidden, so only the confirm button remains. Back and outside taps are turned off, so that button
 * is how the user closes it and reaches the listener.
 */
package com.privezo.bsh.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.R;

/**
 * Tells that the cancelling of a paid order waits for the store's review; "确定" closes it and
 * tells the listener.
 */
public class CancelOrderInfoDialog extends DialogFragment {
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_logout_cancel)
    TextView tvCancel;
    private OnClickOkListener onClickOkListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_btn);
        dialog.setCanceledOnTouchOutside(false);
        // Back is blocked through the fragment, because a DialogFragment sets its dialog's
        // cancelable state itself.
        setCancelable(false);
        // Bound to the dialog after setContentView, so the views exist.
        ButterKnife.bind(this, dialog);
        tvMessage.setText("取消申请已提交，请等待商家审核");
        // GONE also removes the cancel button's space from the layout.
        tvCancel.setVisibility(View.GONE);
        return dialog;
    }

    @OnClick(R.id.tv_logout_confirm)
    public void onViewClicked() {
        // The dialog is dismissed before the listener runs.
        dismiss();
        if (onClickOkListener != null) onClickOkListener.OnClickOk();
    }

    public interface OnClickOkListener {
        void OnClickOk();
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }
}
