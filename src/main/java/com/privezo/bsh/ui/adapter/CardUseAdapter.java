/*
 * Lists one card's usage records. Callers fill it with clearData and addData. Each row shows the
 * card type name given at construction, or "使用" when it is empty, then the record time, and the
 * amount when money was paid.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CardUseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One card's usage records: the card's type name, the time and, when money was paid from it, the
 * amount.
 */
public class CardUseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same for every row, because one adapter serves one card.
     */
    private String cardType;
    private List<CardUseBean.DataBean.MemberTicketUsedListBean> dataList = new ArrayList<>();

    public CardUseAdapter(Context context, String cardType) {
        this.context = context;
        this.cardType = cardType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_card_use_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        CardUseBean.DataBean.MemberTicketUsedListBean bean = dataList.get(position);
        // Every row gets this same text, since the type belongs to the card and not to the record.
        mHolder.tvType.setText(TextUtils.isEmpty(cardType) ? "使用" : cardType);
        mHolder.tvTime.setText(TextUtils.isEmpty(bean.getCreatedDate()) ? "" : bean.getCreatedDate());
        // The amount shows only when it is above 0: 25.0 becomes "-￥25.0". Zero leaves the text
        // blank, and because it is set on every bind, a recycled row never keeps an old amount.
        mHolder.tvMoney.setText(bean.getPayMoney() > 0 ? "-￥" + bean.getPayMoney() : "");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Empties the list before a fresh first page, so later addData calls append to nothing.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<CardUseBean.DataBean.MemberTicketUsedListBean> beans) {
        // Appends to the existing records. A null page adds nothing but still refreshes.
        if (beans != null) dataList.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
