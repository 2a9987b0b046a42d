/*
 * Collects a review for each item of one order. The constructor builds a ReqCommentBean holding
 * the order id and one entry per item, with a default score of 5. convert binds each row's text
 * box and rating bar to the entry at the row's adapter position, writing every edit back into that
 * entry. isCanComment reports whether every entry has text, and getCommentBean returns the bean
 * being filled.
 */
package com.privezo.bsh.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.ReqCommentBean;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.weidgets.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<OrderBean.DataBean.OrdersBean.OrderItemsBean, BaseViewHolder> {
    private List<OrderBean.DataBean.OrdersBean.OrderItemsBean> data;
    private ReqCommentBean commentBean;
    private int orderId;
    private int size;
    public CommentAdapter(int orderId,@Nullable List<OrderBean.DataBean.OrdersBean.OrderItemsBean> data) {
        super(R.layout.layout_comment, data);
        this.orderId = orderId;
        this.data = data;
        // data must be non-null here. The entry count is fixed at this size, so rows are expected
        // to stay matched one-to-one with these entries by position.
        size = data.size();
        initOrderComment();
    }

    private void initOrderComment() {
        commentBean = new ReqCommentBean();
        List<ReqCommentBean.ReviewEntryListBean> listBeans = new ArrayList<>();
        commentBean.setOrderId(orderId);
        for (int i = 0; i < size; i++) {
            ReqCommentBean.ReviewEntryListBean  listBean = new ReqCommentBean.ReviewEntryListBean();
            listBean.setReviewScore(5);
            // Each entry carries its item's id, so entry i belongs to item i.
            listBean.setOrderItemId(data.get(i).getId());
            listBeans.add(listBean);
        }
        commentBean.setReviewEntryList(listBeans);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DataBean.OrdersBean.OrderItemsBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        TextView tvName = helper.getView(R.id.tv_title);
        EditText edtComment = helper.getView(R.id.edt_comment);
        RatingBar rbScore = helper.getView(R.id.rb_score);
        // Captured once per bind; both listeners below use it to pick their entry.
        final int position = helper.getAdapterPosition();

        GlideApp.with(ivPic.getContext())
                .load(item.getThumbnail())
                .centerCrop()
                .transform(new GlideRoundTransform(24, 0))
                .into(ivPic);

        String name = item.getName();
        tvName.setText(TextUtils.isEmpty(name)? "" : name);

        // A recycled row drops the watcher of the item it showed before and shows this item's entry.
        if (edtComment.getTag() instanceof TextWatcher)
            edtComment.removeTextChangedListener((TextWatcher) edtComment.getTag());
        // The text is restored after the old watcher is removed and before the new one is added,
        // so restoring it writes into no entry.
        edtComment.setText(commentBean.getReviewEntryList().get(position).getReviewContent());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commentBean.getReviewEntryList().get(position).setReviewContent(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edtComment.addTextChangedListener(watcher);
        // The tag keeps this watcher so the next bind of this view can remove it.
        edtComment.setTag(watcher);

        // setOnRatingBarChangeListener replaces any earlier listener, so no tag is needed. The
        // float rating is cut down to an int, so 3.5 becomes 3.
        rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                commentBean.getReviewEntryList().get(position).setReviewScore((int)rating);
            }
        });
        // The listener is already set, so any call this triggers writes the stored score back into
        // the same entry, unchanged.
        rbScore.setRating(commentBean.getReviewEntryList().get(position).getReviewScore());

    }

    public ReqCommentBean getCommentBean(){
        return commentBean;

    }

    /**
     * 判断是否可用评论
     */
    public boolean isCanComment(){
        // Example: three entries with one blank text give false. An order with no items has no
        // entries and gives true.
        for (ReqCommentBean.ReviewEntryListBean reviewEntryListBean:commentBean.getReviewEntryList()){
            if(TextUtils.isEmpty(reviewEntryListBean.getReviewContent()))
                return false;
        }
        return true;
    }
}
