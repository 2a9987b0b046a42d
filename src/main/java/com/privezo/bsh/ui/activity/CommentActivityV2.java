/*
 * Reviews every item of one order in a single list. The order comes in as the serializable extra
 * "orderItem", and an adapter built from its id and items collects the input for each item.
 * Submitting asks the adapter whether the review can be sent, then passes the request the adapter
 * builds to the presenter. On success the screen posts event 60001 with the order id and closes
 * after one second.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.ui.adapter.CommentAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.CommentPresenter;
import com.privezo.bsh.ui.view.ICommentView;
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价界面
 */
public class CommentActivityV2 extends BaseActivity<CommentPresenter> implements ICommentView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private OrderBean.DataBean.OrdersBean ordersBean;

    private CommentAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_comment_v2;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CommentPresenter(this, this);
        // initView reads this order's id and items, so the extra must be present when the screen
        // starts.
        ordersBean = (OrderBean.DataBean.OrdersBean) intent.getSerializableExtra("orderItem");
    }

    @Override
    protected void initView() {
        tvTitle.setText("发表评价");
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter owns all per-item input and later builds the request from it.
        adapter = new CommentAdapter(ordersBean.getId(), ordersBean.getOrderItems());
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // The activity does no checking of its own. The adapter decides whether the input
                // is complete and builds the request body.
                if (adapter.isCanComment()) {
                    mPresenter.toEvaluation(adapter.getCommentBean());
                } else {
                    ToastUtils.showToast("请填写评价后提交");
                }
                break;
        }

    }

    @Override
    public void updateView() {
        ToastUtils.showToast("评价成功，谢谢！");
        // A plain, non-sticky post, so only subscribers already registered receive the order id.
        EventBus.getDefault().post(new MessageEvent<>(60001, ordersBean.getId()));
        // Closes after a one-second wait on a pooled thread, so the toast can be seen first.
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
