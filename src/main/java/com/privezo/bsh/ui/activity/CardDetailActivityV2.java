/*
 * Shows one member card's details and lets the user redeem it. The intent supplies the card id and
 * a status: "1" picks the usable header layout and shows the use button, any other status picks
 * the invalid header, and "2" or "3" also sets an overlay image. initData asks the presenter for
 * details, and updateData fills the views and stores the ticket type that redeeming depends on.
 * Redeeming goes through a confirm dialog; TIMES, VIP and TERM cards redeem at once, while STORAGE
 * cards open an input dialog whose amount comes back as an EventBus event with code 104.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.CardDetailBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.dialog.CardUseDialog;
import com.privezo.bsh.ui.fragmnet.EditAbleDialog;
import com.privezo.bsh.ui.presenter.CardDetailPresenter;
import com.privezo.bsh.ui.view.ICardDetailView;
import com.privezo.bsh.weidgets.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardDetailActivityV2 extends BaseActivity<CardDetailPresenter> implements ICardDetailView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_useDate)
    TextView tvUseDate;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    /**
     * Views inside the inflated card header; they are not in the activity layout, so initView
     * looks them up with findViewById instead of binding them.
     */
    CircleImageView ivImage;
    TextView tvCardName;
    TextView tvCardType;
    TextView tvDesc;
    ImageView ivExpired;
    TextView tvTextBefore;
    TextView tvTextInter;
    TextView tvTextAfter;
    TextView tvDate;
    TextView tvCardNumber;
    private Intent mIntent;
    private String cardId;
    /**
     * Status from the intent: "1" usable, "2" expired, "3" used, per the checks in initView and
     * updateData.
     */
    private String statue;
    private String price;
    /**
     * Ticket type code from the detail response (TIMES, VIP, TERM or STORAGE); toUseCard switches
     * on it.
     */
    private String cardType;
    private EditAbleDialog dialog;
    /**
     * Display name of the ticket type, passed on to the usage history screen.
     */
    private String cardTypeName;

    @SingleClick
    @OnClick({R.id.iv_back, R.id.ll_details, R.id.tv_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_details:
                // Opens the usage history for this card; the extra named cardType carries the
                // display name, not the type code.
                mIntent = new Intent(this, CardUseActivity.class);
                mIntent.putExtra("cardId", cardId);
                mIntent.putExtra("cardType", cardTypeName);
                startActivity(mIntent);
                break;
            case R.id.tv_use:
                userCard();
                break;
        }
    }

    /**
     * Asks for confirmation first; the actual redeem call runs only from the dialog's OK callback.
     */
    private void userCard() {
        CardUseDialog dialog = new CardUseDialog();
        dialog.setOnClickOkListener(new CardUseDialog.OnClickOkListener() {
            @Override
            public void onClickOk() {
                toUseCard();
            }
        });
        dialog.show(getSupportFragmentManager(), "userCard");
    }

    /**
     * Uses cardType, which is set only in updateData, so this assumes the detail response has
     * arrived. Only STORAGE needs an amount; the other types send an empty price.
     */
    private void toUseCard() {
        switch (cardType) {
            case "TIMES":
                //次卡
                mPresenter.toUseCard(cardId,"");
                break;
            case "VIP":
                mPresenter.toUseCard(cardId,"");
                break;
            case "TERM":
                mPresenter.toUseCard(cardId,"");
                break;
            case "STORAGE":
                showTipDialog();
                break;
        }
    }


    /**
     * Shows the amount dialog, or dismisses it if it is already visible. One instance is created
     * lazily and reused.
     */
    public void showTipDialog() {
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
    protected int initLayout() {
        return R.layout.activity_card_detail_v2;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CardDetailPresenter(this, this);
        cardId = intent.getStringExtra("cardId");
        statue = intent.getStringExtra("statue");
    }

    @Override
    protected void initView() {
        View viewRoot;
        // Only status "1" gets the usable layout; "2", "3", null or any other value gets the
        // invalid one.
        if ("1".equals(statue))
            viewRoot = LayoutInflater.from(this).inflate(R.layout.layout_card_effective_item_v2, null);
        else
            viewRoot = LayoutInflater.from(this).inflate(R.layout.layout_card_invalid_item_v2, null);

        if (viewRoot != null) {
            ivImage = viewRoot.findViewById(R.id.iv_image);
            tvCardName = viewRoot.findViewById(R.id.tv_cardName);
            tvCardType = viewRoot.findViewById(R.id.tv_cardType);
            tvDesc = viewRoot.findViewById(R.id.tv_desc);
            ivExpired = viewRoot.findViewById(R.id.iv_expired);
            tvTextBefore = viewRoot.findViewById(R.id.tv_textBefore);
            tvTextInter = viewRoot.findViewById(R.id.tv_textInter);
            tvTextAfter = viewRoot.findViewById(R.id.tv_textAfter);
            tvDate = viewRoot.findViewById(R.id.tv_date);
            tvCardNumber = viewRoot.findViewById(R.id.tv_cardNumber);
        }

        // The header is added into rlTop, so the views found above are part of the screen from
        // here on.
        rlTop.addView(viewRoot);

        tvTitle.setText("卡券详情");

        // Registration is needed for onEventMainThread to get the amount entered in the STORAGE
        // dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mPresenter.getCardDetail(cardId);
    }

    /**
     * Runs on the main thread. An event with code 104 carries the amount as a String and redeems
     * the card with it; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 104:
                price = (String) messageEvent.getMessage();
                mPresenter.toUseCard(cardId,price);
                break;
        }
    }

    @Override
    public void updateData(CardDetailBean bean) {
        // Status "2" and "3" swap the overlay image on the invalid header; other statuses leave it
        // unchanged.
        if ("2".equals(statue) || "3".equals(statue)) {
            if ("2".equals(statue)) {
                //已过期
                ivExpired.setImageResource(R.mipmap.img_overdue);
            } else
                //已使用
                ivExpired.setImageResource(R.mipmap.img_inuse);
        }

        // Header texts are set only when the value is non-empty, so layout defaults stay when the
        // server leaves a field out.
        if (!TextUtils.isEmpty(bean.getData().getData().getStoreName()))
            tvCardName.setText(bean.getData().getData().getStoreName());

        if (!TextUtils.isEmpty(bean.getData().getData().getTicketTitle()))
            tvDesc.setText(bean.getData().getData().getTicketTitle());

        if (!TextUtils.isEmpty(bean.getData().getData().getTicketTypeName()))
            tvCardType.setText(bean.getData().getData().getTicketTypeName());

        if (!TextUtils.isEmpty(bean.getData().getData().getCardNo()))
            tvCardNumber.setText("卡号：" + bean.getData().getData().getCardNo());

        // These are stored here because redeeming and the history screen need them later.
        cardTypeName = bean.getData().getData().getTicketTypeName();
        cardType = bean.getData().getData().getTicketType();


        if ("1".equals(statue)) {
            //当前可用
            tvDate.setText("当前可用");
            tvUse.setVisibility(View.VISIBLE);
        } else {
            tvUse.setVisibility(View.GONE);
        }

        // The headline reads as prefix, value and unit: for example TIMES with times 5 shows "可用",
        // "5", "次". A type outside the four cases leaves these three views unchanged.
        switch (bean.getData().getData().getTicketType()) {
            case "TIMES":
                //次卡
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
                //期限卡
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

        // Loads with the application context, so the request is not tied to this activity's
        // lifecycle.
        GlideApp.with(App.getContext())
                .load(bean.getData().getData().getStoreLogo())
                .placeholder(R.mipmap.default_pic)
                .fitCenter()
                .into(ivImage);

        tvAddress.setText(bean.getData().getData().getStoreAddress());
        String openTime = bean.getData().getData().getOpenTime();
        String closeTime = bean.getData().getData().getCloseTime();

        // TextUtils.isEmpty is true for null too, so a missing time becomes "" rather than "null":
        // open "09:00" with no close time shows "09:00-".
        if (TextUtils.isEmpty(openTime)) openTime = "";
        if (TextUtils.isEmpty(closeTime)) closeTime = "";

        tvUseDate.setText(openTime + "-" + closeTime);

        tvShopName.setText(bean.getData().getData().getStoreName());
        tvContext.setText(bean.getData().getData().getTicketTitle());
    }
}
