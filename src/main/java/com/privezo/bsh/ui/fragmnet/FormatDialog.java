/*
 * A bottom, full-width dialog for choosing how many units of one item to exchange for points.
 * onCreate reads a GoodsInfoBean from the "GoodBean" argument, and onActivityCreated fills in the
 * image, the point price and an optional purchase limit. The add and remove buttons change
 * currentNumber, keeping it between 1 and the limit amount when the item is limited. Confirm
 * stores the quantity on the item and posts it with code 4012, and close posts code 4011. Both
 * then dismiss the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class FormatDialog extends DialogFragment {


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_limit)
    TextView tvLimit;

    private GoodsInfoBean.DataBean dataBean;
    /**
     * Chosen quantity; it starts at 1, never drops below 1, and cannot pass getLimitAmount() while
     * isLimit() is true.
     */
    private int currentNumber =1 ;

    private GoodsInfoBean infoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the dialog is shown; the bean is read from the "GoodBean"
        // key.
        infoBean = (GoodsInfoBean) getArguments().getSerializable("GoodBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists at this point, and the returned base view leaves the content
        // to the layout set in onCreateDialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.draw_black_transparent_half);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_format);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Docks the window to the bottom at full width.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        // Views live in the dialog's content view, so they are bound against the dialog.
        ButterKnife.bind(this, dialog);
        return dialog;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no bean in the arguments, the views keep their layout defaults and dataBean stays
        // null.
        if (null == infoBean) {
            return;
        }
        dataBean = infoBean.getData();

        GlideApp.with(App.getContext())
                .load(dataBean.getThumbnail())
                .placeholder(R.mipmap.default_pic)
                .fitCenter()
                .into(ivImage);
        // Shows the point price followed by a fixed unit suffix.
        tvIntegral.setText(dataBean.getExchangePoint() + "百豆");
        tvNumber.setText(""+currentNumber);
        if (dataBean.isLimit() ) {
            tvLimit.setVisibility(View.VISIBLE);
            tvLimit.setText("限购"+dataBean.getLimitAmount()+"件");
        } else {
            tvLimit.setVisibility(View.GONE);
        }



    }

    @Override
    public void onResume() {


        super.onResume();

    }

    @Override
    public void onDestroyView() {


        super.onDestroyView();

    }


    @OnClick({R.id.iv_close, R.id.tv_sure, R.id.iv_delete, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                EventBus.getDefault().post(new MessageEvent(4011, "关闭"));
                dismiss();
                break;
            case R.id.tv_sure:
                // The quantity is written to dataBean before posting infoBean.getData(), which is
                // where dataBean was read from.
                dataBean. setCheckNum(currentNumber);
                EventBus.getDefault().post(new MessageEvent(4012, infoBean.getData()));
                dismiss();
                break;
            case R.id.iv_delete:
                // Lowers the count only above 1; at 1 a toast is shown and the count stays 1.
                if(currentNumber  > 1){
                    currentNumber--;
                }else {
                    ToastUtils.showToast("已经不能再少了");

                }
                // The label is rewritten even when the count did not change.
                tvNumber.setText(""+currentNumber);
                break;
            case R.id.iv_add:
                if (dataBean.isLimit()) {
                    //限购
                    if (currentNumber < dataBean.getLimitAmount()) {
                        currentNumber++;
                    } else{
                        ToastUtils.showToast("该商品限购"+dataBean.getLimitAmount()+"件");
                    }
                } else {
                    // Items without a limit have no upper bound here.
                    currentNumber++;
                }
                tvNumber.setText(""+currentNumber);
                break;
        }
    }

}
