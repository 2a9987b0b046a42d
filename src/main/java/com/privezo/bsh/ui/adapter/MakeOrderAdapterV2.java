/*
 * Backs an ExpandableListView for the order being placed. The caller's list of per-store checkout
 * models supplies the groups, and each model's cart items supply the children. Group views show
 * the store name; child views show the picture, name, price and quantity. A tap on a child passes
 * the item's sku id to the listener. Row ids are plain positions and not stable, so the list view
 * rebinds by position after each notifyDataSetChanged.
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
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.entity.resbean.ShopCarListBean;

import java.util.List;

/**
 * The goods of an order being placed: one group per store, its cart lines as children.
 */
public class MakeOrderAdapterV2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy. setData and clearData change that same list, so
     * the caller sees every change, and the list must not be null.
     */
    private List<PerOrderBean.DataBean.CheckOrderModelsBean> data;
    private OnItemClickListener onItemClickListener;

    public MakeOrderAdapterV2(Context context, List<PerOrderBean.DataBean.CheckOrderModelsBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<PerOrderBean.DataBean.CheckOrderModelsBean> datas) {
        // Appends rather than replaces: two stores shown plus one passed in gives three groups.
        // datas must not be null, since addAll is called on it directly.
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
        List<ShopCarListBean.DataBean.CartItemsBean> items = data.get(groupPosition).getCartItems();
        // A store without a cart item list counts as zero children, so its header still shows with
        // nothing under it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, so the item list is present here.
        return data.get(groupPosition).getCartItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids. That is why hasStableIds returns false: ids shift when groups
        // are added or removed.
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
        // Inflates only when no recycled header is given. The store name is set on every call,
        // because a recycled header still holds the previous store.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_store_item, parent, false);
        ((TextView) convertView.findViewById(R.id.tv_store)).setText(data.get(groupPosition).getStoreName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_goods_item, parent, false);
            holder = new ChildViewHolder(convertView);
            // The holder rides in the view tag so recycled rows skip the ButterKnife lookups. The
            // cast in the else branch relies on convertView having been made by this method.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final ShopCarListBean.DataBean.CartItemsBean item = data.get(groupPosition).getCartItems().get(childPosition);
        holder.tvName.setText(item.getSkuName());
        // A positive money price wins; otherwise the points cost is shown with its unit. For
        // example, price 0 and exchangePoint 300 gives "300百豆".
        holder.tvPrice.setText(item.getPrice() > 0 ? "￥" + item.getPrice() : item.getExchangePoint() + "百豆");
        holder.tvNum.setText("x" + item.getQuantity());
        GlideApp.with(App.getContext()).load(item.getThumbnail()).placeholder(R.mipmap.default_pic).into(holder.ivPic);
        // The listener is checked at tap time, so one set after the list appears still receives
        // clicks. The click reports the sku id, not the position.
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onGoodClick(item.getSkuId());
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
        void onShopClick(int shopId);

        void onGoodClick(int goodId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
