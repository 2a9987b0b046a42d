/*
 * Shows the signed-in user's profile page: avatar, nickname, ticket and point totals, rank, the
 * member row and badges with order counts. Each time the fragment resumes it asks the presenter
 * for user info, and updateData fills the views, stores the user id and the serialized answer, and
 * keeps the ticket and point values in fields that onClick reads later. Every tap first checks the
 * stored session and opens the login screen when it is empty; after that, repeated taps are
 * dropped and the rest open the matching screen, with order tabs chosen by an index string. An
 * EventBus event with code 4211 clears the stored user data and resets the views; the subscription
 * is opened in onCreate and closed in onDestroy.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.activity.AddressActivity;
import com.privezo.bsh.ui.activity.CollectionActivityV2;
import com.privezo.bsh.ui.activity.IntegralActivity;
import com.privezo.bsh.ui.activity.LoginActivityV2;
import com.privezo.bsh.ui.activity.MessageActivity;
import com.privezo.bsh.ui.activity.MyCardActivity;
import com.privezo.bsh.ui.activity.OrderAllActivity;
import com.privezo.bsh.ui.activity.SettingActivity;
import com.privezo.bsh.ui.activity.UserInfoActivity;
import com.privezo.bsh.ui.activity.VIP699Activity;
import com.privezo.bsh.ui.base2.BaseFragment;
import com.privezo.bsh.ui.presenter.UserPresenterV2;
import com.privezo.bsh.ui.view.IUserViewV2;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.CheckDoubleClickUtil;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.utils.UserSpUtils;
import com.privezo.bsh.weidgets.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ButterKnife binds the views from fragment_user_v2, and the generic argument gives mPresenter the
 * type UserPresenterV2, so getUserInfo can be called on it without a cast.
 */
