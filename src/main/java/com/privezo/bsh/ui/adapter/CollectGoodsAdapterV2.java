/*
 * Binds one collected goods item per row, in a list that can switch into a manager mode kept by
 * BaseManagerAdapter. convert shows the select icon only in that mode and draws it checked or
 * unchecked from the item's flag. It then fills the name, caption and a rounded picture, and picks
 * one of two price layouts based on the price. When the item cannot be bought, every text and
 * price view is greyed out.
 */
package com.privezo.bsh.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.CollectGoodsBean;
import com.privezo.bsh.utils.MoneyTextUtil;
import com.privezo.bsh.weidgets.GlideRoundTransform;
import com.privezo.bsh.weidgets.manageradapter.BaseManagerAdapter;

import java.util.List;

public class CollectGoodsAdapterV2 extends BaseManagerAdapter<CollectGoodsBean.DataBean,BaseViewHolder> {

    public CollectGoodsAdapterV2(@Nullable List<CollectGoodsBean.DataBean> data) {
        super(R.layout.layout_collect_goods_item_v2, data);
    }

    /**
     * Each visibility, name, caption and colour is set on every bind, so a recycled row keeps none
     * of these from its previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, CollectGoodsBean.DataBean item) {

        //选择图标
        ImageView ivSelect = helper.getView(R.id.iv_select);
        //返回管理模式状态
        if (isManagerMode())
            ivSelect.setVisibility(View.VISIBLE);
        else
            ivSelect.setVisibility(View.GONE);

        //返回选择状态
        if (item.isSelect())
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        else
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);

        ImageView ivPic = helper.getView(R.id.iv_pic);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDesc = helper.getView(R.id.tv_desc);


        String logo = item.getImageUrl();
        String name = item.getName();
        double price = item.getPrice();
        double marketPrice = item.getMarketPrice();
        int exchangePoint = item.getExchangePoint();
        String desc = item.getCaption();

        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        tvDesc.setText(TextUtils.isEmpty(desc)? "" : desc);

        // The picture is centre-cropped and rounded with GlideRoundTransform(24, 0), with
        // default_pic shown while it loads.
        GlideApp.with(ivPic)
                .load(logo)
                .centerCrop()
                .transform(new GlideRoundTransform(24, 0))
                .placeholder(R.mipmap.default_pic)
                .into(ivPic);


        // 状态相关
        ImageView ivSoldOut = helper.getView(R.id.iv_sold_out);
        //xx
        LinearLayout llMarketPrice = helper.getView(R.id.ll_price_market);
        TextView tvMarketPrice = helper.getView(R.id.tv_price_market);
        TextView tvMarketPriceLeft = helper.getView(R.id.tv_price_market_left);
        //xx+xx百豆
        LinearLayout llPrice = helper.getView(R.id.ll_price);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvPriceLeft = helper.getView(R.id.tv_price_left);
        TextView tvPriceBd = helper.getView(R.id.tv_price_bd);
        //xx 百豆
        LinearLayout llBd = helper.getView(R.id.ll_bd);
        TextView tvBd = helper.getView(R.id.tv_bd);
        TextView tvBd1 = helper.getView(R.id.tv_bd_1);
        ImageView ivBgBd = helper.getView(R.id.bg_bd);

        // Example: price 0 with 300 points shows only the points layout, reading "300". Price
        // 19.9, market price 29.9 and 50 points show "29.9" struck through, "19.9" and "+50百豆".
        // Views in the hidden layout keep whatever text they had before.
        if (price <= 0) {
            tvBd.setText(exchangePoint + "");
            llMarketPrice.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
            llBd.setVisibility(View.VISIBLE);
        } else {
            tvMarketPrice.setText(marketPrice + "");
            tvPrice.setText(price + "");
            // With zero points tvPriceBd is cleared, so a recycled row drops the last row's points.
            tvPriceBd.setText(exchangePoint > 0 ? "+" + exchangePoint + "百豆" : "");
            llMarketPrice.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.VISIBLE);
            llBd.setVisibility(View.GONE);
        }

        // Runs on tvPrice in both branches, even when its layout is hidden.
        MoneyTextUtil.setMoney(tvPrice);

        /** 市场价添加划线 */
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through flag is set on every bind, whichever layout is visible, and
        // invalidate redraws the view with it.
        tvMarketPrice.invalidate();


        int normalTitleColor;
        int normalColor;
        int normalPriceColor;
        boolean isMarketable = item.isIsMarketable();
        // Sold-out items keep the same views but show the sold-out badge, one grey for all text,
        // and the grey bean background. Buyable items hide the badge and restore the dark title,
        // the grey caption and the red price colours.
        if (isMarketable) {
            /** 可购 */
            ivSoldOut.setVisibility(View.GONE);
            normalTitleColor = Color.parseColor("#ff333333");
            normalColor = Color.parseColor("#ffc7c7cc");
            normalPriceColor = Color.parseColor("#ffff2d55");
            tvName.setTextColor(normalTitleColor);
            tvDesc.setTextColor(normalColor);
            tvMarketPrice.setTextColor(normalColor);
            tvMarketPriceLeft.setTextColor(normalColor);
            tvPrice.setTextColor(normalPriceColor);
            tvPriceLeft.setTextColor(normalPriceColor);
            tvPriceBd.setTextColor(normalPriceColor);
            tvBd.setTextColor(normalPriceColor);
            tvBd1.setTextColor(normalPriceColor);
            ivBgBd.setImageResource(R.mipmap.bd_icon_list);
        } else {
            /** 不可购 */
            ivSoldOut.setVisibility(View.VISIBLE);
            normalColor = Color.parseColor("#ffc7c7cc");
            tvName.setTextColor(normalColor);
            tvDesc.setTextColor(normalColor);
            tvMarketPrice.setTextColor(normalColor);
            tvMarketPriceLeft.setTextColor(normalColor);
            tvPrice.setTextColor(normalColor);
            tvPriceLeft.setTextColor(normalColor);
            tvPriceBd.setTextColor(normalColor);
            tvBd.setTextColor(normalColor);
            tvBd1.setTextColor(normalColor);
            ivBgBd.setImageResource(R.mipmap.bd_icon_list_grey);
        }

    }

}
