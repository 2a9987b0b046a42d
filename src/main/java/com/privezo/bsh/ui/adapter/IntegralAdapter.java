/*
 * Shows a points log in a RecyclerView, one page at a time. Callers clear the list and append
 * server pages with clearData and addData. Each row binds the memo, the date and a signed point
 * value whose colour depends on its sign. A tap on a row goes to the listener with only the view.
 * The list is owned by the adapter, and setCurrentType only stores the tab without redrawing.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.privezo.bsh.entity.resbean.IntegralBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Points log: what, when and how many points, income signed "+" in red, spending in grey.
 * currentType (0 all, 1 income, 2 spending) follows the tab; the server does the filtering.
 */
public class IntegralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int currentType = 0;
    private Context context;
    private List<IntegralBean.DataBean.PointLogListBean> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public IntegralAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_integral_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        IntegralBean.DataBean.PointLogListBean bean = dataList.get(position);
        mHolder.tvMemo.setText(TextUtils.isEmpty(bean.getMemo()) ? "" : bean.getMemo());
        mHolder.tvTime.setText(TextUtils.isEmpty(bean.getCreatedDate()) ? "" : bean.getCreatedDate());
        int point = bean.getPoint();
        // Only positive values get an explicit plus; zero and negative ones print as they are. For
        // example, 5 gives "+5", -3 gives "-3" and 0 gives "0".
        mHolder.tvPoint.setText(point > 0 ? "+" + point : "" + point);
        // The colour uses the same test, so zero is grey like spending. parseColor gets fixed
        // literals here.
        mHolder.tvPoint.setTextColor(point > 0 ? Color.parseColor("#FF2D55") : Color.parseColor("#666666"));
        // The callback gets only the tapped view, not the log entry or its position.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Does not redraw; rows change only through clearData and addData.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<IntegralBean.DataBean.PointLogListBean> beans) {
        // Appends, so the next server page lands after the rows already shown. A null page adds
        // nothing but still redraws, which keeps the empty state after a clear.
        if (beans != null) dataList.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_memo)
        TextView tvMemo;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_point)
        TextView tvPoint;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
