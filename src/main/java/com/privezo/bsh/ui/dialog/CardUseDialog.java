/*
 * A confirm dialog for using a coupon card: it shows a fixed question in a two-button layout, and
 * it calls the registered listener only when the confirm button is tapped.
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
 * Asks before a card is used; only "确定" reaches the listener.
 */
public class CardUseDialog extends DialogFragment {
    @BindView(R.id.tv_message)
    TextView tvMessage;
    private OnClickOkListener onClickOkListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_btn);
        ButterKnife.bind(this, dialog);
        tvMessage.setText("确定使用该卡券吗？");
        return dialog;
    }

    /**
     * Both buttons dismiss first. The listener runs only for the confirm id, so with no listener
     * set, confirm just closes the dialog like cancel.
     */
    @OnClick({R.id.tv_logout_confirm, R.id.tv_logout_cancel})
    public void onViewClicked(View view) {
        dismiss();
        if (view.getId() == R.id.tv_logout_confirm && onClickOkListener != null) {
            onClickOkListener.onClickOk();
        }
    }

    public interface OnClickOkListener {
        void onClickOk();
    }

    /**
     * The listener is kept only in this field, so a fragment instance recreated by the system has
     * none until it is set again.
     */
    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }
}
