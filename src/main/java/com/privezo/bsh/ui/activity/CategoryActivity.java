/*
 * Shows a two-column category browser for a store. The left list holds top-level categories and
 * the right list holds the children of the selected one. initData asks the presenter for the tree,
 * and updateView keeps it, fills the left list and shows the first category's children. Tapping a
 * left item highlights it and swaps in that item's children. Tapping a right item opens
 * SearchActivity with the store category id, the store id and the chosen product category id from
 * the intent.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CategoryBean;
import com.privezo.bsh.ui.adapter.CateLeftAdapter;
import com.privezo.bsh.ui.adapter.CateRightAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.CategoryPresenter;
import com.privezo.bsh.ui.view.ICategoryView;
import com.privezo.bsh.weidgets.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity<CategoryPresenter> implements ICategoryView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_menuLeft)
    RecyclerView rlMenuLeft;
    @BindView(R.id.rl_menuRight)
    RecyclerView rlMenuRight;
    private CateLeftAdapter cateLeftAdapter;
    private CateRightAdapter cateRightAdapter;
    private List<CategoryBean.DataBean> leftBeans;
    private List<CategoryBean.DataBean.ChildrenBean> rightBeans;
    private LinearLayoutManager linearLayoutManager;
    private String storeCatId;
    private String storeId;
    /**
     * The last category tree received; the left click handler reads children from it by position.
     */
    private CategoryBean categoryBean;
    private Intent mIntent;

    @Override
    protected int initLayout() {
        return R.layout.activity_category;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CategoryPresenter(this, this);
        storeCatId = intent.getStringExtra("storeCatId");
        storeId = intent.getStringExtra("storeId");
    }

    @Override
    protected void initView() {
        tvTitle.setText("全部分类");
        // Start as empty lists, so both adapters begin with no rows until updateView fills them.
        leftBeans = new ArrayList<>();
        rightBeans = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(App.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        cateLeftAdapter = new CateLeftAdapter(App.getContext());
        rlMenuLeft.setAdapter(cateLeftAdapter);
        rlMenuLeft.addItemDecoration(new MyDecoration(App.getContext(), LinearLayoutManager.VERTICAL));
        rlMenuLeft.setLayoutManager(linearLayoutManager);

        cateLeftAdapter.setmItemClickListener(new CateLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The right list is cleared first so each tap shows only the chosen category's
                // children, not an accumulation.
                cateLeftAdapter.setCurrentIndex(position);
                cateRightAdapter.clear();
                cateRightAdapter.addData(categoryBean.getData().get(position).getChildren());
            }
        });

        // A fresh manager is built for the right list because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView.
        linearLayoutManager = new LinearLayoutManager(App.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        cateRightAdapter = new CateRightAdapter(App.getContext());
        rlMenuRight.setAdapter(cateRightAdapter);
        rlMenuRight.setLayoutManager(linearLayoutManager);

        cateRightAdapter.setmItemClickListener(new CateRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int productCategoryId) {
                mIntent = new Intent(CategoryActivity.this,SearchActivity.class);
                mIntent.putExtra("storeCatId",storeCatId);
                mIntent.putExtra("storeId",storeId);
                // The int id is turned into a String so the search screen can read all three
                // extras as strings.
                mIntent.putExtra("productCatId",productCategoryId + "");
                startActivity(mIntent);
            }
        });

        cateLeftAdapter.addData(leftBeans);
        cateRightAdapter.addData(rightBeans);
    }

    @Override
    protected void initData() {
        mPresenter.getCategory();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public void updateView(CategoryBean bean) {
        this.categoryBean = bean;
        // A null or empty category list leaves both columns empty. Otherwise the first category's
        // children are shown, which matches the left adapter's starting selection only if that
        // adapter defaults to index 0.
        if (bean.getData() != null && bean.getData().size() > 0) {
            // addData appends, so a second response would add its categories after the ones
            // already shown.
            cateLeftAdapter.addData(bean.getData());
            cateRightAdapter.addData(bean.getData().get(0).getChildren());
        }
    }
}
