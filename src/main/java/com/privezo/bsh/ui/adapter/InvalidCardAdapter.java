/*
 * Shows a list of card entries in a RecyclerView, one layout_card_invalid_item row per entry.
 * addData appends entries and redraws every row. onCreateViewHolder inflates a row, and the
 * ViewHolder constructor fills its view fields through ButterKnife. onBindViewHolder copies one
 * entry's title, store, type, number, image and type-specific amount into those views. A row click
 * is passed on to the listener given to setmItemClickListener, which must be set before any row
 * can be clicked.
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
import com.privezo.bsh.entity.resbean.CardBean;
import com.privezo.bsh.weidgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InvalidCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, is owned by the adapter and only grows through addData, so positions match the
     * order in which entries were added.
     */
    private List<CardBean.DataBeanX.DataBean> dataList;
    /**
     * These values are compared with getTicketType in onBindViewHolder to choose the label, amount
     * and unit that the row shows.
     */
    private static final String TICKET_TYPE_TIMES = "TIMES";
    private static final String TICKET_TYPE_VIP = "VIP";
    private static final String TICKET_TYPE_TERM = "TERM";
    private static final String TICKET_TYPE_STORAGE = "STORAGE";
    public InvalidCardAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 绑定视图
        View v = LayoutInflater.from(context).inflate(R.layout.layout_card_invalid_item, parent, false);
        // The holder's constructor binds all ten views, so every holder created here can be cast
        // back in onBindViewHolder.
        return new ViewHolder(v);
    }

    /**
     * Set only by setCurrentIndex, which also redraws the list.
     */
    private int currentIndex = 0;

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Holders are reused, so a field whose value is empty is written empty and the image
        // cleared, keeping nothing of the row it was last bound to.
        final CardBean.DataBeanX.DataBean bean = dataList.get(position);
        // The cast is valid because onCreateViewHolder only creates this ViewHolder type.
        ViewHolder mHolder = (ViewHolder) holder;
        if (!TextUtils.isEmpty(bean.getTicketTitle())) {
            mHolder.tvCardName.setText(bean.getTicketTitle());
        } else {
            mHolder.tvCardName.setText("");
        }
        if (!TextUtils.isEmpty(bean.getStoreName())) {
            mHolder.tvDesc.setText(bean.getStoreName());
        } else {
            mHolder.tvDesc.setText("");
        }
        if (!TextUtils.isEmpty(bean.getTicketTypeName())) {
            mHolder.tvCardType.setText(bean.getTicketTypeName());
        } else {
            mHolder.tvCardType.setText("");
        }
        if (!TextUtils.isEmpty(bean.getCardNo())) {
            mHolder.tvCardNumber.setText(bean.getCardNo());
        } else {
            mHolder.tvCardNumber.setText("");
        }
        // Concatenating with "" never gives an empty string, because a null object becomes "null",
        // so tvTextInter and tvDate are always written by these two branches.
        if (!TextUtils.isEmpty("" + bean.getLeftDays())) {
            mHolder.tvTextInter.setText("" + bean.getLeftDays());
        }
        if (!TextUtils.isEmpty("" + bean.getStartDate())) {
            mHolder.tvDate.setText("" + bean.getStartDate());
        }
        // While the image loads, the placeholder is shown, and fitCenter scales the image to fit
        // inside the circle view.
        if (!TextUtils.isEmpty(bean.getTicketImage())) {
            GlideApp.with(App.getContext()).load(bean.getTicketImage())
                    .placeholder(R.mipmap.default_pic)
                    .fitCenter()
                    .into(mHolder.ivImage);
        } else {
            GlideApp.with(App.getContext()).clear(mHolder.ivImage);
        }
        // For the four known types this overwrites the tvTextInter and tvDate text set above. A
        // missing or other type keeps the leftDays and startDate values.
        switch (bean.getTicketType() == null ? "" : bean.getTicketType()) {
            // Example: times 5 gives "单人 5 次", and the date line becomes the fixed text.
            case TICKET_TYPE_TIMES:
                mHolder.tvTextBefore.setText("单人");
                mHolder.tvTextInter.setText("" + bean.getTimes());
                mHolder.tvTextAfter.setText("次");
                mHolder.tvDate.setText("20天后过期");
                break;
            // Example: discount 8 gives "尊享 8 折".
            case TICKET_TYPE_VIP:
                mHolder.tvTextBefore.setText("尊享");
                mHolder.tvTextInter.setText("" + bean.getDiscount());
                mHolder.tvTextAfter.setText("折");
                mHolder.tvDate.setText("2018/09/02日前可用");
                break;
            case TICKET_TYPE_TERM:
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText("" + bean.getLeftDays());
                mHolder.tvTextAfter.setText("天");
                mHolder.tvDate.setText("当前可用");
                break;
            case TICKET_TYPE_STORAGE:
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText("" + bean.getLeftMoney());
                mHolder.tvTextAfter.setText("元");
                mHolder.tvDate.setText("当前可用");
                break;
        }
        // A new listener is set on every bind, replacing the one left from the row this view
        // showed before. Only the clicked view is passed on, not the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list is null. The constructor always creates the list, though.
        return dataList == null ? 0 : dataList.size();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    /**
     * Reads the list directly, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public CardBean.DataBeanX.DataBean getCurrentItem(int position) {
        return dataList.get(position);
    }

    /**
     * Entries are appended in order and duplicates are kept. A null list throws
     * NullPointerException in the loop. notifyDataSetChanged rebinds every visible row, not only
     * the new ones.
     */
    public void addData(List<CardBean.DataBeanX.DataBean> beanList) {
        for (CardBean.DataBeanX.DataBean bean : beanList) {
            dataList.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * RecycleView布局初始化
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        CircleImageView ivImage;
        @BindView(R.id.tv_cardName)
        TextView tvCardName;
        @BindView(R.id.tv_cardType)
        TextView tvCardType;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_expired)
        ImageView ivExpired;
        @BindView(R.id.tv_textBefore)
        TextView tvTextBefore;
        @BindView(R.id.tv_textInter)
        TextView tvTextInter;
        @BindView(R.id.tv_textAfter)
        TextView tvTextAfter;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_cardNumber)
        TextView tvCardNumber;

        /**
         * ButterKnife.bind fills the annotated fields from itemView by id, and this is how the
         * adapter's views are set before the first bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 设置Item点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives only the clicked row's view, so finding the entry is up to the implementer.
         */
        void onItemClick(View v);
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Replaces any earlier listener. Rows bound later call the new one, because onClick reads the
     * field at click time.
     */
    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
