/*
 * Binds the fourteen view fields of a SearchListAdapter.ViewHolder to views found by id in one
 * search result row, and sets them back to null on unbind. Besides text and image views, it binds
 * the LinearLayout groups and the CardView that the adapter shows or hides for each row. Each
 * lookup goes through findRequiredViewAsType, which throws if the id is missing under source or
 * the view is not of the expected class. The single target reference is the only state kept.
 * unbind clears it first, and a second call finds it null and throws.
 */
package com.privezo.bsh.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privezo.bsh.R;

public class SearchListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value means the fields were already released.
   */
  private SearchListAdapter.ViewHolder target;

  @UiThread
  public SearchListAdapter$ViewHolder_ViewBinding(SearchListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception message if this view cannot be found or
    // cast.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.tvCardTypeNum = Utils.findRequiredViewAsType(source, R.id.tv_card_type_num, "field 'tvCardTypeNum'", TextView.class);
    // llCardType, llPriceMarket, llPrice and llBd are containers, and the adapter toggles their
    // visibility instead of clearing their text.
    target.llCardType = Utils.findRequiredViewAsType(source, R.id.ll_card_type, "field 'llCardType'", LinearLayout.class);
    target.cvPic = Utils.findRequiredViewAsType(source, R.id.cv_pic, "field 'cvPic'", CardView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPriceMarket = Utils.findRequiredViewAsType(source, R.id.tv_price_market, "field 'tvPriceMarket'", TextView.class);
    target.llPriceMarket = Utils.findRequiredViewAsType(source, R.id.ll_price_market, "field 'llPriceMarket'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceBd = Utils.findRequiredViewAsType(source, R.id.tv_price_bd, "field 'tvPriceBd'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.llBd = Utils.findRequiredViewAsType(source, R.id.ll_bd, "field 'llBd'", LinearLayout.class);
    target.tvBd = Utils.findRequiredViewAsType(source, R.id.tv_bd, "field 'tvBd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a holder that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding stops holding the holder as soon
    // as unbind starts.
    this.target = null;

    target.ivPic = null;
    target.tvCardType = null;
    target.tvCardTypeNum = null;
    target.llCardType = null;
    target.cvPic = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPriceMarket = null;
    target.llPriceMarket = null;
    target.tvPrice = null;
    target.tvPriceBd = null;
    target.llPrice = null;
    target.llBd = null;
    target.tvBd = null;
  }
}
