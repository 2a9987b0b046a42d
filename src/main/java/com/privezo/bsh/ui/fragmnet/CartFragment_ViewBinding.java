/*
 * Binds the cart screen's views from a root view into a CartFragment's fields, and later clears
 * those fields. The constructor looks up each view by id with ButterKnife's required lookups,
 * which fail at bind time if an id is missing or the view has the wrong type. It also routes
 * clicks on the manage text to the fragment's onClick through a debounced listener. unbind
 * releases everything the constructor set and may be called once; a second call throws.
 */
package com.privezo.bsh.ui.fragmnet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privezo.bsh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, held until unbind; null afterwards means the bindings were already
   * cleared.
   */
  private CartFragment target;

  /**
   * The manage view is kept here so unbind can detach its click listener after the fragment's
   * tvManage field has been nulled.
   */
  private View tvManageView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.elvShoppingCar = Utils.findRequiredViewAsType(source, R.id.elv_shopping_car, "field 'elvShoppingCar'", ExpandableListView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    target.llSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btnOrder'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalBd = Utils.findRequiredViewAsType(source, R.id.tv_total_bd, "field 'tvTotalBd'", TextView.class);
    target.tvTotalBdLeft = Utils.findRequiredViewAsType(source, R.id.tv_total_bd_left, "field 'tvTotalBdLeft'", TextView.class);
    target.tvTotalBdRight = Utils.findRequiredViewAsType(source, R.id.tv_total_bd_right, "field 'tvTotalBdRight'", TextView.class);
    target.rlTotalPrice = Utils.findRequiredViewAsType(source, R.id.rl_total_price, "field 'rlTotalPrice'", RelativeLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ivNoContant = Utils.findRequiredViewAsType(source, R.id.iv_no_contant, "field 'ivNoContant'", ImageView.class);
    target.rlNoContant = Utils.findRequiredViewAsType(source, R.id.rl_no_contant, "field 'rlNoContant'", RelativeLayout.class);
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
    // A single lookup serves both the tvManage field and the click handler, so the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    tvManageView = view;
    // The listener is debounced, so fast repeated taps do not call onClick several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local because the field is nulled before the fragment's fields are
    // cleared.
    CartFragment target = this.target;
    // This guard makes a second unbind fail loudly instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvShoppingCar = null;
    target.ivSelectAll = null;
    target.llSelectAll = null;
    target.btnOrder = null;
    target.btnDelete = null;
    target.tvTotalPrice = null;
    target.tvTotalBd = null;
    target.tvTotalBdLeft = null;
    target.tvTotalBdRight = null;
    target.rlTotalPrice = null;
    target.rl = null;
    target.ivNoContant = null;
    target.rlNoContant = null;
    target.vStatusBar = null;
    target.tvManage = null;
    target.llOrder = null;
    target.srlContent = null;

    // The anonymous listener captures the fragment, so removing it stops the view from keeping the
    // fragment reachable after unbind.
    tvManageView.setOnClickListener(null);
    tvManageView = null;
  }
}
