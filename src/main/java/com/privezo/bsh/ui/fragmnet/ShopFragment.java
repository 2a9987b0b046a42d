/*
 * Shows a store header with logo, name and address above an embedded list fragment inside a
 * HeaderViewPager. The store id arrives as sticky EventBus code 30001, which triggers pullData.
 * The presenter then fetches store info and returns it through updateInfo, which fills the header
 * and keeps the bean and phone number. The header buttons use that state: dial the phone, send the
 * id to the presenter's collect action, or open the info screen with the bean.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.ui.activity.ShopInfoActivityV2;
import com.privezo.bsh.ui.base2.BaseFragment;
import com.privezo.bsh.ui.presenter.ShopPresenter;
import com.privezo.bsh.ui.view.IShopView;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends BaseFragment<ShopPresenter> implements IShopView {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.ll_float)
    LinearLayout llFloat;
    @BindView(R.id.ll_shopInfo)
    LinearLayout llShopInfo;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.fm_content)
    FrameLayout fmContent;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    private FragmentManager fm;
    private FragmentTransaction transaction;
    private ShopListFragment shopListFragment;

    private StoreInfoBean bean;
    private String storeId;
    private String storePhone;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ShopPresenter(mActivity, this);
        // Sticky subscription means a 30001 event posted before this registration is still
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 30001:
                // The message must be a String store id; any other type fails the cast.
                storeId= (String) messageEvent.getMessage();
                // Refreshes the header. The list fragment takes the same event and reloads itself.
                pullData();
                break;
        }
    }

    @OnClick({R.id.iv_call, R.id.ll_collect,R.id.ll_shopInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                // Without a loaded phone number the tap does nothing.
                if (!TextUtils.isEmpty(storePhone)) {
                    //打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Uri data = Uri.parse("tel:" + storePhone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.ll_collect:
                // Collecting needs a store id, so taps before the first 30001 event are ignored.
                if (!TextUtils.isEmpty(storeId)) {
                    mPresenter.toCollect(storeId);
                }
                break;

            case R.id.ll_shopInfo:
                Intent intent = new Intent(getHoldingActivity(), ShopInfoActivityV2.class);
                // bean stays null until updateInfo has run, so an early tap passes a null extra.
                intent.putExtra("StoreInfoBean",bean);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void pullData() {
        // No request is made until a store id is known.
        if (!TextUtils.isEmpty(storeId)) {
            mPresenter.getStoreInfo(storeId);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        shopListFragment = new ShopListFragment();
        Bundle bundle=new Bundle();
        // The argument holds storeId as it is at view creation, null if no 30001 event has arrived
        // yet.
        bundle.putString("storeId",storeId);
        shopListFragment.setArguments(bundle);
        fm= getChildFragmentManager();
        transaction = fm.beginTransaction();
        transaction.add(R.id.fm_content, shopListFragment);
        transaction.commit();
        // The list fragment is the container whose scrolling the HeaderViewPager follows.
        scrollableLayout.setCurrentScrollableContainer(shopListFragment);
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

            }
        });
    }

    @Override
    public void updateInfo(StoreInfoBean bean) {
        this.bean=bean;
        // Each field is written for every store, a blank one empty, so nothing of the previous
        // store stays. getData() must not be null.
        if(!TextUtils.isEmpty(bean.getData().getAddress())){
            tvAddress.setText(bean.getData().getAddress());
        }else {
            tvAddress.setText("");
        }
        if(!TextUtils.isEmpty(bean.getData().getName())){
            tvName.setText(bean.getData().getName());
        }else {
            tvName.setText("");
        }
        if(!TextUtils.isEmpty(bean.getData().getLogo())){
            GlideApp.with(App.getContext()).load(bean.getData().getLogo())
                    .placeholder(R.mipmap.default_pic)
                    .fitCenter()
                    .into(ivImage);
        }else {
            // Clearing cancels any pending load and empties the image, so the previous store's
            // logo does not linger.
            GlideApp.with(App.getContext()).clear(ivImage);
        }
        // A store without a number leaves the call button with none.
        storePhone=bean.getData().getPhone();
    }

    @Override
    public void getShopIdFinish(ResSuccessBean resSuccessBean) {

    }

    @Override
    public void getBindingStoreInfoFinish(StoreInfoBean storeInfoBean) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with registration in initPresenter, so no event calls pullData
        // after the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
