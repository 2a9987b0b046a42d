/*
 * Update prompt built on the framework DialogFragment. The "isForce" argument decides, on each
 * resume, whether the prompt can be closed by an outside touch and whether the cancel button
 * shows. The buttons only post MessageEvent code 1 (cancel) or 2 (confirm) and never dismiss the
 * dialog, so any reaction, including closing it, happens in event subscribers.
 */
package com.privezo.bsh.ui.fragmnet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    /**
     * Kept so onResume can change its outside-touch behaviour.
     */
    private Dialog dialog;

    private String isForce;

    private static final String FORCE_UPDATE = "true";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.draw_black_transparent_half);
        // Needs arguments. A missing "isForce" gives null, which counts as not forced.
        isForce = getArguments().getString("isForce");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the exact string "true" forces the update, so "TRUE" does not. In the forced case
        // outside touches don't close the dialog and the cancel button is gone.
        if (FORCE_UPDATE.equals(isForce)){
            dialog.setCanceledOnTouchOutside(false);
            btnCancle.setVisibility(View.GONE);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            btnCancle.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.btn_cancle, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                EventBus.getDefault().post(new MessageEvent<String>(1, "cancle"));
                break;
            case R.id.btn_ok:
                EventBus.getDefault().post(new MessageEvent<String>(2, "sure"));
                break;
        }
    }
}
