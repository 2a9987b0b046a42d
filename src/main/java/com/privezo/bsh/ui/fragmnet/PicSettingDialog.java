/*
 * Opens a bottom-anchored, full-width dialog with three text options. Each option posts a
 * MessageEvent to EventBus: code 101 with "photo", 102 with "camera", or 103 with "cancle". The
 * content view is set in onCreateDialog and ButterKnife binds against the dialog there. No click
 * handler here dismisses the dialog.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择图片渠道
 */

public class PicSettingDialog extends DialogFragment implements View.OnClickListener {


    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The dialog from onCreateDialog already exists when this runs, so its window can take the
        // half-transparent background here.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.draw_black_transparent_half);

        // The base DialogFragment returns null, so the dialog's own content view from
        // onCreateDialog is what shows.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        //没有标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picsetting);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗体
        window.setAttributes(lp);
        // Binding to the dialog rather than a view finds the three TextViews in the dialog's
        // content view.
        ButterKnife.bind(this, dialog);
        return dialog;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.tv_photo, R.id.tv_camera, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_photo:
                EventBus.getDefault().post(new MessageEvent<>(101, "photo"));
                break;
            case R.id.tv_camera:
                EventBus.getDefault().post(new MessageEvent<>(102, "camera"));
                break;
            case R.id.tv_cancle:
                EventBus.getDefault().post(new MessageEvent<>(103, "cancle"));
                break;
        }
    }
}
