/*
 * Binds one collected shop per row, showing its name and a circle-cropped logo. In the manager
 * mode kept by BaseManagerAdapter, a select icon appears only on shops that may be selected.
 */
package com.privezo.bsh.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.CollectShopBean;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.manageradapter.BaseManagerAdapter;

import java.util.List;

public class CollectShopAdapterV2 extends BaseManagerAdapter<CollectShopBean.DataBean, BaseViewHolder> {

    public CollectShopAdapterV2(@Nullable List<CollectShopBean.DataBean> data) {
        super(R.layout.layout_collect_shop_item_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectShopBean.DataBean item) {

        ImageView ivSelect = helper.getView(R.id.iv_select);
        //返回管理模式状态
        if (isManagerMode()) {
            //返回可否选择
            if (item.isCanSelect())
                //设置选择图标为可见
                ivSelect.setVisibility(View.VISIBLE);
            else
                //设置选择图标为消失
                ivSelect.setVisibility(View.INVISIBLE);
        } else
            //设置选择图标为隐藏
            ivSelect.setVisibility(View.GONE);

        //返回选择状态
        if (item.isSelect())
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        else
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);


        String name = item.getName();
        String logo = item.getLogo();
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivLogo = helper.getView(R.id.iv_image);

        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        // Loads with the application context, so the request follows the application's lifecycle
        // rather than this row's.
        GlideApp.with(App.getContext())
                .load(logo)
                .placeholder(R.mipmap.default_pic)
                .circleCrop()
                .into(ivLogo);

    }


    @Override
    protected void onItemCanNotSelect() {
        super.onItemCanNotSelect();

        ToastUtils.showToast("美店不能删除");
    }
}
