/*
 * Shows the home page advert as a borderless dialog. The picture address comes from the fragment
 * arguments and Glide loads it with a placeholder. A tap on the picture calls the listener and
 * then closes the dialog, while the close button only dismisses it.
 */
package com.privezo.bsh.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;

/**
 * The home page's advert: its picture (argument "pic"); a tap on it goes to the listener, the
 * close button only closes.
 */
public class HomeAdvertiseDialog extends DialogFragment {
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    private OnClickAdvertiseListener onClickAdvertiseListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_advertise);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, dialog);
        // The fragment must be created with arguments that carry the picture address under "pic".
        // The application context ties the load to the app's lifecycle rather than the dialog's.
        GlideApp.with(App.getContext()).load(getArguments().getString("pic")).placeholder(R.mipmap.default_pic).into(ivPic);
        return dialog;
    }

    /**
     * Unlike CardUseDialog, the listener runs before dismiss, so it is called while the dialog is
     * still showing.
     */
    @OnClick({R.id.iv_pic, R.id.iv_close})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_pic && onClickAdvertiseListener != null) {
            onClickAdvertiseListener.onClickAdvertise();
        }
        dismiss();
    }

    public interface OnClickAdvertiseListener {
        void onClickAdvertise();
    }

    public void setOnClickAdvertiseListener(OnClickAdvertiseListener onClickAdvertiseListener) {
        this.onClickAdvertiseListener = onClickAdvertiseListener;
    }
}
