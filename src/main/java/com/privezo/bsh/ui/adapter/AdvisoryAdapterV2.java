/*
 * Lists advisory questions, showing only the first few while currentType is 0 and all of them
 * otherwise. Callers fill the list with addData and clearData and switch modes with
 * setCurrentType. Each of these redraws the whole list. Row taps go to the listener given to
 * setmItemClickListener, which must be set before any row is tapped.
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
import com.privezo.bsh.entity.resbean.AdvisoryBean;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Row cap used only while currentType is 0.
     */
    private int showLimit = 3;
    private int currentType = 0;
    private Context context;
    private List<AdvisoryBean.DataBean> dataList;
    private OnItemClickListener mItemClickListener;

    public AdvisoryAdapterV2(Context context) {
        this.context = context;
        dataList = new ArrayList<>();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_adv_item_v2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final AdvisoryBean.DataBean bean = dataList.get(position);
        // A null bean leaves whatever text the recycled holder last showed.
        if (bean != null) {
            String content = bean.getContent();
            mHolder.tvAsk.setText(TextUtils.isEmpty(content) ? "" : content);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked view is passed on, not its position or bean.
                mItemClickListener.onItemClick(v);
            }
        });

    }


    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        // Collapsed mode returns min(showLimit, size). For example, 5 items give 3 rows and 2
        // items give 2. Any other type shows every item.
        if (currentType == 0) {
            if (showLimit > dataList.size()) {
                return dataList.size();
            } else {
                return showLimit;
            }
        } else {
            return dataList.size();
        }
    }


    /**
     * Any nonzero value expands the list to all items.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        notifyDataSetChanged();
    }

    public AdvisoryBean.DataBean getCurrentItem(int position) {
        return dataList.get(position);
    }


    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the existing items rather than replacing them.
     */
    public void addData(List<AdvisoryBean.DataBean> messageBeanList) {
        for (AdvisoryBean.DataBean bean : messageBeanList) {
            dataList.add(bean);
        }
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ask)
        TextView tvAsk;

        public ViewHolder(View itemView) {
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
