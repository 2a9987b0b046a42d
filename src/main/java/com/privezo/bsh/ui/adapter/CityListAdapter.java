/*
 * City picker list. Each RecycleViewItemData wrapper gives its own view type through
 * getItemViewType. The bind branches on it. Type one reads the saved city name and id from
 * SpUtils; any other type casts its payload to CityListBean.DataBean. Both kinds share one layout.
 * A tap reports the name and id only when both are usable.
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

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CityListBean;
import com.privezo.bsh.entity.resbean.RecycleViewItemData;
import com.privezo.bsh.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker rows: type 1 is the located (last chosen) city under "定位", type 2 a city under its
 * letter, the letter shown only on the first city of a group.
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecycleViewItemData> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_city_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Taken from each wrapper, so the bind branch follows the data rather than the position.
        return dataList.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final String name;
        final int id;
        String letter;
        if (getItemViewType(position) == RecycleViewItemData.TYPE_LAYOUT_ONE) {
            // Read on every bind, so the located row shows the latest saved city after any
            // refresh.
            name = (String) SpUtils.getParam(App.getContext(), "locationCity", "");
            String cityId = (String) SpUtils.getParam(App.getContext(), "locationCityId", "");
            // The id is stored as a string. "110" becomes 110, and an empty value becomes -1,
            // meaning no city has been saved yet.
            id = TextUtils.isEmpty(cityId) ? -1 : Integer.parseInt(cityId);
            letter = "定位";
        } else {
            // Items of any other type must carry a CityListBean.DataBean, or this cast fails.
            CityListBean.DataBean bean = (CityListBean.DataBean) dataList.get(position).getT();
            name = bean.getName();
            id = bean.getId();
            letter = bean.getLetter();
        }
        mHolder.tvLetter.setText(letter);
        // The adapter shows a city's letter whenever it is non-empty. Which rows start a group is
        // decided by the data; a city with an empty letter shows no header.
        mHolder.tvLetter.setVisibility(TextUtils.isEmpty(letter) ? View.GONE : View.VISIBLE);
        // "定位中..." stands in while no city name has been saved.
        mHolder.tvName.setText(TextUtils.isEmpty(name) ? "定位中..." : name);
        mHolder.tvName.setOnClickListener(v -> {
            // Taps are ignored while the id is -1 or the name is empty, such as on the located row
            // before any city is saved.
            if (mItemClickListener != null && id != -1 && !TextUtils.isEmpty(name))
                mItemClickListener.onItemClick(v, name, id);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addData(List<RecycleViewItemData> beans) {
        // This list is added without a null check, so callers must pass one.
        dataList.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_letter)
        TextView tvLetter;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String realName, int regionId);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
