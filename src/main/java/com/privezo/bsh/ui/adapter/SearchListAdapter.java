/*
 * Shows goods search results in a RecyclerView, one layout_search_item row per entry. addData
 * appends entries and redraws the list. clearData empties the list without notifying, so the
 * RecyclerView only sees the change after a later notify, such as the one at the end of addData.
 * For each row, onBindViewHolder chooses between a money price display and a points-only display,
 * and shows a card badge for entries of type "TICKET". A click passes the position, id, price,
 * exchange points and reward points to the listener from setmItemClickListener, which must be set
 * before a row is clicked.
 */
package com.privezo.bsh.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.utils.MoneyTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty and changes only through addData and clearData.
     */
    private List<GoodsBean.DataBean> dataList;

    public SearchListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 绑定视图
        View v = LayoutInflater.from(context).inflate(R.layout.layout_search_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Written only by setCurrentIndex, which also redraws every row.
     */
    private int currentIndex = 0;

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final GoodsBean.DataBean bean = dataList.get(position);
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        ViewHolder itemHolder = (ViewHolder) holder;
        String name = bean.getName();
        itemHolder.tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        String desc = bean.getCaption();
        itemHolder.tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        double price = bean.getPrice();
        double marketPrice = bean.getMarketPrice();
        // The exchange points are cast to int for display. The click handler reads
        // getExchangePoint again without the cast.
        int bd = (int) bean.getExchangePoint();

        // A price of zero or less means a points-only item: both price groups are hidden and only
        // the points are shown. Example: price 0 with 300 points shows "300".
        if (price <= 0) {
            itemHolder.llPrice.setVisibility(View.GONE);
            itemHolder.llPriceMarket.setVisibility(View.GONE);
            itemHolder.llBd.setVisibility(View.VISIBLE);
            itemHolder.tvBd.setText("" + bd);
        } else {
            itemHolder.llPrice.setVisibility(View.VISIBLE);
            itemHolder.llPriceMarket.setVisibility(View.VISIBLE);
            itemHolder.llBd.setVisibility(View.GONE);
            itemHolder.tvPrice.setText("" + price);
            itemHolder.tvPriceMarket.setText("" + marketPrice);
            if (bd <= 0) {
                itemHolder.tvPriceBd.setText("");
            } else {
                itemHolder.tvPriceBd.setText("+" + bd + "百豆");
            }
            MoneyTextUtil.setMoney(itemHolder.tvPrice);
            // setFlags replaces all of the paint's flags with strike-through alone. invalidate
            // redraws the text with the new paint.
            itemHolder.tvPriceMarket.getPaint().setFlags(Paint .STRIKE_THRU_TEXT_FLAG); //设置中划线
            itemHolder.tvPriceMarket.invalidate();
        }

        GlideApp.with(App.getContext()).load(bean.getThumbnail())
                .placeholder(R.mipmap.default_pic)
                .into(itemHolder.ivPic);
        // The badge is shown only for type "TICKET". Calling equals on the literal also handles a
        // null type.
        if ("TICKET".equals(bean.getType())) {
            itemHolder.llCardType.setVisibility(View.VISIBLE);
        } else {
            itemHolder.llCardType.setVisibility(View.GONE);
        }
        if (bean.getTicketModel() != null
                && "TICKET".equals(bean.getType())) {
            // Switching on a String throws NullPointerException if the ticket model's type is
            // null, so ticket entries need a non-null type.
            switch (bean.getTicketModel().getType()) {
                case "TIMES":
                    itemHolder.tvCardType.setText("次卡");
                    // Example: times 10 shows "次卡" and "10次".
                    itemHolder.tvCardTypeNum.setText(bean.getTicketModel().getTimes() + "次");
                    break;
                case "TERM":
                    itemHolder.tvCardType.setText("时效卡");
                    itemHolder.tvCardTypeNum.setText(bean.getTicketModel().getLeftDays() + "天");
                    break;
                case "VIP":
                    itemHolder.tvCardType.setText("折扣卡");
                    itemHolder.tvCardTypeNum.setText(bean.getTicketModel().getDiscount() + "折");
                    break;
                case "STORAGE":
                    itemHolder.tvCardType.setText("储值卡");
                    // Example: money 100 shows "￥100".
                    itemHolder.tvCardTypeNum.setText("￥" + bean.getTicketModel().getMoney());
                    break;
                // Unknown types clear both texts, so a reused row does not keep the badge text of
                // its previous entry.
                default:
                    itemHolder.tvCardType.setText("");
                    itemHolder.tvCardTypeNum.setText("");
                    break;
            }
        }else {
            itemHolder.tvCardType.setText("");
            itemHolder.tvCardTypeNum.setText("");
        }
        // 监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and bean are captured when the row is bound. Every value is turned into
                // a string, so a price of 19.9 is passed as "19.9".
                mItemClickListener.onItemClick(v, position, "" + bean.getId(),
                        "" + bean.getPrice(), "" + bean.getExchangePoint(), "" + bean.getRewardPoint());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null list, although the constructor always creates one.
        return dataList == null ? 0 : dataList.size();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    /**
     * Reads the list directly, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public GoodsBean.DataBean getCurrentItem(int position) {
        return dataList.get(position);
    }

    /**
     * Appends in order and keeps duplicates. A null list throws NullPointerException in the loop.
     */
    public void addData(List<GoodsBean.DataBean> dataBeans) {
        for (GoodsBean.DataBean dataBean : dataBeans) {
            dataList.add(dataBean);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // Does not notify the RecyclerView, so visible rows still show the old entries until a
        // refresh.
        dataList.clear();
    }

    /**
     * RecycleView布局初始化
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_card_type)
        TextView tvCardType;
        @BindView(R.id.tv_card_type_num)
        TextView tvCardTypeNum;
        @BindView(R.id.ll_card_type)
        LinearLayout llCardType;
        @BindView(R.id.cv_pic)
        CardView cvPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_price_market)
        TextView tvPriceMarket;
        @BindView(R.id.ll_price_market)
        LinearLayout llPriceMarket;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_price_bd)
        TextView tvPriceBd;
        @BindView(R.id.ll_price)
        LinearLayout llPrice;
        @BindView(R.id.ll_bd)
        LinearLayout llBd;
        @BindView(R.id.tv_bd)
        TextView tvBd;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields by id from itemView before the holder is
            // ever bound.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 设置Item点击监听
     */
    public interface OnItemClickListener {
        /**
         * The experience argument receives getRewardPoint, and bd receives the exchange points
         * without the int cast.
         */
        void onItemClick(View v, int position, String id, String price, String bd, String experience);
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Replaces any earlier listener. Existing rows call the new one, because onClick reads the
     * field at click time.
     */
    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
