/*
 * Shows a cart as store groups with their goods as children, and keeps each tick in the beans
 * themselves. Every tick change goes through check: it sets the given goods, recomputes each
 * store's tick as the AND of its goods, redraws, and reports the changed ids and the new state.
 * notifyDataSetChanged is overridden so that every redraw also refreshes the outside "select all"
 * icon from the beans. The count buttons never edit a bean directly: changeCount passes the new
 * and old counts and a callback to the listener, and only that callback writes the count and
 * redraws. The constructor wires the outside select-all row, the order button and the delete
 * button.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.ShoppingCarDataBean;
import com.privezo.bsh.ui.activity.MakeOrderActivityV2;
import com.privezo.bsh.ui.fragmnet.CartFragment;
import com.privezo.bsh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart: one group per store, its lines as children. Ticking a line, a store or "select all"
 * changes the ticks here and hands the sku ids and the new state to the OnCheckListener; the count
 * buttons ask for a new quantity; the order button goes to checkout, the delete button hands on
 * the ticked ids.
 */
public class ShoppingCarAdapterV2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * A view of the hosting screen; it is updated on every notifyDataSetChanged, so it must be
     * given before any data arrives.
     */
    private ImageView ivSelectAll;
    /**
     * setData replaces this with the caller's list, not a copy, so the ticks set here are written
     * into the caller's beans.
     */
    private List<ShoppingCarDataBean.DatasBean> data = new ArrayList<>();
    private OnCheckListener onCheckListener;
    private OnDeleteListener onDeleteListener;
    private OnChangeCountListener onChangeCountListener;

    public ShoppingCarAdapterV2(Context context, LinearLayout llSelectAll, ImageView ivSelectAll, Button btnOrder, Button btnDelete) {
        this.context = context;
        this.ivSelectAll = ivSelectAll;
        // Toggles: if every line is ticked it unticks all, otherwise it ticks all; for example,
        // with 2 of 3 lines ticked, isAllSelect is false, so all 3 are ticked and reported.
        llSelectAll.setOnClickListener(v -> {
            boolean select = !isAllSelect();
            check(allGoods(), select);
        });
        btnOrder.setOnClickListener(v -> {
            // Checkout needs at least one ticked line; the checkout screen is started with no
            // extras.
            if (selectedIds().length == 0) {
                ToastUtils.showToast("请选择要结算的商品");
                return;
            }
            context.startActivity(new Intent(context, MakeOrderActivityV2.class));
        });
        btnDelete.setOnClickListener(v -> {
            // Passes the ticked ids, which may be an empty array; the listener decides what to do
            // with them.
            if (onDeleteListener != null) onDeleteListener.onDelete(selectedIds());
        });
    }

    public void setData(List<ShoppingCarDataBean.DatasBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The icon is set before the list redraws, and it is recomputed on every redraw, whether
        // from setData, check or a count change.
        ivSelectAll.setImageResource(isAllSelect() ? R.mipmap.icon_check_v2 : R.mipmap.icon_uncheck_v2);
        super.notifyDataSetChanged();
    }

    private boolean isAllSelect() {
        for (ShoppingCarDataBean.DatasBean.GoodsBean goods : allGoods()) if (!goods.isSelect()) return false;
        // The loop found no unticked line, so an empty cart returns false here and never shows as
        // all selected.
        return !data.isEmpty();
    }

    private List<ShoppingCarDataBean.DatasBean.GoodsBean> allGoods() {
        List<ShoppingCarDataBean.DatasBean.GoodsBean> all = new ArrayList<>();
        // Flattens in store order, then line order, so ids keep that order too.
        for (ShoppingCarDataBean.DatasBean store : data) all.addAll(store.getGoods());
        return all;
    }

    private String[] selectedIds() {
        List<String> ids = new ArrayList<>();
        for (ShoppingCarDataBean.DatasBean.GoodsBean goods : allGoods()) if (goods.isSelect()) ids.add(goods.getGoods_id());
        return ids.toArray(new String[0]);
    }

    /**
     * Sets the ticks of these lines, recomputes the store ticks and reports the change.
     */
    private void check(List<ShoppingCarDataBean.DatasBean.GoodsBean> goodsList, boolean select) {
        // ids holds only the lines being changed, not every ticked line.
        String[] ids = new String[goodsList.size()];
        for (int i = 0; i < ids.length; i++) {
            goodsList.get(i).setSelect(select);
            ids[i] = goodsList.get(i).getGoods_id();
        }
        for (ShoppingCarDataBean.DatasBean store : data) {
            boolean all = true;
            // A store is ticked only if all its lines are: one ticked and one unticked line give
            // false, and a store with no lines gives true.
            for (ShoppingCarDataBean.DatasBean.GoodsBean goods : store.getGoods()) all &= goods.isSelect();
            store.setIsSelect_shop(all);
        }
        notifyDataSetChanged();
        // Nothing is reported when the changed list is empty, for example select-all on an empty
        // cart.
        if (onCheckListener != null && ids.length > 0) onCheckListener.onCheck(ids, select);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ShoppingCarDataBean.DatasBean.GoodsBean> goods = data.get(groupPosition).getGoods();
        // A store whose goods list is null has no children.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_store_item, parent, false);
        final ShoppingCarDataBean.DatasBean store = data.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_store)).setText(store.getStore_name());
        ImageView ivCheck = convertView.findViewById(R.id.iv_check);
        // layout_order_store_item is also used by RefundListAdapter, which leaves iv_check as the
        // layout sets it; here it is made visible.
        ivCheck.setVisibility(View.VISIBLE);
        ivCheck.setImageResource(store.getIsSelect_shop() ? R.mipmap.icon_check_v2 : R.mipmap.icon_uncheck_v2);
        // Sets all of the store's lines to the opposite of the store's tick: a partly ticked store
        // counts as unticked, so one tap ticks every line in it.
        ivCheck.setOnClickListener(v -> check(store.getGoods(), !store.getIsSelect_shop()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_cart_goods_item, parent, false);
            holder = new ChildViewHolder(convertView);
            // The holder is kept in the tag, so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final ShoppingCarDataBean.DatasBean.GoodsBean goods = data.get(groupPosition).getGoods().get(childPosition);
        holder.tvName.setText(goods.getGoods_name());
        holder.tvPrice.setText("￥" + goods.getGoods_price());
        // Points come as text and are parsed as a double, then truncated: "12.9" becomes 12 and
        // shows "+12百豆". Zero or below shows nothing, and text that is not a number throws
        // NumberFormatException during binding.
        int points = (int) Double.parseDouble(goods.getGoods_points());
        holder.tvBd.setText(points > 0 ? "+" + points + "百豆" : "");
        holder.tvNum.setText(goods.getGoods_num());
        holder.ivCheck.setImageResource(goods.isSelect() ? R.mipmap.icon_check_v2 : R.mipmap.icon_uncheck_v2);
        GlideApp.with(App.getContext()).load(goods.getGoods_image()).placeholder(R.mipmap.default_pic).into(holder.ivPic);
        // A one-line list, so a single line's tick goes through the same check path as a store or
        // select-all.
        List<ShoppingCarDataBean.DatasBean.GoodsBean> one = new ArrayList<>();
        one.add(goods);
        holder.ivCheck.setOnClickListener(v -> check(one, !goods.isSelect()));
        // The count is read when the row is bound; the callback in changeCount redraws, and that
        // rebinds the row with the new count. For example, 3 makes minus ask for 2 and plus ask
        // for 4.
        final int num = Integer.parseInt(goods.getGoods_num());
        holder.tvReduce.setOnClickListener(v -> {
            // The count never goes below 1 from here; a line is removed with the delete button
            // instead.
            if (num <= 1) ToastUtils.showToast("不能再减少了");
            else changeCount(goods, num - 1);
        });
        holder.tvAdd.setOnClickListener(v -> {
            // The cap applies only when isLimit is true: with a limit of "5", a count of 5 shows
            // the toast and a count of 4 asks for 5.
            if (goods.isLimit() && num >= Integer.parseInt(goods.getIsLimitCount()))
                ToastUtils.showToast("该商品限购" + goods.getIsLimitCount() + "件");
            else changeCount(goods, num + 1);
        });
        return convertView;
    }

    private void changeCount(final ShoppingCarDataBean.DatasBean.GoodsBean goods, int num) {
        // The old count is read before anything changes and is passed along with the new one.
        final String numOld = goods.getGoods_num();
        // With no listener set, a count tap does nothing.
        if (onChangeCountListener != null)
            onChangeCountListener.onChangeCount(goods.getGoods_id(), "" + num, numOld, () -> {
                // The bean changes only when the listener calls this callback, so a change it
                // never confirms leaves the old count on screen.
                goods.setGoods_num("" + num);
                notifyDataSetChanged();
            });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder {
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_bd)
        TextView tvBd;
        @BindView(R.id.tv_reduce)
        TextView tvReduce;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_add)
        TextView tvAdd;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnCheckListener {
        /**
         * goodsId holds only the lines whose tick just changed, and statues is their new state.
         */
        void onCheck(String[] goodsId, boolean statues);
    }

    public interface OnDeleteListener {
        void onDelete(String[] goodsId);
    }

    public interface OnChangeCountListener {
        void onChangeCount(String goodsId, String num, String numOld, CartFragment.OnUpdateListener onUpdateListener);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnChangeCountListener(OnChangeCountListener onChangeCountListener) {
        this.onChangeCountListener = onChangeCountListener;
    }
}
