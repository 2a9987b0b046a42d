/*
 * id from the intent is the only state. initData, and operateCommplet after each successful cancel
 * or logistics submit, fetch the detail by it. updateData redraws the whole page from each reply.
 * It maps the status and type codes to labels with name. It chooses from status and tracking
 * number whether the tracking line, logistics form and cancel button show, and it rebuilds the
 * goods rows.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.ReqRefundCancleBean;
import com.privezo.bsh.entity.resbean.RefundDetailBean;
import com.privezo.bsh.entity.resbean.RefundListBean;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.RefundDetailPresenter;
import com.privezo.bsh.ui.view.IRefundDetailView;
import com.privezo.bsh.utils.ToastUtils;

/**
 * One after-sales request (the "id" extra): status, type, reason and goods. While it is pending or
 * approved it can be cancelled and, until a tracking number is given, the returned goods'
 * logistics can be sent.
 */
public class RefundDetailActivity extends BaseActivity<RefundDetailPresenter> implements IRefundDetailView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_tracking)
    TextView tvTracking;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.ll_logistics)
    LinearLayout llLogistics;
    @BindView(R.id.et_corp)
    EditText etCorp;
    @BindView(R.id.et_tracking_no)
    EditText etTrackingNo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Sent with every request on this screen: detail, cancel and logistics submit.
     */
    private String id;

    @Override
    protected int initLayout() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new RefundDetailPresenter(this, this);
        id = intent.getStringExtra("id");
    }

    @Override
    protected void initView() {
        tvTitle.setText("售后详情");
    }

    @Override
    protected void initData() {
        mPresenter.getRefundDetail(id);
    }

    @Override
    public void updateData(RefundDetailBean info) {
        RefundListBean.DataBean.AftersalesModelListBean data = info.getData();
        // A reply without data leaves whatever is already on screen.
        if (data == null) return;
        String status = data.getStatus();
        // A code that is not in the list is shown as is, and a null code is shown as empty.
        tvStatus.setText(name(status, "PENDING", "待审核", "APPROVED", "审核通过", "FAILED", "审核未通过", "COMPLETED", "已完成", "CANCELED", "已取消"));
        tvSn.setText("售后单号：" + data.getSn());
        tvType.setText("售后类型：" + name(data.getType(), "RETURNS", "退货", "REPLACEMENT", "换货", "REPAIR", "维修"));
        tvTime.setText("申请时间：" + (data.getCreatedDate() == null ? "" : data.getCreatedDate()));
        tvReason.setText("原因：" + (data.getReason() == null ? "" : data.getReason()));
        // Worked cases: PENDING with no tracking number shows the form and cancel. APPROVED with a
        // number shows the tracking line and cancel, but no form. COMPLETED, FAILED or CANCELED
        // shows neither form nor cancel.
        boolean open = "PENDING".equals(status) || "APPROVED".equals(status);
        boolean tracked = !TextUtils.isEmpty(data.getTrackingNo());
        tvTracking.setVisibility(tracked ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden. When the number is empty or null the line
        // is gone, so the text never shows.
        tvTracking.setText("物流单号：" + data.getTrackingNo());
        llLogistics.setVisibility(open && !tracked ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(open ? View.VISIBLE : View.GONE);
        // The rows are cleared before the null check, so a reload that has no items leaves no old
        // rows behind.
        llGoods.removeAllViews();
        if (data.getAftersalesItems() == null) return;
        for (RefundListBean.DataBean.AftersalesModelListBean.AftersalesItemsBean item : data.getAftersalesItems()) {
            // The row is inflated against llGoods without attaching it, which gives it the
            // parent's layout params. addView below adds it exactly once.
            View row = LayoutInflater.from(this).inflate(R.layout.layout_order_goods_item, llGoods, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tv_num)).setText("x" + item.getQuantity());
            // Uses the application context, so the image load is tied to the app rather than this
            // screen. The placeholder shows while loading or when there is no thumbnail.
            GlideApp.with(App.getContext()).load(item.getThumbnail()).placeholder(R.mipmap.default_pic)
                    .into((ImageView) row.findViewById(R.id.iv_pic));
            llGoods.addView(row);
        }
    }

    /** The label paired with the code in pairs (code, label, ...); the code itself when unknown. */
    private static String name(String code, String... pairs) {
        // Walks the pairs two at a time. For example, "APPROVED" misses "PENDING" at i=0, matches
        // at i=2 and returns pairs[3], "审核通过". A null code never matches and returns "".
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i].equals(code)) return pairs[i + 1];
        return code == null ? "" : code;
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.tv_logistics_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                ReqRefundCancleBean cancleBean = new ReqRefundCancleBean();
                // Cancelling sends only the after-sales id.
                cancleBean.setAftersalesId(id);
                mPresenter.toCancleRefund(cancleBean);
                break;
            case R.id.tv_logistics_commit:
                String trackingNo = etTrackingNo.getText().toString().trim();
                // Only the tracking number is required; the company may be sent empty.
                if (TextUtils.isEmpty(trackingNo)) {
                    ToastUtils.showToast("请填写物流单号！");
                    return;
                }
                mPresenter.logisitCommit(id, etCorp.getText().toString().trim(), trackingNo);
                break;
        }
    }

    @Override
    public void operateCommplet() {
        ToastUtils.showToast("操作成功");
        // Refetching lets updateData hide the cancel button or the form once the new status or
        // tracking number arrives.
        mPresenter.getRefundDetail(id);
    }
}
