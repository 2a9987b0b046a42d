/*
 * Lets the user rate and review a single order item. The order id, item id, product name and image
 * URL come from the launch intent, and the name and image are shown only when present. Submitting
 * checks for a star rating and non-blank text, then builds a request with one review entry and
 * passes it to the presenter. The presenter's success callback, updateView, clears the form, shows
 * a toast and closes the screen after a one-second wait on a pooled thread.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.ReqCommentBean;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.CommentPresenter;
import com.privezo.bsh.ui.view.ICommentView;
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价界面
 */
public class CommentActivity extends BaseActivity<CommentPresenter> implements ICommentView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rt_comment)
    RatingBar rtComment;
    @BindView(R.id.edt_context)
    EditText edtContext;
    @BindView(R.id.tv_ok)
    TextView tvOk;


    /**
     * Filled from intent extras in initPresenter. The ids stay as strings until they are parsed at
     * submit time.
     */
    private String orderId;
    private String orderItemId;
    private String name;
    private String imageUrl;


    @Override
    protected int initLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CommentPresenter(this, this);
        orderId = intent.getStringExtra("orderId");
        orderItemId = intent.getStringExtra("orderItemId");
        name = intent.getStringExtra("name");
        imageUrl = intent.getStringExtra("imageUrl");
    }

    @Override
    protected void initView() {
        tvTitle.setText("发表评价");
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // Shows a default picture while loading and scales the image to fit inside the view.
            GlideApp.with(App.getContext()).load(imageUrl).placeholder(R.mipmap.default_pic).fitCenter().into(ivImage);
        }

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:

                // A rating of 0 means no star was chosen. This blocks the submit and shows a
                // toast.
                if (rtComment.getRating() <= 0) {
                    ToastUtils.showToast("请您为商品进行打分，谢谢您的配合！");
                    return;
                }

                // Trimmed only for the check, so text made only of spaces counts as empty; the
                // untrimmed text is what gets sent.
                if (TextUtils.isEmpty(edtContext.getText().toString().trim())) {
                    ToastUtils.showToast("请您为商品进行评价，谢谢您的配合！");
                    return;
                }

                ReqCommentBean reqCommentBean = new ReqCommentBean();
                ReqCommentBean.ReviewEntryListBean reviewEntryListBean = new ReqCommentBean.ReviewEntryListBean();
                List<ReqCommentBean.ReviewEntryListBean> list = new ArrayList<>();

                reviewEntryListBean.setOrderItemId(Integer.valueOf(orderItemId));
                reviewEntryListBean.setReviewContent(edtContext.getText().toString());
                // The cast drops any fraction, so a rating of 3.5 is sent as 3.
                reviewEntryListBean.setReviewScore((int) rtComment.getRating());
                list.add(reviewEntryListBean);
                reqCommentBean.setOrderId(Integer.parseInt(orderId));
                reqCommentBean.setReviewEntryList(list);
                // The presenter handles the request and calls updateView on success.
                mPresenter.toEvaluation(reqCommentBean);
                break;
        }

    }

    @Override
    public void updateView() {
        // Clears the form before the delayed close, so a second tap cannot resend the same text
        // and rating.
        edtContext.setText("");
        rtComment.setRating(0.0f);
        ToastUtils.showToast("评价成功，谢谢！");
        // The one-second wait runs on the thread pool, so the UI thread is not blocked during the
        // pause.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
