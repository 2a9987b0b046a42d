/*
 * Checkout screen that loads an order summary through the presenter and shows its goods, delivery
 * address, bean balance and prices, then creates the order from the pay button. A non-zero skuId
 * from the launching intent selects the presenter overloads that take skuId and quantity, both for
 * loading and for creating; zero selects the overloads without them. MessageEvents change the
 * chosen address (2101), reload the summary (2102) or create the order (2103), and they share the
 * receiverId, bean and isNeedPay fields with the click handler. A price of zero or less shows a
 * RedemptionDialog instead of creating the order at once, and toPayView then moves on to payment
 * or the order list.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.ui.adapter.MakeOrderAdapterV2;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.fragmnet.RedemptionDialog;
import com.privezo.bsh.ui.presenter.MakeOrderPresenter;
import com.privezo.bsh.ui.view.IMakeOrderView;
import com.privezo.bsh.utils.MoneyTextUtil;
import com.privezo.bsh.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MakeOrderActivityV2 extends BaseActivity<MakeOrderPresenter> implements IMakeOrderView {
  /**
   * Stays null until an address arrives with event 2101; while null, the receiver id in the loaded
   * summary is used. It is kept as a decimal string and turned back into an int with
   * Integer.parseInt when the order is created.
   */
  String receiverId = null;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.iv_search)
  ImageView ivSearch;
  @BindView(R.id.v_status_bar)
  View vStatusBar;
  @BindView(R.id.tv_delivery_name)
  TextView tvDeliveryName;
  @BindView(R.id.tv_delivery_phone)
  TextView tvDeliveryPhone;
  @BindView(R.id.tv_address)
  TextView tvAddress;
  @BindView(R.id.tv_default)
  TextView tvAddressDefault;
  @BindView(R.id.rl_address)
  RelativeLayout rlAddress;
  @BindView(R.id.rl_address_blank)
  RelativeLayout rlAddressBlank;
  @BindView(R.id.tv_add_address)
  TextView tvAddAddress;
  @BindView(R.id.elv_goods)
  ExpandableListView elvGoods;
  @BindView(R.id.tv_pay)
  TextView tvPay;
  private MakeOrderAdapterV2 makeOrderAdapter;
  private List<PerOrderBean.DataBean.CheckOrderModelsBean> datas;
  /**
   * Set by the pay button: false just before the redemption dialog opens, true before an order is
   * created directly. Event 2103 reuses whatever value was set last.
   */
  private boolean isNeedPay;
  private Intent mIntent;
  private int skuId;//活动标识
  private int quantity;//购买数量

  /**
   * Last non-null summary passed to updateData; it is null until the first response, and the pay
   * button does nothing while it is null.
   */
  private PerOrderBean bean;

  private RedemptionDialog dialog;

  @BindView(R.id.tv_price_goods)
  TextView tvPriceGoods;
  @BindView(R.id.tv_bd_goods)
  TextView tvBdGoods;
  @BindView(R.id.tv_bd_user)
  TextView tvBdUser;
  @BindView(R.id.tv_bd_user_tips)
  TextView tvBdUserTips;
  @BindView(R.id.tv_price_discount)
  TextView tvPriceDiscount;
  @BindView(R.id.tv_price_delivery)
  TextView tvPriceDelivery;
  @BindView(R.id.tv_bd)
  TextView tvBd;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.tv_bd_unit)
  TextView tvBdUnit;

  @Override
  protected int initLayout() {
    return R.layout.activity_make_order_v2;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this)
        .statusBarView(vStatusBar)
        .init();
  }

  @Override
  protected void initPresenter(Intent intent) {
    mPresenter = new MakeOrderPresenter(this, this);
    // A missing extra reads as 0, which every branch below treats as having no single SKU.
    skuId = intent.getIntExtra("skuId", 0);
    quantity = intent.getIntExtra("quantity", 0);
  }

  @Override
  protected void initView() {
    tvTitle.setText("订单结算");
    // Registers this activity so that onEventMainThread receives MessageEvents.
    EventBus.getDefault().register(this);
    datas = new ArrayList<>();
    // The adapter gets the datas list; initExpandableListViewData later replaces its content
    // through clearData and setData.
    makeOrderAdapter = new MakeOrderAdapterV2(App.getContext(), datas);
    elvGoods.setAdapter(makeOrderAdapter);
    makeOrderAdapter.setOnItemClickListener(new MakeOrderAdapterV2.OnItemClickListener() {
      @Override
      public void onShopClick(int shopId) {
      }

      @Override
      public void onGoodClick(int goodId) {
      }
    });

  }

  @Subscribe
  public void onEventMainThread(MessageEvent messageEvent) {
    String mobilePhone;
    // Only codes 2101, 2102 and 2103 are handled; any other code is ignored.
    switch (messageEvent.getCode()) {
      case 2101://选中收货地址
        rlAddress.setVisibility(View.VISIBLE);
        rlAddressBlank.setVisibility(View.GONE);
        AddressBean.DataBean receiverModelBean = (AddressBean.DataBean) messageEvent.getMessage();
        // Replaces the summary's receiver for any later order creation, including event 2103 and
        // the pay button.
        receiverId = receiverModelBean.getReceiverId() + "";
        tvDeliveryName.setText(receiverModelBean.getConsignee());
        tvAddress.setText(receiverModelBean.getAreaName() + receiverModelBean.getAddress());
        mobilePhone = receiverModelBean.getPhone();
        // An 11-character number keeps its first 3 and last 4 characters, so "13812345678" shows
        // as "138****5678". Any other length is shown unchanged, and a null or empty number shows
        // as "".
        if (!TextUtils.isEmpty(mobilePhone) && mobilePhone.length() == 11) {
          tvDeliveryPhone.setText(mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7));
        } else {
          tvDeliveryPhone.setText(TextUtils.isEmpty(mobilePhone) ? "" : mobilePhone);
        }
        boolean isDefault = receiverModelBean.isDefault();
        if (isDefault) {
          tvAddressDefault.setVisibility(View.VISIBLE);
        } else {
          tvAddressDefault.setVisibility(View.GONE);
        }
        break;
      case 2102://重新加载订单数据
        if (skuId == 0) {
          mPresenter.toMakePerOrder();
        } else {
          mPresenter.toMakePerOrder(skuId, quantity);
        }
        break;
      case 2103://确认兑换，创建订单
        String receiver;
        if (receiverId != null) {
          receiver = receiverId;
        } else {
          // With no chosen address, this uses the summary's receiver and reads bean and its
          // receiver model directly.
          receiver = bean.getData().getReceiverModel().getReceiverId() + "";
        }
        if (skuId == 0) {
          mPresenter.toCreatOrder(Integer.parseInt(receiver), isNeedPay);
        } else {
          mPresenter.toCreatOrder(skuId, quantity, Integer.parseInt(receiver), isNeedPay);
        }
        break;
    }
  }

  @Override
  protected void initData() {
    if (skuId == 0) {
      mPresenter.toMakePerOrder();
    } else {
      mPresenter.toMakePerOrder(skuId, quantity);
    }
  }

  @SingleClick
  @OnClick({R.id.iv_back, R.id.rl_address, R.id.rl_address_blank, R.id.tv_pay})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.rl_address://有地址
        //选择地址
        mIntent = new Intent(MakeOrderActivityV2.this, AddressActivity.class);
        mIntent.putExtra("isAddressSelect", true);
        startActivity(mIntent);
        break;
      case R.id.rl_address_blank://没地址
        mIntent = new Intent(MakeOrderActivityV2.this, AddressEditActivity.class);
        startActivity(mIntent);
        break;
      case R.id.tv_pay:
        //订单数据未加载
        if ((bean == null) || (bean.getData() == null)) {
          return;
        }
        //没填写地址
        if ((receiverId == null) && ((bean.getData().getReceiverModel() == null) || (bean.getData().getReceiverModel().getReceiverId() == -1))) {
          ToastUtils.showToast("请选择收货地址!");
          return;
        }

        //当前百豆不足
        if (bean.getData().getExchangePoint() > Integer.valueOf(bean.getData().getOwnerPoint())) {
          ToastUtils.showToast("您当前百豆不足，无法购买!");
          return;
        }
        //无需支付，弹出兑换对话框
        if (bean.getData().getPrice() <= 0) {
          showRedemptionDialog();
          isNeedPay = false;
          return;
        }

        // This local variable shadows the field, which is read as this.receiverId.
        String receiverId;
        if (this.receiverId != null) {
          receiverId = this.receiverId;
        } else {
          receiverId = bean.getData().getReceiverModel().getReceiverId() + "";
        }

        isNeedPay = true;
        //需要支付，直接创建订单，前往支付界面
        if (skuId == 0) {
          mPresenter.toCreatOrder(Integer.parseInt(receiverId), isNeedPay);
        } else {
          mPresenter.toCreatOrder(skuId, quantity, Integer.parseInt(receiverId), isNeedPay);
        }

        break;
    }
  }

  /**
   * 初始化商品列表可扩展列表
   */
  private void initExpandableListViewData(List<PerOrderBean.DataBean.CheckOrderModelsBean> datas) {
    if ((datas != null) && (datas.size() > 0)) {
      makeOrderAdapter.clearData();
      makeOrderAdapter.setData(datas);
      //默认展开商品列表
      for (int i = 0; i < makeOrderAdapter.getGroupCount(); i++) {
        elvGoods.expandGroup(i);
      }

      elvGoods.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
          return true;//禁止点击伸缩
        }
      });
      elvGoods.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void updateData(PerOrderBean bean) {
    if (bean != null) {
      this.bean = bean;
    }
    // The parameter is reassigned to the kept field, so a null argument redraws the screen from
    // the previous summary.
    bean = this.bean;
    //网络数据
    initExpandableListViewData(bean.getData().getCheckOrderModels());

    //是否支持配送
    if (bean.getData().isIsDelivery()) {
      // A missing receiver model, or a receiver id of -1, shows the blank add-address row in place
      // of the address details.
      if ((bean.getData().getReceiverModel() == null) || (-1 == bean.getData().getReceiverModel().getReceiverId())) {
        rlAddress.setVisibility(View.GONE);
        rlAddressBlank.setVisibility(View.VISIBLE);
      } else {
        rlAddress.setVisibility(View.VISIBLE);
        rlAddressBlank.setVisibility(View.GONE);
        PerOrderBean.DataBean.ReceiverModelBean receiverModelBean = bean.getData().getReceiverModel();
        tvDeliveryName.setText(receiverModelBean.getConsignee());
        tvAddress.setText(receiverModelBean.getAreaName() + receiverModelBean.getAddress());
        String mobilePhone = receiverModelBean.getPhone();
        if (!TextUtils.isEmpty(mobilePhone) && mobilePhone.length() == 11) {
          tvDeliveryPhone.setText(mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7));
        } else {
          tvDeliveryPhone.setText(TextUtils.isEmpty(mobilePhone) ? "" : mobilePhone);
        }

        boolean isDefault = receiverModelBean.isDefault();
        if (isDefault) {
          tvAddressDefault.setVisibility(View.VISIBLE);
        } else {
          tvAddressDefault.setVisibility(View.GONE);
        }
      }
      tvPriceDelivery.setText(bean.getData().getFreight() + "");
    } else {
      // Without delivery, both address rows are hidden and freight shows as 0.00.
      rlAddress.setVisibility(View.GONE);
      rlAddressBlank.setVisibility(View.GONE);
      tvPriceDelivery.setText("0.00");
    }
    MoneyTextUtil.setMoney(tvPriceDelivery);

    if (bean.getData().getExchangePoint() <= 0) {
      tvBdGoods.setText("0");
    } else {
      // The int cast drops any fractional part, so an exchangePoint of 120.7 shows as "120".
      tvBdGoods.setText(((int) bean.getData().getExchangePoint()) + "");
    }

    String ownerBd = bean.getData().getOwnerPoint();
    tvBdUser.setText(ownerBd);

    // This uses the same comparison as the pay button. When beans are short, only the button
    // background changes; a click still reaches the check that shows the toast.
    if (bean.getData().getExchangePoint() <= Integer.valueOf(ownerBd)) {
      tvBdUserTips.setText("百豆充足,可以兑换!");
    } else {
      tvBdUserTips.setText("百豆不足,无法兑换!");
      tvPay.setBackgroundResource(R.drawable.back_btn_theme_default);
    }

    // A price of zero or less shows as "0.00" in both the total and the goods price.
    if (bean.getData().getPrice() <= 0) {
      tvPrice.setText("0.00");
      tvPriceGoods.setText("0.00");
    } else {
      tvPrice.setText(bean.getData().getPrice() + "");
      tvPriceGoods.setText(bean.getData().getPrice() + "");
    }
    MoneyTextUtil.setMoney(tvPrice);

    // tvBd holds the bean part that follows the price, for example "  +200" when exchangePoint is
    // 200. It is hidden together with its unit when there is nothing to exchange.
    if (bean.getData().getExchangePoint() <= 0) {
      tvBd.setText("  " + "+0");
      tvBd.setVisibility(View.GONE);
      tvBdUnit.setVisibility(View.GONE);
    } else {
      int dou = (int) bean.getData().getExchangePoint();
      tvBd.setText("  " + "+" + dou);
      tvBd.setVisibility(View.VISIBLE);
      tvBdUnit.setVisibility(View.VISIBLE);
    }

    //满减金额
    tvPriceDiscount.setText(bean.getData().getPromotionDiscount() + "");
    MoneyTextUtil.setMoney(tvPriceDiscount);
  }


  @Override
  public void toPayView(CreatOrderBean bean, boolean isNeedPay) {
    //跳转支付界面提交
    if (bean.getData().getOrderSns() != null) {
      if (isNeedPay) {
        mIntent = new Intent(MakeOrderActivityV2.this, PaymentActivity.class);
        mIntent.putExtra("orderArray", (Serializable) bean.getData().getOrderSns());
      } else {
        mIntent = new Intent(MakeOrderActivityV2.this, OrderAllActivity.class);
        mIntent.putExtra("index","0");
      }
      startActivity(mIntent);
      finish();
    }
  }

  /**
   * One dialog instance is reused across presses. If it is visible it is dismissed; otherwise it
   * receives the current bean under "orderBean" and is shown.
   */
  public void showRedemptionDialog() {
    if (dialog == null) {
      dialog = new RedemptionDialog();
    }
    if (dialog.isVisible()) {
      dialog.dismiss();
    } else {
      Bundle bundle = new Bundle();
      bundle.putSerializable("orderBean", bean);
      dialog.setArguments(bundle);
      dialog.show(getFragmentManager(), "Redemption");
    }
  }

  @Override
  public void closeActivity() {
    finish();
  }
}
