/*
 * Binds a list of review records to rows that all use one layout, and can cut the list short.
 * While currentType is 0, which is the default, getItemCount caps the rows at showLimit, so only
 * the first reviews show; setCurrentType switches the mode and redraws. addData appends and
 * clearData empties, and each row's click goes to a single listener that receives only the tapped
 * view.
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
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.ReviewListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Product reviews: reviewer, stars, date and text. Type 0 shows at most showLimit rows (the goods
 * page preview), any other type every row.
 */
public class ReviewAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The preview cap for type 0, for example 5 reviews give min(2, 5) = 2 rows and 1 review gives
     * 1.
     */
    private int showLimit = 2;
    private int currentType = 0;
    private Context context;
    private List<ReviewListBean.DataBean> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public ReviewAdapterV2(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is created with this one holder class, so the cast in onBindViewHolder always
        // matches.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_review_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        ReviewListBean.DataBean bean = dataList.get(position);
        // A null or empty nickname shows "匿名用户" instead; the time and content fields below fall
        // back to an empty string the same way.
        mHolder.tvName.setText(TextUtils.isEmpty(bean.getNickname()) ? "匿名用户" : bean.getNickname());
        mHolder.tvTime.setText(TextUtils.isEmpty(bean.getCreatedDate()) ? "" : bean.getCreatedDate());
        mHolder.tvContent.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
        mHolder.rbScore.setRating(bean.getScore());
        // The avatar is cropped to a circle, and the default avatar shows until it loads.
        GlideApp.with(App.getContext()).load(bean.getHeadImgUrl()).placeholder(R.mipmap.avator_man_defalut)
                .circleCrop().into(mHolder.ivHead);
        // The listener gets only the row view, not the position or the review, so every row
        // reports the same kind of event.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v);
        });
    }

    @Override
    public int getItemCount() {
        // With any type other than 0, every row shows.
        return currentType == 0 ? Math.min(showLimit, dataList.size()) : dataList.size();
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ReviewListBean.DataBean> beans) {
        // A null list adds nothing but still redraws.
        if (beans != null) dataList.addAll(beans);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rb_score)
        RatingBar rbScore;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from this row's view, so they are set before the first
            // bind.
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
