package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.privezo.bsh.App;
import com.privezo.bsh.utils.ScreenUtil;

/**
 * The points page's menu: the home menu's entries in one horizontal strip, five to a screen width.
 */
public class IntegralMenuAdapter extends HomeMenuAdapter {

    public IntegralMenuAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.getLayoutParams().width = ScreenUtil.getScreenWidth(App.getContext()) / 5;
        return holder;
    }
}
