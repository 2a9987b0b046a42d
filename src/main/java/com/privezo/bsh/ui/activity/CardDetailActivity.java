/*
 * Shows one card's details, which the presenter loads using the card id from the starting intent,
 * and lets the user use the card. The status extra from the intent, not the response, decides the
 * styling and whether the use button appears. updateData fills the views and records the card's
 * type code and type name. Tapping use opens a confirmation dialog whose confirm runs toUseCard;
 * that either asks the presenter directly or, for STORAGE cards, opens an amount dialog. A
 * MessageEvent with code 104 then carries a price to the presenter. The detail row opens
 * CardUseActivity with the id and type name.
 */
package com.privezo.bsh.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.dialog.creator.type.impl.DialogCreatorFactory;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.CardDetailBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.fragmnet.EditAbleDialog;
import com.privezo.bsh.ui.presenter.CardDetailPresenter;
import com.privezo.bsh.ui.view.ICardDetailView;
import com.privezo.bsh.weidgets.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardDetailActivity extends BaseActivity<CardDetailPresenter> implements ICardDetailView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.iv_expired)
    ImageView ivExpired;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    @BindView(R.id.tv_cardName)
    TextView tvCardName;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.iv_ticket_image)
    ImageView ivTicketImage;
    @BindView(R.id.view)
    View view;
    /**
     * Card id from the intent, used both to load the detail and in every use request.
     */
    private String cardId;
    @BindView(R.id.tv_cardNumber)
    TextView tvCardNumber;

    @BindView(R.id.tv_textBefore)
    TextView tvTextBefore;
    @BindView(R.id.tv_textInter)
    TextView tvTextInter;
    @BindView(R.id.tv_textAfter)
    TextView tvTextAfter;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.ll_theme)
    LinearLayout llTheme;
    @BindView(R.id.tv_useDate)
    TextView tvUseDate;
    private Intent mIntent;

    private EditAbleDialog dialog;
    /**
     * Confirmation dialog built on the first tap of the use button and kept, so later taps show
     * the same instance.
     */
    private SmartDialog mUseCardDialog;
    /**
     * Amount from the last code-104 event, passed as the second argument of the use request.
     */
    private String price;
    /**
     * Type code from the response that decides how toUseCard proceeds; it stays null until
     * updateData runs.
     */
    private String cardType;
    /**
     * Display name of the type, shown in the type label and passed to CardUseActivity.
     */
    private String cardTypeName;
    /**
     * Status string from the intent: "1" shows the use button, "2" the expired icon, "3" the used
     * icon, as applied in updateData.
     */
    private String statue;

    @Override
    protected int initLayout() {
        return R.layout.activity_card_detail;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CardDetailPresenter(this, this);
        cardId = intent.getStringExtra("cardId");
        statue = intent.getStringExtra("statue");
    }

    @Override
    protected void initView() {
        tvTitle.setText("卡券详情");
        // Registered here so that onEventMainThread receives events while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The presenter answers through updateData, which also sets cardType and cardTypeName.
        mPresenter.getCardDetail(cardId);
    }

    /**
     * Only code 104 is handled. Its message is cast to String and used as the amount, so a message
     * of any other type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//此方法可以自定义
    public void onEventMainThread(MessageEvent msg) {
        switch (msg.getCode()) {
            case 104:
                price = (String) msg.getMessage();
                mPresenter.toUseCard(cardId, price);
                break;
        }
    }

    @SingleClick
    @OnClick({R.id.iv_back, R.id.ll_details, R.id.tv_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_details:
                // Passes the display name, not the type code, as the "cardType" extra; it is null
                // if updateData has not run yet.
                mIntent = new Intent(this, CardUseActivity.class);
                mIntent.putExtra("cardId", cardId);
                mIntent.putExtra("cardType", cardTypeName);
                startActivity(mIntent);
                break;

            case R.id.tv_use:
                // Built only once: confirm runs toUseCard and then dismisses, while cancel only
                // dismisses.
                if (mUseCardDialog == null) {
                    mUseCardDialog = SmartDialog.newInstance(
                            DialogCreatorFactory.ensure().confirmBtn("确定", new DialogBtnClickListener() {
                                @Override
                                public void onBtnClick(Dialog dialog, int which, Object tag) {
                                    toUseCard();
                                    dialog.dismiss();
                                }
                            }).cancelBtn("取消", new DialogBtnClickListener() {
                                @Override
                                public void onBtnClick(Dialog dialog, int which, Object tag) {
                                    dialog.dismiss();
                                }
                            }).cancelBtnTextStyle(ContextCompat.getColor(App.getContext(), R.color.theme_black_statue), 16, false).message("确定使用本次卡券？")
                    ).reuse(true);
                }
                mUseCardDialog.show(this);
                break;
        }
    }

    /**
     * 使用卡券调用接口
     */
    final void toUseCard() {
        // cardType must already be set by updateData, because a switch on a null String throws
        // NullPointerException. TIMES, VIP and TERM send a use request with an empty amount,
        // STORAGE opens the amount dialog instead, and any other code does nothing.
        switch (cardType) {
            case "TIMES":
                mPresenter.toUseCard(cardId, "");
                break;
            case "VIP":
                mPresenter.toUseCard(cardId, "");
                break;
            case "TERM":
                mPresenter.toUseCard(cardId, "");
                break;
            case "STORAGE":
                showTipDialog();
                break;
        }
    }


    public void showTipDialog() {
        // One EditAbleDialog is reused; a call while it is visible dismisses it rather than
        // showing it twice.
        if (dialog == null) {
            dialog = new EditAbleDialog();
        }
        if (dialog.isVisible()) {
            dialog.dismiss();
        } else {
            dialog.show(getFragmentManager(), "card");
        }
    }

    @Override
    public void updateData(CardDetailBean bean) {
        //判断卡券是否有效等
        if ("2".equals(statue) || "3".equals(statue)) {//不能使用
            llTheme.setBackground(AppCompatResources.getDrawable(this, R.mipmap.bg_expired));
            if ("2".equals(statue)) {
                ivExpired.setVisibility(View.VISIBLE);
                ivExpired.setImageResource(R.mipmap.icon_expired);
            } else {
                ivExpired.setVisibility(View.VISIBLE);
                ivExpired.setImageResource(R.mipmap.icon_used);
            }
            tvCardName.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            tvDesc.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            tvDate.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            tvTextInter.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            tvTextBefore.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            tvTextAfter.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            tvCardNumber.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            view.setBackground(AppCompatResources.getDrawable(App.getContext(), R.color.theme_black_new));
            tvCardType.setTextColor(AppCompatResources.getColorStateList(App.getContext(), R.color.theme_black_new));
            tvCardType.setBackground(AppCompatResources.getDrawable(App.getContext(), R.drawable.draw_rect_grey_alpha));
        } else {
            GlideApp.with(App.getContext()).load(bean.getData().getData().getTicketImage()).placeholder(R.mipmap.default_pic).fitCenter().into(ivTicketImage);
        }
        // Each text is replaced only when the response value is non-empty, and otherwise the view
        // keeps its current text; the two type fields below are assigned without that check.
        if (!TextUtils.isEmpty(bean.getData().getData().getTicketTitle()))
            tvCardName.setText(bean.getData().getData().getTicketTitle());
        if (!TextUtils.isEmpty(bean.getData().getData().getStoreName()))
            tvDesc.setText(bean.getData().getData().getStoreName());
        if (!TextUtils.isEmpty(bean.getData().getData().getTicketTypeName()))
            tvCardType.setText(bean.getData().getData().getTicketTypeName());
        if (!TextUtils.isEmpty(bean.getData().getData().getCardNo()))
            tvCardNumber.setText(bean.getData().getData().getCardNo());
        cardTypeName = bean.getData().getData().getTicketTypeName();
        cardType = bean.getData().getData().getTicketType();
        //判断按钮显示
        if ("1".equals(statue)) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText("当前可用");
            ivExpired.setVisibility(View.GONE);
            tvUse.setVisibility(View.VISIBLE);
        } else {
            tvUse.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            ivExpired.setVisibility(View.VISIBLE);
        }
        //计时x天 次卡x次 储值x元 折扣x折
        switch (bean.getData().getData().getTicketType()) {
            case "TIMES":
                tvTextBefore.setText("可用");
                tvTextInter.setText("" + bean.getData().getData().getTimes());
                tvTextAfter.setText("次");
                break;
            case "VIP":
                tvTextBefore.setText("尊享");
                tvTextInter.setText("" + bean.getData().getData().getDiscount());
                tvTextAfter.setText("折");
                break;
            case "TERM":
                tvTextBefore.setText("可用");
                tvTextInter.setText("" + bean.getData().getData().getLeftDays());
                tvTextAfter.setText("天");
                break;
            case "STORAGE":
                tvTextBefore.setText("可用");
                tvTextInter.setText("" + bean.getData().getData().getLeftMoney());
                tvTextAfter.setText("元");
                break;
        }

        // Logo, address, name and title are set without the empty checks used above, so response
        // values reach these views as they are.
        GlideApp.with(App.getContext()).load(bean.getData().getData().getStoreLogo()).placeholder(R.mipmap.default_pic).fitCenter().into(ivImage);
        tvAddress.setText(bean.getData().getData().getStoreAddress());
        tvShopName.setText(bean.getData().getData().getStoreName());
        tvContext.setText(bean.getData().getData().getTicketTitle());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
