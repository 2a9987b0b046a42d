/*
 * Shows a list of cards or tickets whose status is fixed for the whole adapter by the statue
 * string given at construction. That string picks the row layout in onCreateViewHolder and, in
 * onBindViewHolder, the date text, the used or expired badge and the background. Each bind also
 * fills the names, card number and a type-dependent value line, and loads the store logo and
 * ticket image with Glide. Callers append pages with addData, empty the list with clearAll, and
 * receive the card id of a tapped row through setmItemClickListener.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Setting it only triggers a full redraw.
     */
    private int currentIndex = 0;
    private Context context;
    private List<CardBean.DataBeanX.DataBean> dataList;
    private OnItemClickListener mItemClickListener;
    /**
     * Status code for all rows: "1" is valid, "2" expired, "3" used.
     */
    private String statue;

    /**
     * 构造函数
     *
     * @param context
     */
    public CardListAdapter(Context context, String statue) {
        this.context = context;
        dataList = new ArrayList<>();
        this.statue = statue;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // Only "1", "2" and "3" create a holder. "2" and "3" share the invalid layout and differ
        // only in the badge set during binding.
        switch (statue) {
            case "1"://有效
                View effectiveView = mInflater.inflate(R.layout.layout_card_effective_item, parent, false);
                holder = new ViewHolder(effectiveView);
                break;
            case "2"://已过期
                View expiredView = mInflater.inflate(R.layout.layout_card_invalid_item, parent, false);
                holder = new ViewHolder(expiredView);
                break;
            case "3"://已使用
                View usedView = mInflater.inflate(R.layout.layout_card_invalid_item, parent, false);
                holder = new ViewHolder(usedView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final CardBean.DataBeanX.DataBean bean = dataList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        // Empty fields are set to "" explicitly, so a recycled row never keeps the previous card's
        // text.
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
        // Valid cards show the availability text and the dark shadow background. Any other status
        // hides the date and shows a badge over the expired background.
        if ("1".equals(statue)) {
            mHolder.tvDate.setVisibility(View.VISIBLE);
            mHolder.tvDate.setText("当前可用");
            mHolder.ivExpired.setVisibility(View.GONE);
            mHolder.llShadow.setBackground(AppCompatResources.getDrawable(App.getContext(), R.drawable.draw_rect_black_alpha));
        } else {
            mHolder.tvDate.setVisibility(View.GONE);
            mHolder.ivExpired.setVisibility(View.VISIBLE);
            // "3" gets the used badge and every other non-valid status gets the expired badge.
            if ("3".equals(statue)) {
                mHolder.ivExpired.setImageResource(R.mipmap.icon_used);
            } else {
                mHolder.ivExpired.setImageResource(R.mipmap.icon_expired);
            }
            mHolder.llShadow.setBackground(AppCompatResources.getDrawable(App.getContext(), R.mipmap.bg_expired));
        }

        // Each known type fills the prefix, number and unit. For example, a TIMES card with 5
        // times reads 可用 5 次, and a STORAGE card shows its remaining money followed by 元. A
        // missing or other type leaves the three empty.
        String ticketType = bean.getTicketType();
        // A switch on a null String would throw, so a null type becomes "" and falls to the
        // default case.
        switch (ticketType == null ? "" : ticketType) {
            case "TIMES":
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText(bean.getTimes() + "");
                mHolder.tvTextAfter.setText("次");
                break;
            case "VIP":
                mHolder.tvTextBefore.setText("尊享");
                mHolder.tvTextInter.setText(bean.getDiscount() + "");
                mHolder.tvTextAfter.setText("折");
                break;
            case "STORAGE":
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText(bean.getLeftMoney() + "");
                mHolder.tvTextAfter.setText("元");
                break;
            case "TERM":
                mHolder.tvTextBefore.setText("可用");
                mHolder.tvTextInter.setText(bean.getLeftDays() + "");
                mHolder.tvTextAfter.setText("天");
                break;
            default:
                mHolder.tvTextBefore.setText("");
                mHolder.tvTextInter.setText("");
                mHolder.tvTextAfter.setText("");
                break;
        }
        // The store logo is fit inside the circular view, and the placeholder shows until it loads
        // or if it fails.
        GlideApp.with(App.getContext()).load(bean.getStoreLogo()).placeholder(R.mipmap.default_pic)
                .fitCenter().into(mHolder.ivImage);

        // The ticket image is center-cropped and then rounded by GlideRoundTransform before
        // loading into its view.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop().transform(new GlideRoundTransform(40, 0));
        GlideApp.with(App.getContext()).load(bean.getTicketImage()).apply(myOptions)
                .placeholder(R.mipmap.default_pic).into(mHolder.ivTicketImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the card's id, so the listener must be set before any row can be tapped.
                mItemClickListener.onItemClick(v, bean.getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }


    public CardBean.DataBeanX.DataBean getCurrentItem(int position) {
        return dataList.get(position);
    }


    /**
     * Appends the page after the existing cards and redraws everything.
     */
    public void addData(List<CardBean.DataBeanX.DataBean> beanList) {

        for (CardBean.DataBeanX.DataBean bean : beanList) {
            dataList.add(bean);
        }
        notifyDataSetChanged();
    }


    /**
     * Empties the list and redraws, leaving the status code unchanged.
     */
    public void clearAll() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int id);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * One holder class serves both layouts, so every bound id must exist in each of them.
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
        @BindView(R.id.ll_shadow)
        LinearLayout llShadow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
