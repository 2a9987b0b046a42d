/*
 * Right pane of the category picker. It shows the children of one category, each with an image and
 * name, in the same row layout as the left pane. Callers clear it and then addData a category's
 * children. A tap reports the row's position and the child's id.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Right pane of the category picker: the children of the selected category, image and name. A tap
 * reports the child's product category id.
 */
public class CateRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CategoryBean.DataBean.ChildrenBean> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public CateRightAdapter(Context context) {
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
        final CategoryBean.DataBean.ChildrenBean bean = dataList.get(position);
        mHolder.tvName.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        // The left pane uses this same row layout without touching the image. Here the image is
        // made visible on every bind.
        mHolder.ivImage.setVisibility(View.VISIBLE);
        // Uses the application context, so the load is not tied to one screen. The placeholder
        // shows until the image loads or when there is none.
        GlideApp.with(App.getContext()).load(bean.getImage()).placeholder(R.mipmap.default_pic).into(mHolder.ivImage);
        // The id is taken from the bean captured at bind time, so the listener gets the child's id
        // and not its position.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, position, bean.getId());
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Must be called before loading another category's children, because addData only appends.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * A category without children gives null, which adds nothing.
     */
    public void addData(List<CategoryBean.DataBean.ChildrenBean> beans) {
        if (beans != null) dataList.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * productCategoryId is the tapped child's id.
         */
        void onItemClick(View view, int position, int productCategoryId);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
