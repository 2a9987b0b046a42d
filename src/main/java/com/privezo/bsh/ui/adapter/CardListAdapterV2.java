/*
 * Shows a list of membership cards in a RecyclerView. One status code, fixed at construction,
 * decides the row layout and the status marker for every row. addData appends cards and clearAll
 * empties the list, and both redraw every row afterwards. onBindViewHolder reads the card at the
 * row's position and fills in the store name, title, type, card number, a value such as remaining
 * times or days, and the store logo. A tap on a row hands the card's id to the listener set
 * through setmItemClickListener, so that listener has to be set before any row is tapped.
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

import com.bumptech.glide.request.RequestOptions;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.CardBean;
import com.privezo.bsh.weidgets.CircleImageView;
import com.privezo.bsh.weidgets.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Backing list. It is created empty in the constructor and after that is only appended to or
     * cleared, never replaced.
     */
    private List<CardBean.DataBeanX.DataBean> dataList;
    private OnItemClickListener mItemClickListener;
    /**
     * Status code read by both onCreateViewHolder and onBindViewHolder. It has no setter, so every
     * row of one adapter uses the same layout and the same branch.
     */
    private String statue;
    private int currentIndex = 0;

    public CardListAdapterV2(Context context, String statue) {
        this.context = context;
        dataList = new ArrayList<>();
        this.statue = statue;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        switch (statue)
        {
            case "1"://已生效
                View v_in = mInflater.inflate(R.layout.layout_card_effective_item_v2, parent, false);
                holder = new ViewHolder(v_in);
                break;
            case "2"://已失效
                View v_out = mInflater.inflate(R.layout.layout_card_invalid_item_v2, parent, false);
                holder = new ViewHolder(v_out);
                break;
            case "3"://未生效
                View v_before = mInflater.inflate(R.layout.layout_card_invalid_item_v2, parent, false);
                holder = new ViewHolder(v_before);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CardBean.DataBeanX.DataBean bean = dataList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        // A null or empty value shows as empty, so a recycled row keeps nothing of its last card.
        if (!TextUtils.isEmpty(bean.getStoreName())) {
            mHolder.tvCardName.setText(bean.getStoreName());
        } else {
            mHolder.tvCardName.setText("");
        }
        if (!TextUtils.isEmpty(bean.getTicketTitle())) {
            mHolder.tvDesc.setText(bean.getTicketTitle());
        } else {
            mHolder.tvDesc.setText("");
        }
        if (!TextUtils.isEmpty(bean.getTicketTypeName())) {
            mHolder.tvCardType.setText(bean.getTicketTypeName());
        } else {
            mHolder.tvCardType.setText("");
        }
        if (!TextUtils.isEmpty(bean.getCardNo())) {
            mHolder.tvCardNumber.setText("卡号："+bean.getCardNo());
        } else {
            mHolder.tvCardNumber.setText("");
        }

        // Since statue is fixed, the same branch runs for every row. "1" writes the tvDate text
        // and leaves ivExpired untouched. "3" sets the in-use marker. Any other value, "2"
        // included, sets the overdue marker.
        if ("1".equals(statue))
            mHolder.tvDate.setText("当前可用");
        else if ("3".equals(statue))
            mHolder.ivExpired.setImageResource(R.mipmap.img_inuse);
        else
            mHolder.ivExpired.setImageResource(R.mipmap.img_overdue);
        // A missing type or one outside these four empties the three value views. Example: TIMES
        // with 3 times renders "可用", "3", "次".
        switch (bean.getTicketType() == null ? "" : bean.getTicketType())
        {
            case "TIMES":
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText(bean.getTimes()+"");
                mHolder.tvTextAfter.setText("次");
                break;
            case "VIP":
                mHolder.tvTextBefore.setText("尊享");
                mHolder.tvTextInter.setText(bean.getDiscount()+"");
                mHolder.tvTextAfter.setText("折");
                break;
            case "TERM":
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText(bean.getLeftDays()+"");
                mHolder.tvTextAfter.setText("天");
                break;
            case "STORAGE":
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText(bean.getLeftMoney()+"");
                mHolder.tvTextAfter.setText("元");
                break;
            default:
                mHolder.tvTextBefore.setText("");
                mHolder.tvTextInter.setText("");
                mHolder.tvTextAfter.setText("");
                break;
        }

        // Glide loads the logo into the round image view using the application context and shows
        // default_pic until the image arrives; fitCenter scales the image to fit inside the view.
        GlideApp.with(App.getContext()).load(bean.getStoreLogo()).placeholder(R.mipmap.default_pic).fitCenter().into(mHolder.ivImage);
        RequestOptions options = new RequestOptions().centerCrop().
                transform(new GlideRoundTransform(40, 0));
        // Each bind replaces the listener left by the row's previous card. The new listener
        // captures this bean and passes its id, not the row position, as the second argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v,bean.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Stores the index, then redraws every row.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }


    /**
     * Returns the card at a row position. A position outside 0 to size minus one makes the
     * ArrayList throw IndexOutOfBoundsException.
     */
    public CardBean.DataBeanX.DataBean getCurrentItem(int position) {
        return dataList.get(position);
    }

    /**
     * Appends the given cards in order after the existing ones and redraws all rows. A null list
     * throws at the loop.
     */
    public void addData(List<CardBean.DataBeanX.DataBean> beanList) {
        for (CardBean.DataBeanX.DataBean bean : beanList) {
            dataList.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. A caller that changes it must notify the adapter
     * itself.
     */
    public List<CardBean.DataBeanX.DataBean> getData() {
        return dataList;
    }


    public void clearAll() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Row holder shared by both layouts. Each layout must contain every id below, because the
     * binding requires each view.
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
        @BindView(R.id.iv_ticket_image)
        ImageView ivTicketImage;


        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the fields through the generated
            // CardListAdapterV2$ViewHolder_ViewBinding, searching itemView for each id.
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Receives the tapped row's view and, in the parameter named position, the card id taken from
     * the bean.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
