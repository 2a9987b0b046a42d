package com.privezo.bsh.ui.adapter;

import android.content.Context;

import com.privezo.bsh.entity.resbean.OrderDetailBean;

import java.util.List;

/**
 * Goods of the older order detail screen: the store as the group, the order lines as children, as
 * in OrderDetailAdapterV2.
 */
public class OrderDetailAdapter extends OrderDetailAdapterV2 {

    public OrderDetailAdapter(Context context, List<OrderDetailBean.DataBean> data) {
        super(context, data);
    }

    public interface OnItemClickListener extends OrderDetailAdapterV2.OnItemClickListener {
    }
}
