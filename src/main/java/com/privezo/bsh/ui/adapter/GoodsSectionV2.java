/*
 * A Section for the sectioned RecyclerView adapter, with header and item layouts fixed in the
 * constructor. The library asks getContentItemsTotal for the item count. It creates the holders
 * through the two get*ViewHolder methods and binds the header title and each goods cell. Each cell
 * switches between a money price row and a points-only row depending on the price. A tap passes
 * the goods' id and values, as strings, to the listener.
 */
package com.privezo.bsh.ui.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

/**
 * One category of a shop or of the points mall: a full-width title row, then its goods as grid
 * cells (price, or points alone when the price is 0).
 */
public class GoodsSectionV2 extends Section {
    private String title;
    private List<GoodsBean.DataBean> list;
    private OnItemListener onItemListener;

    public GoodsSectionV2(String title, List<GoodsBean.DataBean> list, OnItemListener onItemListener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.layout_search_item)
                .headerResourceId(R.layout.layout_goods_section_header)
                .build());
        this.title = title;
        // A null list is treated as empty, so getContentItemsTotal returns 0.
        this.list = list == null ? new ArrayList<>() : list;
        this.onItemListener = onItemListener;
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final GoodsBean.DataBean bean = list.get(position);
        itemHolder.tvName.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        itemHolder.tvDesc.setText(TextUtils.isEmpty(bean.getCaption()) ? "" : bean.getCaption());
        // The points are cut to an int for display, so 15.8 shows as 15.
        int bd = (int) bean.getExchangePoint();
        // A price of 0 or less is treated as points only and shows the points row alone. For
        // example, price 0 with 200 points shows just 200. Price 9.9 with 20 points shows "9.9",
        // "+20百豆" and the struck-out market price.
        boolean pointsOnly = bean.getPrice() <= 0;
        itemHolder.llPrice.setVisibility(pointsOnly ? View.GONE : View.VISIBLE);
        itemHolder.llPriceMarket.setVisibility(pointsOnly ? View.GONE : View.VISIBLE);
        itemHolder.llBd.setVisibility(pointsOnly ? View.VISIBLE : View.GONE);
        itemHolder.tvBd.setText("" + bd);
        itemHolder.tvPrice.setText("" + bean.getPrice());
        // The points suffix after the price is empty when there are no points.
        itemHolder.tvPriceBd.setText(bd <= 0 ? "" : "+" + bd + "百豆");
        itemHolder.tvPriceMarket.setText("" + bean.getMarketPrice());
        // The market price is shown struck through.
        itemHolder.tvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only TICKET goods show the "卡券" badge. Its count text is always cleared.
        itemHolder.llCardType.setVisibility("TICKET".equals(bean.getType()) ? View.VISIBLE : View.GONE);
        itemHolder.tvCardType.setText("TICKET".equals(bean.getType()) ? "卡券" : "");
        itemHolder.tvCardTypeNum.setText("");
        GlideApp.with(App.getContext()).load(bean.getThumbnail()).placeholder(R.mipmap.default_pic).into(itemHolder.ivPic);
        holder.itemView.setOnClickListener(v -> {
            // The values reach the listener untruncated, as strings. For example, points 15.8 are
            // passed as "15.8" even though the cell shows 15.
            if (onItemListener != null)
                onItemListener.onItemClick(v, position, bean.getId(), "" + bean.getPrice(),
                        "" + bean.getExchangePoint(), "" + bean.getRewardPoint());
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * An empty or null title leaves the header blank.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((HeaderViewHolder) holder).tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.ll_card_type)
        LinearLayout llCardType;
        @BindView(R.id.tv_card_type)
        TextView tvCardType;
        @BindView(R.id.tv_card_type_num)
        TextView tvCardTypeNum;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.ll_price)
        LinearLayout llPrice;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_price_bd)
        TextView tvPriceBd;
        @BindView(R.id.ll_price_market)
        LinearLayout llPriceMarket;
        @BindView(R.id.tv_price_market)
        TextView tvPriceMarket;
        @BindView(R.id.ll_bd)
        LinearLayout llBd;
        @BindView(R.id.tv_bd)
        TextView tvBd;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gets the tapped goods' position within this section, its id, and its price, exchange points
     * and reward points as strings.
     */
    public interface OnItemListener {
        void onItemClick(View view, int position, int id, String price, String exchangePoint, String rewardPoint);
    }
}