public class UserFragmentV2 extends BaseFragment<UserPresenterV2> implements IUserViewV2 {
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_avator)
    CircleImageView ivAvator;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_queen)
    ImageView ivQueen;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_bd)
    TextView tvBd;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.cl_message)
    ConstraintLayout clMessage;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.cl_collection)
    ConstraintLayout clCollection;
    @BindView(R.id.tv_corner_unpay)
    TextView tvCornerUnpay;
    @BindView(R.id.tv_corner_unsend)
    TextView tvCornerUnsend;
    @BindView(R.id.tv_corner_unaccept)
    TextView tvCornerUnaccept;
    @BindView(R.id.tv_corner_refund)
    TextView tvCornerRefund;
    @BindView(R.id.cl_order_unpay)
    ConstraintLayout clOrderUnpay;
    @BindView(R.id.cl_order_unsend)
    ConstraintLayout clOrderUnsend;
    @BindView(R.id.cl_order_unaccept)
    ConstraintLayout clOrderUnaccept;
    @BindView(R.id.cl_order_refund)
    ConstraintLayout clOrderRefund;
    @BindView(R.id.cl_order_all)
    ConstraintLayout clOrderAll;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.cl_address)
    ConstraintLayout clAddress;
    @BindView(R.id.iv_member)
    ImageView ivMember;
    @BindView(R.id.cl_member)
    ConstraintLayout clMember;
    @BindView(R.id.cl_setting)
    ConstraintLayout clSetting;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;
    @BindView(R.id.v_member_line)
    View vMemberLine;
    Unbinder unbinder;
    /**
     * Reused by several click branches; each branch builds a new Intent into it before starting,
     * so no extras carry over from an earlier tap.
     */
    private Intent mIntent;
    /**
     * Both stay null until updateData has run with data. onClick checks point for null before it
     * forwards it; tickes is only shown on screen.
     */
    private Double tickes, point;

    @Override
    protected int initLayout() {
        return R.layout.fragment_user_v2;
    }

    @Override
    protected void initPresenter() {
        // The fragment is passed for both constructor arguments, and as an IUserViewV2 it takes
        // the user info through updateData.
        mPresenter = new UserPresenterV2(this, this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void pullData() {

    }

    @Override
    public void fitsLayoutOverlap() {
        // The status bar is made transparent and the content is not fitted to system windows, so
        // titleBarMarginTop moves the title down by the status bar height to keep it from sitting
        // under the bar.
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().titleBarMarginTop(tvTitle).init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts and the profile after the user comes back
        // from any screen opened here, such as orders or settings.
        mPresenter.getUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration and the unregister in onDestroy must stay paired; a second
        // registration of the same subscriber throws in EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Only code 4211 is acted on; every other code falls through to default and changes
        // nothing.
        switch (messageEvent.getCode()) {
            case 4211:
                UserSpUtils.clearUserInfo(App.getContext());
                // The session, user id and phone are set to empty strings rather than removed, so
                // the empty-string test in onClick treats the user as logged out and opens the
                // login screen.
                SpUtils.setParam(App.getContext(), "session", "");
                SpUtils.setParam(App.getContext(), "userId", "");
                SpUtils.setParam(App.getContext(), "userPhone", "");
                // Loading an empty path replaces the last avatar, and the default drawable is the
                // placeholder.
                GlideApp.with(App.getContext()).load("")
                        .placeholder(R.mipmap.avator_man_defalut)
                        .fitCenter()
                        .into(ivAvator);
                // A dash marks the nickname, ticket and point fields as having no data until
                // updateData fills them again.
                tvNick.setText("-");
                tvCard.setText("-");
                tvBd.setText("-");
                ivQueen.setVisibility(View.GONE);
                llLevel.setVisibility(View.GONE);

                // All four order badges are hidden so counts from the previous account do not stay
                // on screen.
                tvCornerUnpay.setVisibility(View.GONE);
                tvCornerUnsend.setVisibility(View.GONE);
                tvCornerUnaccept.setVisibility(View.GONE);
                tvCornerRefund.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.v_02, R.id.tv_card, R.id.v_03, R.id.tv_bd, R.id.cl_setting, R.id.cl_message, R.id.cl_collection, R.id.cl_order_unpay, R.id.cl_order_unsend, R.id.cl_order_unaccept, R.id.cl_order_refund, R.id.cl_address, R.id.cl_member, R.id.cl_order_all,R.id.cl_info,R.id.cl_customer})
    public void onClick(View view) {
        // This runs before the double-click check, so a tap on any bound view, settings and
        // customer service included, opens the login screen when there is no session.
        String session = (String) SpUtils.getParam(App.getContext(), "session", "");
        if (TextUtils.isEmpty(session)) {
            startActivity(new Intent(mActivity, LoginActivityV2.class));
            return;
        }
        // The util judges repeats by view id, so quick taps on two different entries are both let
        // through.
        boolean isquick = CheckDoubleClickUtil.getInstance().checkIsDoubleClick(view.getId());
        if (isquick) {
            Logger.e("快速点击");
            return;
        }
        switch (view.getId()) {

            case R.id.v_02:
            case R.id.tv_card:
                startActivity(new Intent(mActivity, MyCardActivity.class));
                break;

            case R.id.tv_bd:
            case R.id.v_03:
                mIntent = new Intent(mActivity, IntegralActivity.class);
                // point is null before the first successful answer, and then the extra is simply
                // left out. A value of 12.7 is sent as "12" because intValue truncates.
                if (null != point) {
                    mIntent.putExtra("point", point.intValue() + "");
                }
                startActivity(mIntent);
                break;

            case R.id.cl_address:
                startActivity(new Intent(mActivity, AddressActivity.class));
                break;

            case R.id.cl_collection:
                startActivity(new Intent(mActivity, CollectionActivityV2.class));
                break;

            case R.id.cl_message:
                startActivity(new Intent(mActivity, MessageActivity.class));
                break;

            case R.id.cl_order_all:
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                // The order screen takes a tab index as a string. "0" is all orders, "1" unpaid,
                // "2" unsent, "3" unaccepted and "4" to review.
                mIntent.putExtra("index", "0");
                startActivity(mIntent);
                break;

            case R.id.cl_order_refund:
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index", "4");
                startActivity(mIntent);
                break;

            case R.id.cl_order_unaccept:
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index", "3");
                startActivity(mIntent);
                break;

            case R.id.cl_order_unpay:
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index", "1");
                startActivity(mIntent);
                break;

            case R.id.cl_order_unsend:
                mIntent = new Intent(mActivity, OrderAllActivity.class);
                mIntent.putExtra("index", "2");
                startActivity(mIntent);
                break;
            case R.id.cl_setting:
                //设置
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            // This row is visible only when updateData found the user to be a 699 member.
            case R.id.cl_member:
                //699会员
                toMemberActivity();
                break;
            case R.id.cl_info:
                mIntent = new Intent(mActivity, UserInfoActivity.class);
                startActivity(mIntent);
                break;
            case R.id.cl_customer:
                customer();
                break;
        }
    }

    private void toMemberActivity() {
        // Repeats the session test. When it is empty it logs and returns without opening anything.
        String session = (String) SpUtils.getParam(App.getContext(), "session", "");
        if (TextUtils.isEmpty(session)) {
            Logger.e("session为空，未登录");
            return;
        }

        Intent vip699Intent = new Intent(getActivity(), VIP699Activity.class);
        startActivity(vip699Intent);
    }


    @Override
    public void updateData(UserInfo userInfo) {
        // A 401 clears only the stored user info. The session value and the views stay as they
        // were, as they do for an answer without data.
        if (userInfo.getCode() == 401) {
            UserSpUtils.clearUserInfo(App.getContext());
        } else if (userInfo.getData() != null) {
            // The member row and its divider line are toggled together so no stray line is left
            // when the row is hidden.
            if (userInfo.getData().isUser699()) {
                //会员显示
                clMember.setVisibility(View.VISIBLE);
                vMemberLine.setVisibility(View.VISIBLE);
            } else {
                clMember.setVisibility(View.GONE);
                vMemberLine.setVisibility(View.GONE);
            }
            // Both are shown again here because the 4211 reset hides them.
            ivQueen.setVisibility(View.VISIBLE);
            llLevel.setVisibility(View.VISIBLE);

            //写user表数据
            SpUtils.setParam(AppUtils.getContext(), "userId", userInfo.getData().getUser().getId());
            //写文件
            UserSpUtils.saveUserInfo(AppUtils.getContext(), new Gson().toJson(userInfo));
            // By this point the whole answer has been written to the user file as Gson JSON, so
            // later reads of that file match what is on screen.
            GlideApp.with(App.getContext()).load(userInfo.getData().getUser().getHeadImgUrl())
                    .placeholder(R.mipmap.avator_man_defalut)
                    .fitCenter()
                    .into(ivAvator);
            // The nickname wins when it is not empty and the username is the fallback. A nickname
            // "" with username "amy" shows "amy", and when both are empty the view shows an empty
            // string.
            String nickName = userInfo.getData().getUser().getNickname();
            String userName = userInfo.getData().getUser().getUsername();
            String nick;
            if (TextUtils.isEmpty(nickName)) {
                nick = userName;
            } else {
                nick = nickName;
            }
            tvNick.setText(TextUtils.isEmpty(nick) ? "" : nick);
            // The counts arrive as Double and are shown truncated, so 3.0 tickets show as "3". The
            // values are kept in fields so a later tap can pass the points on.
            tickes = userInfo.getData().getTicketCount();
            point = userInfo.getData().getUser().getPoint();
            tvCard.setText(tickes.intValue() + "");
            tvBd.setText(point.intValue() + "");
            //积分等级
            if (!TextUtils.isEmpty(userInfo.getData().getUser().getMemberRankName())) {
                // An empty or missing rank name clears the text, so a rank from an earlier answer
                // does not stay.
                tvLevel.setText(userInfo.getData().getUser().getMemberRankName());
            } else {
                tvLevel.setText("");
            }


            if (userInfo == null) {
                return;
            }
            if (null == userInfo.getData()) {
                return;
            }
            // Each badge is shown with its truncated count only when the count is above zero, and
            // hidden otherwise. For example paying 2.0 shows "2" on the unpaid entry, while 0.0
            // hides it.
            Double paying = userInfo.getData().getPendingPaymentOrderCount();
            Double shiping = userInfo.getData().getPendingShipmentOrderCount();
            Double shiped = userInfo.getData().getShippedOrderCount();
            Double reviewCount = userInfo.getData().getReviewCount();
            if (paying > 0) {
                tvCornerUnpay.setVisibility(View.VISIBLE);
                tvCornerUnpay.setText(paying.intValue() + "");
            } else {
                tvCornerUnpay.setVisibility(View.GONE);
            }

            if (shiping > 0) {
                tvCornerUnsend.setVisibility(View.VISIBLE);
                tvCornerUnsend.setText(shiping.intValue() + "");
            } else {
                tvCornerUnsend.setVisibility(View.GONE);
            }

            if (shiped > 0) {
                tvCornerUnaccept.setVisibility(View.VISIBLE);
                tvCornerUnaccept.setText(shiped.intValue() + "");
            } else {
                tvCornerUnaccept.setVisibility(View.GONE);
            }

            // The badge on the refund entry shows the review count, for the same tab (index "4")
            // that this entry opens.
            if (reviewCount > 0) {
                tvCornerRefund.setVisibility(View.VISIBLE);
                tvCornerRefund.setText(reviewCount.intValue() + "");
            } else {
                tvCornerRefund.setVisibility(View.GONE);
            }
        }
    }

    private void customer() {
        //调起打电话界面
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        Uri data = Uri.parse("tel:5550000000");
        intent.setData(data);
        //这里用PackageManager queryIntentActivities，如果列表size大于0，说明可调用，不大于0 说明不可调用
        PackageManager packageManager = getActivity().getPackageManager();
        //这里很重要，来检测是否有能满足要求的响应activity存在。要注意不为0哦
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When no activity can handle the intent the tap does nothing. Calling startActivity
        // without this check would throw ActivityNotFoundException on such devices.
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe) {
            startActivity(intent);
        }
    }
}
