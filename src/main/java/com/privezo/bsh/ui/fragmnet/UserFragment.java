/*
 * Shows the signed-in user's profile (avatar, nickname, ticket and point counts, VIP rank and four
 * order-status badges) and sends taps to the matching screens. Every onResume asks UserPresenter
 * for user info, which comes back through updateData. updateData either clears stored user data on
 * code 401, or stores the user id and the whole response and fills the views. A MessageEvent with
 * code 4211 from EventBus clears the stored session values and resets the views to placeholders.
 * Clicks are allowed only while a non-empty session is stored, so after that event any tap opens
 * the login screen instead.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.activity.AddressActivity;
import com.privezo.bsh.ui.activity.CollectionActivity;
import com.privezo.bsh.ui.activity.IntegralActivity;
import com.privezo.bsh.ui.activity.LoginActivityV2;
import com.privezo.bsh.ui.activity.MessageActivity;
import com.privezo.bsh.ui.activity.MyCardActivity;
import com.privezo.bsh.ui.activity.MyEvaluationActivity;
import com.privezo.bsh.ui.activity.OrderAllActivity;
import com.privezo.bsh.ui.activity.RefundActivity;
import com.privezo.bsh.ui.activity.SettingActivity;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.UserPresenter;
import com.privezo.bsh.ui.view.IUserView;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.utils.UserSpUtils;
import com.privezo.bsh.weidgets.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment<UserPresenter> implements IUserView {
    @BindView(R.id.civ_headPic)
    CircleImageView civHeadPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_cards)
    TextView tvCards;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_corner_one)
    TextView tvCornerOne;
    @BindView(R.id.tv_corner_two)
    TextView tvCornerTwo;
    @BindView(R.id.tv_corner_three)
    TextView tvCornerThree;
    @BindView(R.id.tv_corner_four)
    TextView tvCornerFour;
    @BindView(R.id.ll_noPay)
    LinearLayout llNoPay;
    @BindView(R.id.ll_noSend)
    LinearLayout llNoSend;
    @BindView(R.id.ll_noShip)
    LinearLayout llNoShip;
    @BindView(R.id.ll_serving)
    LinearLayout llServing;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_myReview)
    LinearLayout llMyReview;
    @BindView(R.id.ll_myCard)
    LinearLayout llMyCard;
    @BindView(R.id.ll_orders)
    LinearLayout llOrders;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;


    /**
     * Both counts arrive as Double and are shown truncated with intValue; they are set only when
     * updateData receives data.
     */
    private Double tickes;//小票数
    private Double point;    //积分数
    /**
     * Shared by the click cases that need extras; each click builds a new Intent before starting
     * it.
     */
    private Intent mIntent;

    public static UserFragment newInstance() {
        UserFragment userFragment = new UserFragment();
        return userFragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UserPresenter(mActivity, this);
    }

    @Override
    protected void pullData() {

    }

    @Override
    protected void initView(View rootView, Bundle saveInstanceState) {
          // Registration lets onEventMainThread receive events posted to the default bus. The MAIN
          // thread mode lets it change views directly.
          EventBus.getDefault().register(this);
    }

    /**
     * Events with any code other than 4211 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event){
        //4211：退出登录
        if (event.getCode()==4211){
            //清空对应的文件
            UserSpUtils.clearUserInfo(App.getContext());
            // Session, user id and phone become empty strings, which onViewClicked treats as
            // logged out because it checks the session with TextUtils.isEmpty.
            SpUtils.setParam(App.getContext(),"session","");
            SpUtils.setParam(App.getContext(),"userId","");
            SpUtils.setParam(App.getContext(),"userPhone","");
            //清空角市
            tvCornerOne.setVisibility(View.GONE);
            tvCornerTwo.setVisibility(View.GONE);
            tvCornerThree.setVisibility(View.GONE);
            tvCornerFour.setVisibility(View.GONE);
            //清空数据
            GlideApp.with(App.getContext()).load("").placeholder(R.mipmap.default_pic).fitCenter().into(civHeadPic);
            tvName.setText("-");
            tvCards.setText("-");
            tvIntegral.setText("-");
            tvVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fresh user info is requested on every resume, so counts and badges update after
        // returning from any screen opened here. The result arrives in updateData.
        mPresenter.getUserInfo();
    }

    @SingleClick
    @OnClick({R.id.ll_point,R.id.ll_myCard, R.id.ll_orders,R.id.ll_noPay, R.id.ll_noShip, R.id.ll_noSend, R.id.ll_serving, R.id.ll_collect, R.id.ll_myReview, R.id.ll_message, R.id.ll_location, R.id.ll_setting})
    public void onViewClicked(View view) {
        // Each click checks the stored session first; with none, the login screen opens and the
        // chosen screen does not.
        String session = (String) SpUtils.getParam(App.getContext(),"session","");
        if (TextUtils.isEmpty(session)){
            startActivity(new Intent(mActivity,LoginActivityV2.class));
            return;
        }
        switch (view.getId()) {
            case R.id.ll_myCard://小票夹
                startActivity(new Intent(mActivity,MyCardActivity.class));
                break;
            case R.id.ll_orders://全部订单
                // OrderAllActivity gets its starting tab as a String "index": "0" all orders, "1"
                // unpaid, "2" awaiting shipment, "3" awaiting receipt, matching the case comments.
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index","0");
                startActivity(mIntent);
                break;
            case R.id.ll_point://积分
                mIntent = new Intent(mActivity, IntegralActivity.class);
                // point is assigned only in the success branch of updateData, so before it the
                // screen opens without it. intValue drops the fraction, so 12.9 is sent as "12".
                if (point != null) mIntent.putExtra("point",""+point.intValue());
                startActivity(mIntent);
                break;
            case R.id.ll_noPay://未支付
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index","1");
                startActivity(mIntent);
                break;
            case R.id.ll_noShip://待发货
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index","2");
                startActivity(mIntent);
                break;
            case R.id.ll_noSend://待收货
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index","3");
                startActivity(mIntent);
                break;
            case R.id.ll_serving://售后
                mIntent = new Intent(mActivity,RefundActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_collect://收藏
                startActivity(new Intent(mActivity, CollectionActivity.class));
                break;
            case R.id.ll_myReview://我的评论
                startActivity(new Intent(mActivity, MyEvaluationActivity.class));
                break;
            case R.id.ll_message://消息
                startActivity(new Intent(mActivity, MessageActivity.class));
                break;
            case R.id.ll_location://收获地址
                startActivity(new Intent(mActivity, AddressActivity.class));
                break;
            case R.id.ll_setting://设置
                mIntent = new Intent(mActivity,SettingActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void updateData(UserInfo userInfo) {
        //401：未登录
        if (userInfo.getCode()==401){
            //清除角市
            tvCornerOne.setVisibility(View.GONE);
            tvCornerTwo.setVisibility(View.GONE);
            tvCornerThree.setVisibility(View.GONE);
            tvCornerFour.setVisibility(View.GONE);
            //清除数据
            UserSpUtils.clearUserInfo(App.getContext());
            tvVip.setVisibility(View.GONE);
        }else if (userInfo.getData() != null) {
            // Every other code with data takes this branch and reads getData().getUser() directly.
            SpUtils.setParam(AppUtils.getContext(), "userId", userInfo.getData().getUser().getId());
            UserSpUtils.saveUserInfo(AppUtils.getContext(), new Gson().toJson(userInfo));
            GlideApp.with(App.getContext()).load(userInfo.getData().getUser().getHeadImgUrl()).placeholder(R.mipmap.default_pic).fitCenter().into(civHeadPic);
            tvName.setText(userInfo.getData().getUser().getNickname());
            // The ticket count is read from the data object, while the point count comes from its
            // nested user.
            tickes = userInfo.getData().getTicketCount();
            point = userInfo.getData().getUser().getPoint();
            // intValue drops any fraction, so a count of 3.0 is shown as "3".
            tvCards.setText(""+tickes.intValue());
            tvIntegral.setText(""+point.intValue());

            // An empty or null rank name hides the VIP tag instead of showing blank text.
            if (!TextUtils.isEmpty(userInfo.getData().getUser().getMemberRankName())){
                tvVip.setText(userInfo.getData().getUser().getMemberRankName());
                tvVip.setVisibility(View.VISIBLE);
            }else {
                tvVip.setVisibility(View.GONE);
            }

            //角市显示
            if (userInfo != null) {
                if (userInfo.getData() != null) {
                    Double paying = userInfo.getData().getPendingPaymentOrderCount();
                    Double shiping = userInfo.getData().getPendingShipmentOrderCount();
                    Double shiped = userInfo.getData().getShippedOrderCount();
                    Double afterSale = userInfo.getData().getAftersaleCount();
                    // Corners one to four show pending-payment, pending-shipment, shipped and
                    // after-sale counts. Each badge shows only for a count above zero and is
                    // hidden otherwise, so a number from an earlier response does not stay. For
                    // example, paying 2.0 shows "2" and 0.0 hides the badge.
                    if (paying>0){
                        tvCornerOne.setVisibility(View.VISIBLE);
                        tvCornerOne.setText(""+paying.intValue());
                    }else {
                        tvCornerOne.setVisibility(View.GONE);
                    }

                    if (shiping>0){
                        tvCornerTwo.setVisibility(View.VISIBLE);
                        tvCornerTwo.setText(""+shiping.intValue());
                    }else {
                        tvCornerTwo.setVisibility(View.GONE);
                    }


                    if (shiped>0){
                        tvCornerThree.setVisibility(View.VISIBLE);
                        tvCornerThree.setText(""+shiped.intValue());
                    }else {
                        tvCornerThree.setVisibility(View.GONE);
                    }

                    if (afterSale>0){
                        tvCornerFour.setVisibility(View.VISIBLE);
                        tvCornerFour.setText(""+afterSale.intValue());
                    }else {
                        tvCornerFour.setVisibility(View.GONE);
                    }

                }
            }
        }
    }




}
