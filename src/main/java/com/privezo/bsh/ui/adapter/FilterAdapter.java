/*
 * Shows the search screen's sort choices through BaseQuickAdapter's convert. Selection is read
 * from each FilterBean's isSelect flag, so the caller changes the flags and refreshes the adapter.
 */
package com.privezo.bsh.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privezo.bsh.entity.resbean.FilterBean;
import com.privezo.bsh.R;

import java.util.List;

/**
 * Sort choices of the search screen's pop-up; the selected one is red and ticked.
 */
public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

    public FilterAdapter(int layoutResId, @Nullable List<FilterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        // Colour and tick are both set on every bind from the same flag, so a recycled row never
        // keeps the look of another choice.
        tvTitle.setTextColor(item.isSelect() ? Color.parseColor("#FF2D55") : Color.parseColor("#333333"));
        helper.getView(R.id.iv_select).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
    }
}
