/*
 * Renders each address row for a BaseManagerAdapter: a selection icon that appears only in manager
 * mode, a default tag shown only for the default address, and the consignee, phone and full
 * address. Taps on the edit button are registered as child clicks through the base adapter.
 */
package com.privezo.bsh.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.weidgets.manageradapter.BaseManagerAdapter;

import java.util.List;

public class AddressAdapterV2 extends BaseManagerAdapter<AddressBean.DataBean, BaseViewHolder> {


    public AddressAdapterV2(@Nullable List<AddressBean.DataBean> data) {
        super(R.layout.layout_address_item_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.DataBean item) {
        ImageView ivSelect = helper.getView(R.id.iv_select);
        helper.addOnClickListener(R.id.tv_edit);
        // Visibility is set on every bind because holders are recycled, so a row must not keep the
        // state of the item it showed before.
        if (isManagerMode()) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        // The checked icon follows the item even while hidden, so the right state shows as soon as
        // manager mode turns on.
        if (item.isSelect()) {
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }


        TextView tvDefault = helper.getView(R.id.tv_default);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPhone = helper.getView(R.id.tv_phone);
        TextView tvAddress = helper.getView(R.id.tv_address);

        if (item.isDefault()) {
            tvDefault.setVisibility(View.VISIBLE);
        } else {
            tvDefault.setVisibility(View.GONE);
        }

        String name = item.getConsignee();
        String phone = item.getPhone();
        // The area name comes straight before the street address, with no separator.
        String address = item.getAreaName() + item.getAddress();

        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        tvPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        tvAddress.setText(TextUtils.isEmpty(address) ? "" : address);
    }
}
