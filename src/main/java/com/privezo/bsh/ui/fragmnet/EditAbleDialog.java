/*
 * A small centered dialog with no title, holding an amount field and cancel and confirm buttons.
 * It reports its result over the default EventBus rather than through a callback: cancel posts
 * code 103 with "cancle", and confirm posts code 104 with the trimmed text of the field. Both
 * buttons then dismiss the dialog, so a receiver has to be registered on the default EventBus to
 * see the outcome.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EditAbleDialog extends DialogFragment   implements View.OnClickListener{


    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here because onCreateDialog runs first. The base onCreateView
        // is returned, so the visible content is the layout set in onCreateDialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.draw_black_transparent_half);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_able);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Views are bound against the dialog because the layout lives in the dialog's content
        // view, not in a fragment view.
        ButterKnife.bind(this, dialog);

        return dialog;

    }
    @Override
    public void onClick(View v) {


    }

    @OnClick({R.id.tv_cancle, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                EventBus.getDefault().post(new MessageEvent<String>(103, "cancle"));
                dismiss();
                break;
            case R.id.tv_sure:
                // The text is only trimmed and is not checked here, so an empty string can be
                // posted with code 104.
                EventBus.getDefault().post(new MessageEvent<String>(104, edtMoney.getText().toString().trim()));
                dismiss();
                break;
        }
    }

}
