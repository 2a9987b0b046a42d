/*
 * Confirms an order paid only in points. The order bean passed under "orderBean" supplies the
 * points cost and the user's balance for display. The single confirm button posts an EventBus
 * message coded 2103 and closes the dialog. It extends the framework DialogFragment, not the
 * support one, so it must be shown through the framework FragmentManager.
 */
package com.privezo.bsh.ui.fragmnet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.PerOrderBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks to confirm a points-only order: the points it costs and the user's points; confirming
 * posts event 2103, on which the checkout screen creates the order.
 */
public class RedemptionDialog extends DialogFragment {
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_userPoint)
    TextView tvUserPoint;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_redemption);
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(this, dialog);
        PerOrderBean bean = (PerOrderBean) getArguments().getSerializable("orderBean");
        if (bean != null && bean.getData() != null) {
            // The exchange point value is cast to int, which drops any fraction: 120.7 shows as
            // "120百豆". A missing bean or data leaves the layout's own texts in place.
            tvPoint.setText((int) bean.getData().getExchangePoint() + "百豆");
            tvUserPoint.setText("当前可用百豆：" + bean.getData().getOwnerPoint());
        }
        return dialog;
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked(View view) {
        // The empty payload carries nothing; the code 2103 alone tells subscribers what was
        // confirmed.
        EventBus.getDefault().post(new MessageEvent<>(2103, ""));
        dismiss();
    }
}
