/*
 * Left pane of the category picker. addData appends the top-level categories, and every bind
 * compares the row's position with currentIndex to choose the highlighted look. A tap only reports
 * the position to the listener. The highlight moves only when setCurrentIndex is called, which
 * redraws every row.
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
import com.privezo.bsh.entity.resbean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left pane of the category picker: top-level category names, the one at currentIndex highlighted.
 */
public class CateLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An index into dataList. Starting at 0 highlights the first category, and an index outside
     * the list highlights none.
     */
    private int currentIndex = 0;
    private Context context;
    private List<CategoryBean.DataBean> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public CateLeftAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_cate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        CategoryBean.DataBean bean = dataList.get(position);
        mHolder.tvName.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        // Both looks are set on every bind, so a recycled row never keeps the other one.
        boolean selected = position == currentIndex;
        holder.itemView.setBackgroundColor(Color.parseColor(selected ? "#FFFFFF" : "#F5F5F5"));
        mHolder.tvName.setTextColor(Color.parseColor(selected ? "#FF2D55" : "#333333"));
        // The position captured at bind time is what the listener receives.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, position);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Redraws all rows, so the old highlight is cleared and the new one is drawn in one pass.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    public void addData(List<CategoryBean.DataBean> beans) {
        // Appends after any existing categories. A null list adds nothing but still redraws.
        if (beans != null) dataList.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen that owns both panes, which gets the tapped row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
