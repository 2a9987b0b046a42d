/*
 * Drives the paged order list in an ExpandableListView. Orders come in through setData, which
 * appends to the caller's list, and getData hands that same list back. Group views map the order's
 * status code to a label, with expiry taking precedence. Child views bind each order line, and
 * only the last child of a group shows the footer with the total and the action buttons. Those
 * buttons are chosen from the order's type, status, expiry and review flag. Every action goes out
 * through the single listener with the order's sn, id or first line, plus the group position where
 * the caller may refresh that group.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.OrderBean;

import java.util.List;

/**
 * The order list: each order is a group (store and status), its lines are the children, and the
 * last line carries the total and the buttons that the order's type and status allow.
 */
public class OrderListAdapterV2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference and returned by getData, so changes through either side act on the same
     * list.
     */
    private List<OrderBean.DataBean.OrdersBean> data;
    private OnItemClickListener onItemClickListener;

    public OrderListAdapterV2(Context context, List<OrderBean.DataBean.OrdersBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Appends a page; callers clear first when they start again from page 1.
     */
    public void setData(List<OrderBean.DataBean.OrdersBean> datas) {
        data.addAll(datas);
        notifyDataSetChanged();
    }

    public List<OrderBean.DataBean.OrdersBean> getData() {
        // Returns the live list, not a copy. Editing it without calling notifyDataSetChanged
        // leaves the view stale.
        return data;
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
        List<OrderBean.DataBean.OrdersBean.OrderItemsBean> items = data.get(groupPosition).getOrderItems();
        // Orders without an item list have no children, so their footer and buttons never appear.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getOrderItems().get(childPosition);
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
        // Expiry overrides the status label: an expired order shows the expired text whatever its
        // status.
        OrderBean.DataBean.OrdersBean order = data.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_store)).setText(order.getStoreName());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(order.isHasExpired() ? "订单过期" : statusName(order.getStatus()));
        return convertView;
    }

    /**
     * Maps server status codes to labels. A null code, or any code not listed, gives an empty
     * label rather than the raw code.
     */
    private static String statusName(String status) {
        if (status == null) return "";
        switch (status) {
            case "PENDING_PAYMENT": return "待付款";
            case "PENDING_REVIEW": return "审核中";
            case "PENDING_SHIPMENT": return "待发货";
            case "SHIPPED": return "待收货";
            case "RECEIVED": return "已收货";
            case "COMPLETED": return "交易完成";
            case "FAILED": return "交易失败";
            case "CANCELED": return "已取消";
            case "DENIED": return "商家拒绝";
            default: return "";
        }
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_goods_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The whole order is captured for the click handlers, because the footer acts on the order
        // rather than on this line.
        final OrderBean.DataBean.OrdersBean order = data.get(groupPosition);
        OrderBean.DataBean.OrdersBean.OrderItemsBean item = order.getOrderItems().get(childPosition);
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText("￥" + item.getPrice());
        holder.tvNum.setText("x" + item.getQuantity());
        GlideApp.with(App.getContext()).load(item.getThumbnail()).placeholder(R.mipmap.default_pic).into(holder.ivPic);
        // Tapping any goods line opens the order by its sn, the same as the check-order button.
        holder.llGoods.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onCheckOrder(order.getSn(), groupPosition);
        });
        // Set on every bind, because a recycled child may have been a last child before and would
        // otherwise keep its footer.
        holder.llBottom.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        if (isLastChild) {
            String status = order.getStatus();
            // Received and completed both count as received for the card and comment buttons.
            boolean received = "RECEIVED".equals(status) || "COMPLETED".equals(status);
            boolean ticket = "TICKET".equals(order.getType());
            // General means neither a ticket nor an exchange order; a null type counts as general.
            boolean general = !ticket && !"EXCHANGE".equals(order.getType());
            // For example, quantity 3 and amount 60 fill the count and total text with 3 and ￥60.
            holder.tvTotal.setText("共" + order.getQuantity() + "件商品 合计：￥" + order.getAmount());
            // After-sale needs a general, unexpired order that is shipped, received or completed.
            // A general SHIPPED order that has not expired shows it; the same order once expired
            // does not.
            holder.tvAfterSale.setVisibility(general && !order.isHasExpired() && (received || "SHIPPED".equals(status)) ? View.VISIBLE : View.GONE);
            // The card button appears only for ticket orders that are received or completed.
            holder.tvCard.setVisibility(ticket && received ? View.VISIBLE : View.GONE);
            // The view-review and write-review buttons never both show. A reviewed order shows
            // only view-review, an unreviewed one shows write-review only once received, and a
            // shipped unreviewed order shows neither.
            holder.tvReview.setVisibility(order.isIsReviewed() ? View.VISIBLE : View.GONE);
            holder.tvComment.setVisibility(!order.isIsReviewed() && received ? View.VISIBLE : View.GONE);
            // The review and comment buttons act on the first line alone. The group has at least
            // one line here, because this is its last child.
            final OrderBean.DataBean.OrdersBean.OrderItemsBean first = order.getOrderItems().get(0);
            // These handlers call the listener without a check, so it must be set before footers
            // are shown. Order ids are passed as strings built by concatenation, so id 1024
            // becomes "1024".
            holder.tvCheckOrder.setOnClickListener(v -> onItemClickListener.onCheckOrder(order.getSn(), groupPosition));
            holder.tvAfterSale.setOnClickListener(v -> onItemClickListener.onAfterSale("" + order.getId()));
            holder.tvCard.setOnClickListener(v -> onItemClickListener.onCheckCard("" + order.getId()));
            holder.tvReview.setOnClickListener(v -> onItemClickListener.onCheckReview("" + first.getSku().getProductId()));
            // Passes the order id, the first line's name, thumbnail and line id, plus the order
            // and its group position, which lets the caller update that group after commenting.
            holder.tvComment.setOnClickListener(v -> onItemClickListener.onComment("" + order.getId(), first.getName(),
                    first.getThumbnail(), "" + first.getId(), order, groupPosition));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder {
        @BindView(R.id.ll_goods)
        LinearLayout llGoods;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.ll_bottom)
        LinearLayout llBottom;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_after_sale)
        TextView tvAfterSale;
        @BindView(R.id.tv_card)
        TextView tvCard;
        @BindView(R.id.tv_review)
        TextView tvReview;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_check_order)
        TextView tvCheckOrder;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        /**
         * orderId receives the order's sn, not the numeric id that the other callbacks get.
         */
        void onCheckOrder(String orderId, int groupPosition);

        void onCheckCard(String orderId);

        /**
         * Receives the product id of the first line's sku.
         */
        void onCheckReview(String productId);

        void onComment(String orderId, String name, String imageUrl, String orderItemId,
                       OrderBean.DataBean.OrdersBean groupItem, int groupPosition);

        void onAfterSale(String order_id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
