package com.privezo.bsh.ui.adapter;

import android.content.Context;

import com.privezo.bsh.entity.resbean.PerOrderBean;

import java.util.List;

/**
 * Goods of the older checkout screen: one group per store, its cart lines as children, as in
 * MakeOrderAdapterV2.
 */
public class MakeOrderAdapter extends MakeOrderAdapterV2 {

    public MakeOrderAdapter(Context context, List<PerOrderBean.DataBean.CheckOrderModelsBean> data) {
        super(context, data);
    }

    public interface OnItemClickListener extends MakeOrderAdapterV2.OnItemClickListener {
    }
}
