/*
 * Shows an order checkout screen and places the order. On start it asks the presenter for a
 * pre-order: for the cart when no sku was passed, or for one sku and quantity. The presenter
 * answers through updateData, which fills the goods list, address, freight, points and total. The
 * order button checks the stored pre-order and either creates a paid order or, for a zero-price
 * order, opens a redemption dialog. EventBus codes 2101 to 2103 repeat the pre-order or create the
 * order, and toPayView moves on once order numbers come back.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.ui.adapter.MakeOrderAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.fragmnet.RedemptionDialog;
import com.privezo.bsh.ui.presenter.MakeOrderPresenter;
import com.privezo.bsh.ui.view.IMakeOrderView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.NestedExpandaleListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MakeOrderActivity extends BaseActivity<MakeOrderPresenter> implements IMakeOrderView {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.elv_shopping_car)
    NestedExpandaleListView elvShoppingCar;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.rl_total_price)
    RelativeLayout rlTotalPrice;
    @BindView(R.id.btn_order)
    Button btnOrder;
    @BindView(R.id.edt_mark)
    EditText edtMark;
    @BindView(R.id.iv_no_contant)
    ImageView ivNoContant;
    @BindView(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @BindView(R.id.tv_pointStatue)
    TextView tvPointStatue;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_locate)
    LinearLayout llLocate;
    @BindView(R.id.tv_addLocate)
    TextView tvAddLocate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_sever)
    TextView tvSever;
    @BindView(R.id.tv_emsPrice)
    TextView tvEmsPrice;
    @BindView(R.id.tv_emsType)
    TextView tvEmsType;
    @BindView(R.id.ll_ems)
    LinearLayout llEms;

    private MakeOrderAdapter makeOrderAdapter;
    private List<PerOrderBean.DataBean.CheckOrderModelsBean> datas;
    private Intent mIntent;
    private PerOrderBean bean;
    /**
     * Zero means cart checkout, any other value means buying one sku directly; every presenter
     * call branches on this.
     */
    private int skuId;
    private int quantity;
    /**
     * Set by the order button before an order is created, and read again by event 2103, so that
     * event reuses the last choice.
     */
    private boolean isNeedPay;
    /**
     * Created on first use and kept, so later calls toggle the same dialog instance.
     */
    private RedemptionDialog dialog;


    @Override
    protected int initLayout() {
        return R.layout.activity_make_order;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new MakeOrderPresenter(this, this);
        // getIntExtra returns 0 when the extra is absent, so an intent without "skuId" selects
        // cart checkout.
        skuId = intent.getIntExtra("skuId", 0);
        quantity = intent.getIntExtra("quantity", 0);
    }

    @Override
    protected void initView() {
        tvTitle.setText("订单结算");
        // Registration is needed before any MessageEvent can reach onEventMainThread.
        EventBus.getDefault().register(this);
        datas = new ArrayList<>();
        // The adapter starts with the empty datas list; rows are loaded later through clearData
        // and setData.
        makeOrderAdapter = new MakeOrderAdapter(App.getContext(), datas);
        elvShoppingCar.setAdapter(makeOrderAdapter);
        makeOrderAdapter.setOnItemClickListener(new MakeOrderAdapter.OnItemClickListener() {
            @Override
            public void onShopClick(int pos) {

            }

            @Override
            public void onGoodClick(int pos) {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Codes 2101 and 2102 both reload the pre-order the same way initData does; 2103 creates
        // the order.
        switch (event.getCode()) {
            case 2101:
                if (skuId == 0) {
                    mPresenter.toMakePerOrder();
                } else {
                    mPresenter.toMakePerOrder(skuId, quantity);
                }
                break;
            case 2102:
                if (skuId == 0) {
                    mPresenter.toMakePerOrder();
                } else {
                    mPresenter.toMakePerOrder(skuId, quantity);
                }
                break;
            case 2103:
                if (skuId == 0) {
                    // This dereferences bean, so it depends on updateData having stored a
                    // pre-order first.
                    mPresenter.toCreatOrder(bean.getData().getReceiverModel().getReceiverId(), isNeedPay);
                } else {
                    mPresenter.toCreatOrder(skuId, quantity, bean.getData().getReceiverModel().getReceiverId(), isNeedPay);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {
        // The choice between the cart request and the single sku request is the same as in the
        // event handler.
        if (skuId == 0) {
            mPresenter.toMakePerOrder();
        } else {
            mPresenter.toMakePerOrder(skuId, quantity);
        }
    }


    @SingleClick
    @OnClick({R.id.iv_back, R.id.ll_locate, R.id.ll_point, R.id.tv_addLocate, R.id.btn_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_locate:
                mIntent = new Intent(this, AddressActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_point:
                startActivity(new Intent(this, PointsTipsActivity.class));
                break;
            case R.id.tv_addLocate:
                mIntent = new Intent(this, AddressActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_order:
                // A receiver id of 0 counts as no address, as updateData shows it.
                if (bean != null && bean.getData() != null && bean.getData().getReceiverModel() != null && bean.getData().getReceiverModel().getReceiverId() != 0) {
                    // A price of zero or less is treated as a pure points exchange; a positive
                    // price goes straight to order creation.
                    if (bean.getData().getPrice() <= 0) {
                        // ownerPoint is a string parsed here, so a non-numeric value throws.
                        // Example: exchangePoint 500 and ownerPoint "300" shows the toast and
                        // returns without creating anything.
                        if (bean.getData().getExchangePoint() > Integer.valueOf(bean.getData().getOwnerPoint())) {
                            ToastUtils.showToast("您当前百豆不足，无法购买！");
                            return;
                        } else {
                            showRedemptionDialog();
                            // The dialog does not create the order here; false is kept for a later
                            // 2103 event, which creates the order without payment.
                            isNeedPay = false;
                        }
                    } else {
                        // This branch also covers price plus points orders, and it does no points
                        // check before creating the order.
                        isNeedPay = true;
                        if (skuId == 0) {
                            mPresenter.toCreatOrder(bean.getData().getReceiverModel().getReceiverId(), isNeedPay);
                        } else {
                            mPresenter.toCreatOrder(skuId, quantity, bean.getData().getReceiverModel().getReceiverId(), isNeedPay);

                        }
                    }
                } else {
                    ToastUtils.showToast("请选择收货地址！");
                    return;
                }
                break;
            default:
                break;
        }
    }


    private void initExpandableListViewData(List<PerOrderBean.DataBean.CheckOrderModelsBean> datas) {
        // An empty or null list hides the list and its container; the total price row and button
        // keep their earlier visibility.
        if (datas == null || datas.size() <= 0) {
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        } else {
            // Clearing first keeps a repeated updateData from adding groups twice.
            makeOrderAdapter.clearData();
            makeOrderAdapter.setData(datas);
            //将expandableListView以展开的方式显示
            for (int i = 0; i < makeOrderAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            //取消ExpandableListView的Group点击事件
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent,
                                            View v, int groupPosition, long id) {
                    // Returning true consumes the group click, so users cannot collapse the
                    // expanded groups.
                    return true;
                }
            });
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void updateData(PerOrderBean bean) {
        if (bean != null) {
            // A null argument keeps the earlier bean in the field, which is shown below.
            this.bean = bean;
        }
        // From here on the method reads the field, so the stored pre-order is shown even when the
        // argument was null.
        bean = this.bean;
        initExpandableListViewData(bean.getData().getCheckOrderModels());

        // Only delivery orders show the address block and the freight row; otherwise both address
        // views and freight are hidden.
        if (bean.getData().isIsDelivery()) {
            if (bean.getData().getReceiverModel() == null || bean.getData().getReceiverModel().getReceiverId() == 0) {
                llLocate.setVisibility(View.GONE);
                tvAddLocate.setVisibility(View.VISIBLE);
            } else {
                llLocate.setVisibility(View.VISIBLE);
                tvAddLocate.setVisibility(View.GONE);
                PerOrderBean.DataBean.ReceiverModelBean receiverModel = bean.getData().getReceiverModel();
                tvName.setText(receiverModel.getConsignee());
                // Area name and street address are joined with no separator.
                tvAddress.setText(receiverModel.getAreaName()+receiverModel.getAddress());
                tvPhone.setText(receiverModel.getPhone());
            }
            llEms.setVisibility(View.VISIBLE);
            tvEmsPrice.setText("￥" + String.valueOf(bean.getData().getFreight()) + "元");
        } else {
            llLocate.setVisibility(View.GONE);
            tvAddLocate.setVisibility(View.GONE);
            llEms.setVisibility(View.GONE);
        }
        // With no points needed the points row is hidden and the button colours are left
        // unchanged.
        if (bean.getData().getExchangePoint() <= 0) {
            llPoint.setVisibility(View.GONE);
        } else {
            tvPoint.setText(bean.getData().getOwnerPoint());
            llPoint.setVisibility(View.VISIBLE);
            // Points are only compared for display here; the button is greyed but stays clickable,
            // and the order button handler repeats the check.
            if (bean.getData().getExchangePoint() <= (Integer.valueOf(bean.getData().getOwnerPoint()))) {
                tvPointStatue.setText("百豆充足,可以兑换");
            } else {
                tvPointStatue.setText("百豆不足,无法兑换");
                btnOrder.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.theme_grey6));
                btnOrder.setTextColor(ContextCompat.getColor(App.getContext(), R.color.theme_grey4));
            }
        }
        if (TextUtils.isEmpty(String.valueOf(bean.getData().getPrice())) == false && TextUtils.isEmpty(String.valueOf(bean.getData().getExchangePoint())) == false) {
            // Example: price 12.5 and exchangePoint 300 give "￥12.5+300百豆"; the points are cast to
            // int for display.
            if (bean.getData().getPrice() > 0 && bean.getData().getExchangePoint() > 0) {
                tvTotalPrice.setText("￥" + bean.getData().getPrice() + "+" + (int) bean.getData().getExchangePoint() + "百豆");
            } else {
                // When both values are zero or less, both branches run and the price text is
                // written last, so it replaces the points text.
                if (bean.getData().getPrice() <= 0) {
                    tvTotalPrice.setText((int) bean.getData().getExchangePoint() + "百豆");
                }
                if (bean.getData().getExchangePoint() <= 0) {
                    tvTotalPrice.setText("￥" + bean.getData().getPrice());
                }
            }
        }
    }


    @Override
    public void toPayView(CreatOrderBean bean, boolean isNeedPay) {

        // With null order numbers nothing happens and the checkout screen stays open.
        if (bean.getData().getOrderSns() != null) {
            if (isNeedPay) {
                mIntent = new Intent(this, PaymentActivity.class);
                // The order number list is passed under "orderArray", cast to Serializable for the
                // intent.
                mIntent.putExtra("orderArray", (Serializable) bean.getData().getOrderSns());
            } else {
                mIntent = new Intent(this, OrderAllActivity.class);
                // The index is passed as the string "0", not as an int.
                mIntent.putExtra("index", "0");
            }
            startActivity(mIntent);
            // Finishing after starting the next screen removes checkout from the back stack.
            finish();
        }
    }

    //兑换百豆
    public void showRedemptionDialog() {
        // Calling this again while the dialog is visible dismisses it instead of showing it twice.
        if (dialog == null) {
            dialog = new RedemptionDialog();
        }
        if (dialog.isVisible()) {
            dialog.dismiss();
        } else {
            Bundle args = new Bundle();
            // The dialog receives the current pre-order under "orderBean", so it must be shown
            // after updateData has set bean.
            args.putSerializable("orderBean", bean);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "Redemption");
        }
    }

    /**
     * Part of IMakeOrderView, so the presenter can close this screen.
     */
    @Override
    public void closeActivity() {
        finish();
    }
}
