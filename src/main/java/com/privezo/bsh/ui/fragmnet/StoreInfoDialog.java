/*
 * Asks the user to confirm binding a scanned store. onCreate reads the StoreInfoBean argument, and
 * onCreateDialog builds a full-width centred dialog and binds the views to it. onActivityCreated
 * then fills in the logo, name, address and phone. Bind posts event 1014 with the store id, which
 * ShopFragmentV2 handles, and cancel only dismisses.
 */
package com.privezo.bsh.ui.fragmnet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.StoreInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺绑定dialog
 */

public class StoreInfoDialog extends DialogFragment {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    private StoreInfoBean infoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set. A missing bean stays null and leaves the views empty.
        infoBean = (StoreInfoBean) getArguments().getSerializable("StoreInfoBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The dialog is created before this runs, so getDialog() is available for the
        // half-transparent background.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.draw_black_transparent_half);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_store_info);
        //点击外部可关闭
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog spans the full window width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
        // Binding after setContentView lets ButterKnife find the views inside the dialog's
        // content.
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a bean the dialog opens with the layout's empty views.
        if (infoBean == null) {
            return;
        }
        StoreInfoBean.DataBean dataBean = infoBean.getData();

        GlideApp.with(App.getContext())
                .load(dataBean.getLogo())
                .placeholder(R.mipmap.default_pic)
                .fitCenter()
                .into(ivImage);

        tvName.setText(dataBean.getName());
        // Labels are prefixed. A null address or phone shows as the text "null" after the prefix.
        tvAddress.setText("地址：" + dataBean.getAddress());
        tvPhone.setText("电话：" + dataBean.getPhone());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @OnClick({R.id.tv_cancle, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            // The id is posted as a String, e.g. 7 becomes "7". With no bean nothing is posted,
            // but the dialog still closes.
            case R.id.tv_bind:
                //分发消息，更新界面
                if (infoBean != null)
                    EventBus.getDefault().post(new MessageEvent<String>(1014
                            , "" + infoBean.getData().getId()));
                dismiss();
                break;
        }
    }
}
