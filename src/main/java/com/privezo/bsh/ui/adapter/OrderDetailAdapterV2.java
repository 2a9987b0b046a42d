/*
 * Backs an ExpandableListView for one order's details. Each entry of the caller's list is a group
 * headed by its store's name, and that entry's order items are its children, with picture, name,
 * price and quantity. Data changes go through setData and clearData, which act on the caller's own
 * list. A tap on a child reports the item's product id to the listener, or 0 when the item has no
 * sku.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.OrderDetailBean;

import java.util.List;

/**
 * The goods of one order on its detail screen: the store as the group, the order lines as children.
 */
public class OrderDetailAdapterV2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Kept by reference, so additions and clears are seen by the caller; the list must not be
     * null.
     */
    private List<OrderDetailBean.DataBean> data;
    private OnItemClickListener onItemClickListener;

    public OrderDetailAdapterV2(Context context, List<OrderDetailBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<OrderDetailBean.DataBean> datas) {
        // Appends to what is already there; call clearData first to replace the contents. datas
        // must not be null.
        data.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OrderDetailBean.DataBean.OrderItemsBean> items = data.get(groupPosition).getOrderItems();
        // Entries without an item list show only their store header.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only asked for positions below getChildrenCount, so the item list is present here.
        return data.get(groupPosition).getOrderItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position ids are not stable, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A missing store shows a blank name. The text is reset on every call, so a recycled
        // header never keeps another store's name.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_store_item, parent, false);
        ((TextView) convertView.findViewById(R.id.tv_store)).setText(data.get(groupPosition).getStore() == null ? "" : data.get(groupPosition).getStore().getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_goods_item, parent, false);
            holder = new ChildViewHolder(convertView);
            // Tagging the holder lets recycled rows skip the ButterKnife lookups on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final OrderDetailBean.DataBean.OrderItemsBean item = data.get(groupPosition).getOrderItems().get(childPosition);
        holder.tvName.setText(item.getName());
        // Always shows a money price with the currency sign. Unlike the checkout list, there is no
        // points fallback here.
        holder.tvPrice.setText("￥" + item.getPrice());
        // The quantity gets an "x" prefix, so 2 shows as "x2".
        holder.tvNum.setText("x" + item.getQuantity());
        GlideApp.with(App.getContext()).load(item.getThumbnail()).placeholder(R.mipmap.default_pic).into(holder.ivPic);
        convertView.setOnClickListener(v -> {
            // Sends the product id of the item's sku, not the sku id. An item without a sku
            // reports 0.
            if (onItemClickListener != null) onItemClickListener.onGoodClick(item.getSku() == null ? 0 : item.getSku().getProductId());
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_num)
        TextView tvNum;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onShopClick(int shop_id);

        void onGoodClick(int good_id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
