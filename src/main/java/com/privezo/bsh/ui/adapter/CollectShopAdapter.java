package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.privezo.bsh.entity.resbean.CollectShopBean;

import java.util.ArrayList;

/**
 * Collected shops of the older collection screen: the rows of CollectShopAdapterV2, never in
 * manager mode. A tap reports the shop's id.
 */
public class CollectShopAdapter extends CollectShopAdapterV2 {

    public CollectShopAdapter(Context context) {
        super(new ArrayList<>());
    }

    public void clear() {
        replaceData(new ArrayList<>());
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        setOnItemClickListener((adapter, view, position) -> {
            CollectShopBean.DataBean bean = getItem(position);
            mItemClickListener.onItemClick(view, "" + bean.getId());
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String storeId);
    }
}
