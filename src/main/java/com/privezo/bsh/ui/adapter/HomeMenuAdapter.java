/*
 * Feeds a RecyclerView from a list of menu entries that callers fill through clearData and
 * addData. Each row inflates the menu item layout and binds the title and a drawable resource id.
 * Taps go to the single listener set through setmItemClickListener. The list belongs to the
 * adapter, and each change redraws every row.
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

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.HomeMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu entries of the home page: the icon the caller set as res, and the title. A tap reports the
 * position, the number of entries and the entry's id.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before any addData; the list is never replaced, only
     * cleared and appended to.
     */
    private List<HomeMenuBean.DataBean> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public HomeMenuAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final HomeMenuBean.DataBean bean = dataList.get(position);
        // A null or empty title shows as blank text.
        mHolder.tvName.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        // The icon is a local drawable resource id, so no image loading happens here.
        mHolder.ivImage.setImageResource(bean.getRes());
        // The listener is read at tap time, so one set after binding still gets taps. position is
        // the one captured at bind, and length is the current item count: tapping the third of
        // five entries reports 2 and 5.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, position, getItemCount(), bean.getId());
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<HomeMenuBean.DataBean> beans) {
        // A null list adds nothing but still redraws, so addData(null) after clearData leaves an
        // empty list on screen.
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
        void onItemClick(View view, int position, int length, int id);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
