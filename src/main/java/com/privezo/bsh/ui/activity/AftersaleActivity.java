/*
 * Fetches the order's after-sales info through the presenter, draws one tickable row per item and,
 * on commit, packs the ticked items and form fields into a request. Ticks live on the item beans
 * themselves, and the items list is what the commit handler hands to the presenter's filterInfo.
 * The presenter's check methods gate each submission, and applyComplete closes the screen after a
 * toast.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.ReqRepairBean;
import com.privezo.bsh.entity.reqbean.ReqReturnBean;
import com.privezo.bsh.entity.resbean.AfterSaleBean;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.AftersalePresenter;
import com.privezo.bsh.ui.view.IAftersaleView;
import com.privezo.bsh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * After-sales application for the order of the "orderId" extra: the goods to tick, the reason,
 * then for a return the refund method (bank details for a transfer), for a replacement or repair
 * the address that the goods come back to.
 */
public class AftersaleActivity extends BaseActivity<AftersalePresenter> implements IAftersaleView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rb_returns)
    RadioButton rbReturns;
    @BindView(R.id.rb_replacement)
    RadioButton rbReplacement;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.rg_method)
    RadioGroup rgMethod;
    @BindView(R.id.rb_bank)
    RadioButton rbBank;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.et_payee)
    EditText etPayee;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.et_account)
    EditText etAccount;
    private String orderId;
    /**
     * The list is empty until updateData replaces it with the reply's items, so a commit before
     * then hands filterInfo an empty list.
     */
    private List<AfterSaleBean.DataBean.OrderBean.OrderItemsBean> items = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_aftersale;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new AftersalePresenter(this, this);
        // orderId is null when the extra is missing, and it is sent as is with both the info
        // request and the final application.
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        tvTitle.setText("申请售后");
        // Only rb_returns shows the refund panel and hides the address panel; any other checked id
        // (replacement or repair) does the reverse. Before the first check, the panels keep the
        // state the layout gives them.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            llRefund.setVisibility(checkedId == R.id.rb_returns ? View.VISIBLE : View.GONE);
            llAddress.setVisibility(checkedId == R.id.rb_returns ? View.GONE : View.VISIBLE);
        });
        rgMethod.setOnCheckedChangeListener((group, checkedId) ->
                llBank.setVisibility(checkedId == R.id.rb_bank ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void initData() {
        mPresenter.toGetApplyInfo(orderId);
    }

    @Override
    public void updateData(AfterSaleBean bean) {
        // A reply without data or an order is ignored, which leaves the earlier rows and items
        // untouched.
        if (bean.getData() == null || bean.getData().getOrder() == null) return;
        // The new list replaces items, and the old rows are removed next, so ticks made on an
        // earlier reply are dropped.
        items = bean.getData().getOrder().getOrderItems();
        llGoods.removeAllViews();
        for (final AfterSaleBean.DataBean.OrderBean.OrderItemsBean item : items) {
            View row = LayoutInflater.from(this).inflate(R.layout.layout_order_goods_item, llGoods, false);
            final ImageView ivCheck = row.findViewById(R.id.iv_check);
            ivCheck.setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tv_price)).setText("￥" + item.getPrice());
            ((TextView) row.findViewById(R.id.tv_num)).setText("x" + item.getQuantity());
            GlideApp.with(App.getContext()).load(item.getThumbnail()).placeholder(R.mipmap.default_pic)
                    .into((ImageView) row.findViewById(R.id.iv_pic));
            // Each tap flips the item's own select flag and swaps the icon, so tapping twice
            // returns the row to unticked.
            row.setOnClickListener(v -> {
                item.setSelect(!item.isSelect());
                ivCheck.setImageResource(item.isSelect() ? R.mipmap.icon_check_v2 : R.mipmap.icon_uncheck_v2);
            });
            llGoods.addView(row);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        List<ReqRepairBean.ItemsBean> chosen = mPresenter.filterInfo(items);
        // An empty result from filterInfo stops the commit with a toast before any field is read.
        if (chosen.isEmpty()) {
            ToastUtils.showToast("请选择售后商品！");
            return;
        }
        String reason = etReason.getText().toString().trim();
        // The returns radio decides the branch, and both replacement and repair go to the else
        // part.
        if (rbReturns.isChecked()) {
            boolean isAline = rbBank.isChecked();
            int methodId = rgMethod.getCheckedRadioButtonId();
            // getCheckedRadioButtonId gives View.NO_ID when no method is ticked, and the method
            // text is then empty; otherwise it is the ticked button's label.
            String method = methodId == View.NO_ID ? "" : ((RadioButton) findViewById(methodId)).getText().toString();
            String payee = etPayee.getText().toString().trim();
            String bank = etBank.getText().toString().trim();
            String account = etAccount.getText().toString().trim();
            // For a bank transfer the payee is checked; for any other method the method label
            // takes the payee position, so with no method ticked an empty string is passed there.
            if (!mPresenter.checkBankInfo(reason, isAline ? payee : method, bank, account, isAline)) return;
            ReqReturnBean returnBean = new ReqReturnBean();
            returnBean.setOrderId(orderId);
            returnBean.setReason(reason);
            returnBean.setMethod(method);
            // Payee, bank and account are set only for a bank transfer; for other methods they
            // stay unset even if the user typed them.
            if (isAline) {
                returnBean.setPayee(payee);
                returnBean.setBank(bank);
                returnBean.setAccount(account);
            }
            returnBean.setItems(chosen);
            mPresenter.toReturns(returnBean);
        } else {
            String consignee = etConsignee.getText().toString().trim();
            String area = etArea.getText().toString().trim();
            String address = etAddress.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            if (!mPresenter.checkInfo(reason, consignee, area, address, phone)) return;
            ReqRepairBean repairBean = new ReqRepairBean();
            repairBean.setOrderId(orderId);
            repairBean.setReason(reason);
            repairBean.setConsignee(consignee);
            repairBean.setAreaName(area);
            repairBean.setAddress(address);
            repairBean.setPhone(phone);
            repairBean.setItems(chosen);
            // Replacement and repair share the same filled ReqRepairBean and differ only in the
            // presenter call.
            if (rbReplacement.isChecked()) mPresenter.toReplacement(repairBean);
            else mPresenter.toRepair(repairBean);
        }
    }

    @Override
    public void applyComplete() {
        ToastUtils.showToast("售后申请已提交");
        // The screen finishes with no result set, so nothing is passed back to the caller.
        finish();
    }
}
