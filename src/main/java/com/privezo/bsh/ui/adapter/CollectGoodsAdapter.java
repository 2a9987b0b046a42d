package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.privezo.bsh.entity.resbean.CollectGoodsBean;

import java.util.ArrayList;

/**
 * Collected goods of the older collection screen: the rows of CollectGoodsAdapterV2, never in
 * manager mode. A tap reports the goods id and price.
 */
public class CollectGoodsAdapter extends CollectGoodsAdapterV2 {

    public CollectGoodsAdapter(Context context) {
        super(new ArrayList<>());
    }

    public void clearData() {
        replaceData(new ArrayList<>());
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        setOnItemClickListener((adapter, view, position) -> {
            CollectGoodsBean.DataBean bean = getItem(position);
            mItemClickListener.onItemClick(view, "" + bean.getId(), "" + bean.getPrice());
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String goodId, String price);
    }
}
