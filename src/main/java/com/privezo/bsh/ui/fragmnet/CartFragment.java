/*
 * Shows the shopping cart grouped by store in an ExpandableListView and switches it between a
 * normal checkout mode and a manager (delete) mode. CartPresenter fetches the cart, and updateData
 * stores the server list in datas. It also builds datasDelete, a parallel copy with every item
 * unselected, in the same store and goods order. Normal mode displays datas and sends check
 * changes to the server. Manager mode displays datasDelete and keeps selection local, and
 * deletions confirmed in a dialog are removed locally in updateDelete. Amount and count callbacks
 * simply reload the whole list.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqCheckStatue;
import com.privezo.bsh.entity.resbean.ShopCarInfoBean;
import com.privezo.bsh.entity.resbean.ShopCarListBean;
import com.privezo.bsh.entity.resbean.ShoppingCarDataBean;
import com.privezo.bsh.ui.adapter.ShoppingCarAdapterV2;
import com.privezo.bsh.ui.base2.BaseFragment;
import com.privezo.bsh.ui.presenter.CartPresenter;
import com.privezo.bsh.ui.view.ICartView;
import com.privezo.bsh.utils.MoneyTextUtil;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.RoundCornerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment<CartPresenter> implements ICartView {
    @BindView(R.id.elv_shopping_car)
    ExpandableListView elvShoppingCar;
    @BindView(R.id.rl_total_price)
    RelativeLayout rlTotalPrice;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    @BindView(R.id.iv_no_contant)
    ImageView ivNoContant;
    @BindView(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_total_bd)
    TextView tvTotalBd;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tv_total_bd_left)
    TextView tvTotalBdLeft;
    @BindView(R.id.tv_total_bd_right)
    TextView tvTotalBdRight;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.btn_order)
    Button btnOrder;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rl)
    RelativeLayout rl;

    /**
     * Created once in initExpandableListView and reused. Each render swaps its data with setData
     * rather than building a new adapter.
     */
    private ShoppingCarAdapterV2 shoppingCarAdapter;

    /**
     * Holds the listener handed over with the most recent quantity change from the adapter.
     */
    private OnUpdateListener onUpdateListener;

    /**
     * Selects both which list is rendered (datas or datasDelete) and what a check event does
     * (local selection or a server update).
     */
    private boolean isManagerMode = false;
    /**
     * Latest store list from the server. It is null until the first updateData, which makes early
     * renders show the empty placeholder.
     */
    private List<ShoppingCarDataBean.DatasBean> datas;
    /**
     * Index-aligned copy of datas, store by store and item by item, with selection cleared.
     * updateDelete pairs the two lists by position and depends on this alignment.
     */
    private List<ShoppingCarDataBean.DatasBean> datasDelete;
    /**
     * Created in initPresenter. Goods ids are appended while items are ticked in manager mode.
     */
    private List<String> deleteGoodsId;

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the cart reloads and the view drops back to normal
        // mode.
        if (isVisibleToUser) {
            tryLoadMyData();
        }
    }

    //当前页可见的时候触发
    private void tryLoadMyData() {
        // getCarList answers asynchronously, so the call below renders the previously cached
        // datas. The fresh list replaces it when updateData runs.
        mPresenter.getCarList();
        isManagerMode = false;
        initExpandableListViewData(datas);
        tvManage.setText("管理");
        rlTotalPrice.setVisibility(View.VISIBLE);
        btnOrder.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the same reset as tryLoadMyData, so returning to the screen always leaves
        // manager mode.
        mPresenter.getCarList();
        isManagerMode = false;
        initExpandableListViewData(datas);
        tvManage.setText("管理");
        rlTotalPrice.setVisibility(View.VISIBLE);
        btnOrder.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);
    }

    @Override
    public void fitsLayoutOverlap() {
        // Uses vStatusBar as the status-bar spacer with dark status-bar icons, because the layout
        // does not fit system windows.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarView(vStatusBar)
                .statusBarDarkFont(true, 0.3f)
                .init();
    }


    @OnClick(R.id.tv_manage)
    public void onClick() {
        String label = tvManage.getText().toString();
        // A label of "管理" means normal mode is showing, so the tap enters manager mode; the "完成"
        // label leaves it.
        if ("管理".endsWith(label)) {
            isManagerMode = true;
            // Manager mode shows the all-unselected copy, so selections made for checkout never
            // carry into the delete selection. The totals row and order button are hidden, and the
            // delete button is shown.
            initExpandableListViewData(datasDelete);
            tvManage.setText("完成");
            rlTotalPrice.setVisibility(View.GONE);
            btnOrder.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            isManagerMode = false;
            // Leaving manager mode does not render directly. The reload reaches updateData, which
            // renders datas because isManagerMode is already false.
            mPresenter.getCarList();
            tvManage.setText("管理");
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initPresenter() {
        // deleteGoodsId is created here, alongside the presenter, before any check event can add
        // to it.
        deleteGoodsId = new ArrayList<>();
        mPresenter = new CartPresenter(getActivity(), CartFragment.this);
    }

    @Override
    protected void pullData() {
        //拉取数据
        mPresenter.getCarList();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initExpandableListView();
        // Pull-to-refresh is on and load-more is off. The refresh spinner is stopped in updateData
        // once the reload answers.
        srlContent.setEnableRefresh(true);
        srlContent.setEnableLoadMore(false);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getCarList();
            }
        });
    }

    /**
     * 初始化ExpandableListView的相关设置
     */
    private void initExpandableListView() {
        // The select-all row, its icon and both action buttons go to the adapter along with the
        // context.
        shoppingCarAdapter = new ShoppingCarAdapterV2(getContext(), llSelectAll, ivSelectAll, btnOrder, btnDelete);


        elvShoppingCar.setAdapter(shoppingCarAdapter);
        //adapter的回调接口
        shoppingCarAdapter.setOnCheckListener(new ShoppingCarAdapterV2.OnCheckListener() {
            /**
             * 管理模式下更新待删除列表的选中状态，否则提交商品选中状态
             * @param goodsId  商品id
             * @param statues  商品状态
             */
            @Override
            public void onCheck(String[] goodsId, boolean statues) {
                // In manager mode each reported id is matched against every store in datasDelete.
                // Matching selected goods are appended to deleteGoodsId, and the list is then
                // re-rendered from datasDelete.
                if (isManagerMode) {
                    // 需要选择多个，否则删除的时候，只有一个
                    for (String goodsIdItem : goodsId) {
                        for (ShoppingCarDataBean.DatasBean datasBean : datasDelete) {
                            boolean isStoreSelect = true;
                            for (ShoppingCarDataBean.DatasBean.GoodsBean goodsBean : datasBean.getGoods()) {
                                if (goodsIdItem != null && goodsIdItem.equals(goodsBean.getGoods_id())) {
                                    goodsBean.setIsSelect(goodsBean.isSelect());
                                    if (goodsBean.isSelect()) {
                                        deleteGoodsId.add(goodsIdItem);
                                    }
                                }
                                if (!goodsBean.isSelect()) {
                                    isStoreSelect = false;
                                }
                            }
                            // The store flag is recomputed for every store on each pass: true only
                            // if all its goods are selected. For example, goods selected,
                            // selected, unselected give false.
                            datasBean.setIsSelect_shop(isStoreSelect);
                        }
                    }
                    initExpandableListViewDataDelete(datasDelete);
                } else {
                    // Outside manager mode the check state is not stored locally. The ids and new
                    // state go to the presenter as a ReqCheckStatue.
                    ReqCheckStatue checkStatue = new ReqCheckStatue();
                    checkStatue.setSkuIds(goodsId);
                    checkStatue.setSelected(statues);
                    mPresenter.toChangeStatue(checkStatue, statues);
                }

            }
        });

        /**
         * 购物车删除接口
         */
        shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapterV2.OnDeleteListener() {
            @Override
            public void onDelete(String[] goodsId) {
                // Delete requests go through initDelete, which rejects an empty id array before
                // any dialog is shown.
                initDelete(goodsId);
            }
        });


        shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapterV2.OnChangeCountListener() {
            @Override
            public void onChangeCount(String goodsId, String num, String numOld, OnUpdateListener onUpdateListener) {
                // The new quantity goes to the presenter, and the adapter's listener is kept in
                // onUpdateListener.
                mPresenter.getGoodsNum(goodsId, num);
                CartFragment.this.onUpdateListener = onUpdateListener;
            }
        });

    }

    /**
     * ExpandableListView数据填充
     */
    private void initExpandableListViewData(List<ShoppingCarDataBean.DatasBean> datas) {
        // A null or empty list shows the no-content placeholder and hides both the list and the
        // bottom bar rl. Otherwise the data is set, every group is expanded, and the normal-mode
        // totals and order button are shown.
        if (datas != null && datas.size() > 0) {
            shoppingCarAdapter.setData(datas);  // 进行数据填充
            // 将所有的组全部进行展开
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            // 设置点击Group不能进行收缩
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the group click, so a store header can never
                    // collapse its goods.
                    return true;
                }
            });
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
        } else {
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * ExpandableListView数据填充
     */
    private void initExpandableListViewDataDelete(List<ShoppingCarDataBean.DatasBean> datas) {
        // Same rendering as initExpandableListViewData, but the totals row and action buttons are
        // left as they are. Manager mode can therefore keep its delete button.
        if (datas != null && datas.size() > 0) {
            shoppingCarAdapter.setData(datas);  // 进行数据填充
            // 将所有的组全部进行展开
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            // 设置点击Group不能进行收缩
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
        } else {
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        }
    }

    private void initDelete(String[] goodsId) {
        // An empty selection shows a toast instead of the confirmation dialog.
        if (goodsId.length > 0) {
            showDeleteDialog(goodsId);
        } else {
            ToastUtils.showToast("请选择要删除的商品");
        }
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // Returns true for back-key events with repeat count 0, so the confirmation dialog
            // ignores Back. All other keys return false and get default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                return true;
            } else {
                return false; // 默认返回 false
            }

        }
    };

    /**
     * 删除框
     */
    private void showDeleteDialog(String[] goodsId) {
        View view = View.inflate(getContext(), R.layout.dialog_two_btn, null);
        RoundCornerDialog roundCornerDialog = new RoundCornerDialog(getContext(), 0, 0, view,
                R.style.RoundCornerDialog);
        roundCornerDialog.show();
        // With outside touches and Back both disabled, only the two buttons close the dialog.
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = view.findViewById(R.id.tv_logout_cancel);
        tvMessage.setText("确定要删除商品吗？");
        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                // Deletion happens only after confirmation. The presenter's result comes back
                // through updateDelete.
                mPresenter.getDelete(goodsId);
            }
        });
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    @Override
    public void updateData(ShoppingCarDataBean shoppingCarDataBean, ShopCarListBean.DataBean bean) {
        // Stops the pull-to-refresh spinner when this data answers a refresh.
        if (srlContent.isRefreshing()) {
            srlContent.finishRefresh();
        }
        // getDatas() is dereferenced right away, so the presenter must always pass a non-null
        // list.
        datas = shoppingCarDataBean.getDatas();
        if (datas.size() == 0) {
            tvManage.setVisibility(View.GONE);
        } else {
            tvManage.setVisibility(View.VISIBLE);
        }
        // The delete copy is rebuilt field by field rather than sharing objects. Ticking items in
        // manager mode then leaves the checkout selection in datas untouched.
        datasDelete = new ArrayList<>();
        for (ShoppingCarDataBean.DatasBean datasBean : datas) {
            ShoppingCarDataBean.DatasBean datasBeanDelete = new ShoppingCarDataBean.DatasBean();
            List<ShoppingCarDataBean.DatasBean.GoodsBean> goodsBeans = datasBean.getGoods();
            List<ShoppingCarDataBean.DatasBean.GoodsBean> goodsBeansDelete = new ArrayList<>();
            for (ShoppingCarDataBean.DatasBean.GoodsBean goodsBean : goodsBeans) {
                ShoppingCarDataBean.DatasBean.GoodsBean goodsBeanDelete = new ShoppingCarDataBean.DatasBean.GoodsBean();
                goodsBeanDelete.setIsLimitCount(goodsBean.getIsLimitCount());
                goodsBeanDelete.setLimit(goodsBean.isLimit());
                goodsBeanDelete.setGoods_price_market(goodsBean.getGoods_price_market());
                goodsBeanDelete.setGoods_price(goodsBean.getGoods_price());
                goodsBeanDelete.setGoods_id(goodsBean.getGoods_id());
                goodsBeanDelete.setGoods_image(goodsBean.getGoods_image());
                goodsBeanDelete.setGoods_name(goodsBean.getGoods_name());
                goodsBeanDelete.setGoods_num(goodsBean.getGoods_num());
                goodsBeanDelete.setGoods_points(goodsBean.getGoods_points());
                // Every item, and below every store, starts unselected, so each rebuild of the
                // list resets the delete selection.
                goodsBeanDelete.setSelect(false);
                goodsBeansDelete.add(goodsBeanDelete);
            }
            datasBeanDelete.setIsSelect_shop(false);
            datasBeanDelete.setStore_id(datasBean.getStore_id());
            datasBeanDelete.setStore_name(datasBean.getStore_name());
            datasBeanDelete.setGoods(goodsBeansDelete);

            datasDelete.add(datasBeanDelete);

        }
        // Renders the list that matches the current mode, so a reload while in manager mode stays
        // in manager mode.
        if (isManagerMode) {
            initExpandableListViewDataDelete(datasDelete);
        } else {
            initExpandableListViewData(shoppingCarDataBean.getDatas());
        }

        // Totals come from the second bean: the effective price and the exchange points.
        double price = bean.getEffectivePrice();
        int bd = bean.getExchangePoint();

        tvTotalPrice.setText("￥" + price);
        tvTotalBd.setText(bd + "");
        MoneyTextUtil.setMoney(tvTotalPrice, 0.8f);
        List<ShopCarListBean.DataBean.CartItemsBean> goods = bean.getCartItems();
        if (goods != null && goods.size() != 0) {
            // The button count is the sum of quantities of selected cart items. For example,
            // selected items with quantities 2 and 3 plus an unselected 4 give "去结算(5)". A zero
            // sum, or no items, gives plain "去结算".
            int count = 0;
            for (ShopCarListBean.DataBean.CartItemsBean cartItemsBean : bean.getCartItems()) {
                if (cartItemsBean.isSelected()) {
                    count = count + cartItemsBean.getQuantity();
                }
            }
            if (count == 0) {
                btnOrder.setText("去结算");
            } else {
                btnOrder.setText("去结算(" + count + ")");
            }
        } else {
            btnOrder.setText("去结算");
        }
    }

    @Override
    public void updateAmount(ShopCarInfoBean shopCarInfoBean) {
        // A changed amount is not applied locally; the whole cart is reloaded.
        mPresenter.getCarList();
    }

    @Override
    public void updateItemNum(ShopCarInfoBean shopCarInfoBean) {
        // A changed item count is not applied locally either; the whole cart is reloaded.
        mPresenter.getCarList();
    }

    @Override
    public void updateDelete(ShopCarInfoBean shopCarInfoBean) {
        // Walks datasDelete and datas in lockstep by index. Items left unselected in the delete
        // copy are kept in both lists at the same positions, and a store survives only if it keeps
        // at least one item.
        List<ShoppingCarDataBean.DatasBean> datasBeanListDelete = new ArrayList<>();
        List<ShoppingCarDataBean.DatasBean> datasBeanListDatas = new ArrayList<>();
        for (int i = 0; i < datasDelete.size(); i++) {
            ShoppingCarDataBean.DatasBean datasBeanDelete = datasDelete.get(i);
            ShoppingCarDataBean.DatasBean datasBeanDatas = datas.get(i);
            boolean isAddShop = false;
            List<ShoppingCarDataBean.DatasBean.GoodsBean> goodsBeansDelete = new ArrayList<>();
            List<ShoppingCarDataBean.DatasBean.GoodsBean> goodsBeanDatas = new ArrayList<>();
            // Example: a store whose second of three goods was ticked keeps goods 0 and 2 in both
            // lists, while a store with every good ticked is dropped.
            for (int j = 0; j < datasBeanDelete.getGoods().size(); j++) {
                if (!datasBeanDelete.getGoods().get(j).isSelect()) {
                    isAddShop = true;
                    goodsBeansDelete.add(datasBeanDelete.getGoods().get(j));
                    goodsBeanDatas.add(datasBeanDatas.getGoods().get(j));
                }
            }
            datasBeanDelete.setGoods(goodsBeansDelete);
            datasBeanDatas.setGoods(goodsBeanDatas);
            // A store already flagged selected in datas stays selected. Otherwise it becomes
            // selected only if every remaining good is selected.
            boolean isShopSelect = true;
            if (!datasBeanDatas.getIsSelect_shop()) {
                for (ShoppingCarDataBean.DatasBean.GoodsBean goodsBean : datasBeanDatas.getGoods()) {
                    if (!goodsBean.isSelect()) {
                        isShopSelect = false;
                        break;
                    }
                }
            }
            datasBeanDatas.setIsSelect_shop(isShopSelect);
            if (isAddShop) {
                datasBeanListDelete.add(datasBeanDelete);
                datasBeanListDatas.add(datasBeanDatas);
            }
        }
        // Both lists are replaced by the pruned versions, which keeps them aligned for the next
        // deletion.
        datasDelete = datasBeanListDelete;
        datas = datasBeanListDatas;
        if (datas.size() == 0) {
            tvManage.setVisibility(View.GONE);
        } else {
            tvManage.setVisibility(View.VISIBLE);
        }
        // The view stays in manager mode after a deletion and shows the pruned delete copy.
        initExpandableListViewDataDelete(datasDelete);


    }

    /**
     * Passed by the adapter with each quantity change and stored in the onUpdateListener field.
     */
    public interface OnUpdateListener {
        void onUpdate();
    }


}
