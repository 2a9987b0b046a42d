/*
 * Holds a growing list of after-sales requests and shows each as a group: the header row gives its
 * number and a fixed "查看详情" label, and the child rows give its goods with name, quantity and
 * thumbnail. The header and each child row get a click that sends the request's id to the
 * listener, so tapping anywhere in a group opens that one request. Pages are added with setData,
 * and clearData empties the list before a refresh.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.RefundListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * After-sales requests: one group per request (its number), its goods as children. A tap on either
 * reports the request's id for its detail screen.
 */
public class RefundListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Owned by the adapter: setData copies the given elements into it and does not keep the
     * caller's list, and it starts empty, so the group count is 0 before the first page arrives.
     */
    private List<RefundListBean.DataBean.AftersalesModelListBean> data = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; until then, taps on rows do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public RefundListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends a page; a refresh calls clearData first.
     */
    public void setData(List<RefundListBean.DataBean.AftersalesModelListBean> datas) {
        // Appends, so page 2 follows page 1; if a refresh skips clearData, the requests already
        // shown appear twice.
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
        // A request whose goods list is null counts as having no children, so its header still
        // shows.
        List<RefundListBean.DataBean.AftersalesModelListBean.AftersalesItemsBean> items = data.get(groupPosition).getAftersalesItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getAftersalesItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, and hasStableIds returns false, so the list does not rely on
        // them surviving a data change.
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
        // Inflates only when no recycled row is passed in; otherwise every field below is
        // overwritten on the reused row.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_store_item, parent, false);
        RefundListBean.DataBean.AftersalesModelListBean bean = data.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_store)).setText("售后单号：" + bean.getSn());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText("查看详情");
        // The header reports the same request id as its children.
        setCheck(convertView, bean);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_goods_item, parent, false);
        RefundListBean.DataBean.AftersalesModelListBean.AftersalesItemsBean item = data.get(groupPosition).getAftersalesItems().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("");
        ((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + item.getQuantity());
        ImageView ivPic = convertView.findViewById(R.id.iv_pic);
        // Glide is given the application context, so the load is not tied to the activity; the
        // placeholder shows until the thumbnail arrives.
        GlideApp.with(App.getContext()).load(item.getThumbnail()).placeholder(R.mipmap.default_pic).into(ivPic);
        // Reports the group's request, not the goods item, so every goods row of a request opens
        // the same request.
        setCheck(convertView, data.get(groupPosition));
        return convertView;
    }

    private void setCheck(View view, RefundListBean.DataBean.AftersalesModelListBean bean) {
        // Set again on every bind, replacing the listener a recycled row had for its earlier
        // request; the lambda captures this bean, and it reads the listener field at click time,
        // so a listener set after binding is still used.
        view.setOnClickListener(v -> {
            // The id becomes text by concatenation, for example 57 becomes "57".
            if (onItemClickListener != null) onItemClickListener.onCheckOrder("" + bean.getId());
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnItemClickListener {
        void onCheckOrder(String order_id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
